/*
 * ViewPager subclass that adds one field, holding the front page's photo view, for the viewer to
 * read and reset.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The photo viewer's pager. */
public class PhotoViewPager extends ViewPager {
    /** The photo view of the page in front; reset when another page is selected. */
    View currentPhotoView;

    /**
     * The two-argument constructor is the one layout inflation uses.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
