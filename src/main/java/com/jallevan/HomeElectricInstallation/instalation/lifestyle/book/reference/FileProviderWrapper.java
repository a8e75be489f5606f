/*
 * Adds nothing to the support library FileProvider; all its behavior is inherited.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
