/*
 * Base view delegate: init stores the Activity and root view, binds the annotated views with
 * ButterKnife and then calls controlView for subclasses. Clicks it receives as listener are passed
 * to onClick(id, view), and onDestroy releases the ButterKnife binding.
 */
package com.bradania.library.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bradania.library.mvp.view.inter.IDelegate;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 视图代理的基类：绑定控件(ButterKnife)，分发点击事件，子类在controlView中设置控件
 */
public abstract class AppDelegate implements IDelegate, View.OnClickListener {

    protected View rootView;
    protected Activity activity;
    protected Context context;

    private Unbinder unbinder;
    private long lastClickTime = 0;

    @Override
    public void init(Activity activity, View rootView, Bundle savedInstanceState) {
        this.activity = activity;
        this.context = activity;
        this.rootView = rootView;
        // Binding comes before controlView, so the bound fields are set when subclasses use them.
        unbinder = ButterKnife.bind(this, rootView);
        controlView();
    }

    /**
     * 初始化控件，控件绑定之后调用
     */
    public void controlView() {
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * 给根布局中的多个控件设置同一个点击监听
     */
    protected void setOnClickListener(View.OnClickListener listener, int... ids) {
        // Ids not found in the root layout are skipped.
        for (int id : ids) {
            View view = rootView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Passes on the view's id, so subclasses can choose the action by id.
        onClick(view.getId(), view);
    }

    protected void onClick(int id, View view) {
    }

    /**
     * 是否为有效的点击，1s内的重复点击无效
     */
    protected boolean canClick() {
        long time = System.currentTimeMillis();
        // Allows at most one click per second: a click more than 1000ms after the last allowed one
        // passes.
        if (time - lastClickTime > 1000) {
            lastClickTime = time;
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // The null check makes a second call do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
