/*
 * The only instance is built through the nested InstanceHolder, because the constructor is private
 * and nothing else can create one.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

public final class SingletonHolder {
    private SingletonHolder() {

    }

    static final class InstanceHolder {
        public static final SingletonHolder instance = new SingletonHolder();
    }
}
