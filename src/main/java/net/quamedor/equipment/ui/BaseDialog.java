package net.quamedor.equipment.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import net.quamedor.equipment.R;

/**
 * Base for dialogs with the shared style. preInit and postInit run once, at creation. initView
 * runs on every start.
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

    @Override
    public void onClick(View view) {
        onViewClicked(view.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preInit();
        postInit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every show, so the work in initView is redone each time.
        initView();
    }

    protected abstract void preInit();

    protected abstract void postInit();

    protected abstract void initView();

    protected void onViewClicked(int id) {

    }

    public void enableCancel(boolean enableCancel) {
        this.setCancelable(enableCancel);
    }
}
