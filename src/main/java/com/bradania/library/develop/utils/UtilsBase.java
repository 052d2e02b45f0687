/*
 * Gives subclasses the app Context from Wqz.getApp() and throws IllegalArgumentException when that
 * Context is still null.
 */
package com.bradania.library.develop.utils;

import android.content.Context;

import com.bradania.library.Wqz;

/**
 * 工具包的基类
 */
public abstract class UtilsBase {

    protected static Context getContext(){
        Context context = Wqz.getApp();
        if (context == null) {
            throw new IllegalArgumentException("context 不能为空");
        }
        return context;
    }

}
