/*
 * Contract between a presenter and its view delegate: the presenter inflates getRootLayoutId,
 * calls init with the result and calls onDestroy at the end.
 */
package com.bradania.library.mvp.view.inter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 视图代理接口：Presenter(Activity/Fragment)通过它加载布局并初始化控件
 */
public interface IDelegate {
    /**
     * 根布局id，由Presenter加载
     */
    int getRootLayoutId();

    /**
     * 布局加载完成后调用，绑定控件并初始化
     */
    void init(Activity activity, View rootView, Bundle savedInstanceState);

    View getRootView();

    /**
     * Called when the presenter is destroyed.
     */
    void onDestroy();
}
