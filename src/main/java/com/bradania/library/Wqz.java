package com.bradania.library;

import android.app.Application;

/**
 * Entry point of the library: the Application and debug flag set through AppHolder.LibraryConfig.
 */
public class Wqz {

    private Wqz() {
    }

    public static Application getApp() {
        return AppHolder.application;
    }

    public static boolean isDebug() {
        return AppHolder.debug;
    }
}
