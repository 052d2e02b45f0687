package com.bradania.library;

import android.app.Application;
import android.content.Context;

/**
 * Holds the Application for the library's utilities. Set up once from Application.onCreate:
 * LibraryConfig.init(app), setDebug(..), then start().
 */
public class AppHolder {

    static Application application;
    static boolean debug;

    private AppHolder() {
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static class LibraryConfig {
        private static Application app;
        private static boolean debugMode;

        public static void init(Application application) {
            app = application;
        }

        public static void setDebug(boolean debug) {
            debugMode = debug;
        }

        /**
         * Makes the configured Application and debug flag current.
         */
        public static void start() {
            if (app == null) {
                throw new IllegalStateException("LibraryConfig.init must be called before start");
            }
            AppHolder.application = app;
            AppHolder.debug = debugMode;
        }
    }
}
