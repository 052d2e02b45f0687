/*
 * Delegate whose controlView also calls initWidget, and whose clicks arrive in onViewClick with
 * the view's id.
 */
package com.bradania.library.mvp.view;

import android.view.View;

/**
 * 视图代理：控件在initWidget中初始化，点击事件在onViewClick中处理
 */
public abstract class BaseDelegate extends AppDelegate {

    @Override
    public void controlView() {
        super.controlView();
        initWidget();
    }

    public void initWidget() {
    }

    @Override
    protected void onClick(int id, View view) {
        onViewClick(id, view);
    }

    protected void onViewClick(int id, View view) {
    }

    /**
     * Same one-second guard as canClick.
     */
    protected boolean isClickAllowed() {
        return canClick();
    }
}
