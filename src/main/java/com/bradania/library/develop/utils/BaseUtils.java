/*
 * Supplies every utility subclass with the application-wide Context held by AppHolder, and throws
 * IllegalArgumentException while no Application has been stored there.
 */
package com.bradania.library.develop.utils;

import android.app.Application;
import android.content.Context;

import com.bradania.library.AppHolder;

/**
 * 工具的超类（获取全局context）
 */
public abstract class BaseUtils {

    protected static Context getContext() {
        Application application = AppHolder.getApplication();
        if (application == null) {
            throw new IllegalArgumentException("context 不能为空");
        }
        return application;
    }
}
