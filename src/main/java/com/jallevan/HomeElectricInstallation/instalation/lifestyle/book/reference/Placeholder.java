/*
 * Empty final class with no members, so none of its code runs.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

public final class Placeholder {
}
