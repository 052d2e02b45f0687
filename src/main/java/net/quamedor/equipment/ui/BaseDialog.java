/*
 * Gives the app's dialogs a shared theme, a one-second click throttle and fixed lifecycle hooks
 * for subclasses to override. onClick turns any click into onViewClicked with the view's id, so a
 * subclass can register itself as the listener and switch on ids.
 */
package net.quamedor.equipment.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import net.quamedor.equipment.R;

/**
 * Base for dialogs with the shared style. setRootView, preInit, initData and postInit run once,
 * at creation. initView and initListener run on every start.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    // 最后一次点击的时间戳
    private long lastClickTime = 0;

    public BaseDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    /**
     * 防止重复点击
     */
    protected boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        // 1000ms 内不允许重复点击
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * Uses the same throttle and the same lastClickTime, so calling both canClick and
     * isClickAllowed for one click rejects the second call.
     */
    protected boolean canClick() {
        return isClickAllowed();
    }

    @Override
    public void onClick(View view) {
        onViewClicked(view.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRootView();
        preInit();
        initData();
        postInit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initView();
        initListener();
    }

    protected void setRootView() {
    }

    protected void preInit() {
    }

    protected void initData() {
    }

    protected void postInit() {
    }

    protected abstract void initView();

    protected void initListener() {
    }

    protected void onViewClicked(int id) {

    }

    public void enableCancel(boolean enableCancel) {
        this.setCancelable(enableCancel);
    }
}
