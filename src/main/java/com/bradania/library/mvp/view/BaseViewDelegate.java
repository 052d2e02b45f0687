/*
 * Delegate whose controlView also calls bindEvents to set click listeners; clicks then arrive in
 * onViewClick with the view's id.
 */
package com.bradania.library.mvp.view;

import android.view.View;

/**
 * 视图代理：点击监听在bindEvents中设置，点击事件在onViewClick中处理
 */
public abstract class BaseViewDelegate extends AppDelegate {

    @Override
    public void controlView() {
        super.controlView();
        bindEvents();
    }

    public void bindEvents() {
    }

    @Override
    protected void onClick(int id, View view) {
        onViewClick(id, view);
    }

    protected void onViewClick(int id, View view) {
    }
}
