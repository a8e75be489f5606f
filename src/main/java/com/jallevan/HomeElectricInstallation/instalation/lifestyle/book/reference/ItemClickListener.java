/*
 * Callback for a tap on an adapter position, passing only the position.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

/** Told which position of a list or grid was tapped. */
public interface ItemClickListener {
    void onItemClick(int position);
}
