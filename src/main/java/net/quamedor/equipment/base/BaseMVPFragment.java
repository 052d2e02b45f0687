/*
 * Base fragment that registers itself with the event bus when its class carries BindEventBus,
 * allows at most one click per second, and forwards loading-dialog calls to its host activity.
 * onCreate and onDestroy use the same annotation check, so every registration is paired with an
 * unregistration. Loading calls reach the host only when it implements OnDialogControl; otherwise
 * a toast is shown.
 */
package net.quamedor.equipment.base;

import android.os.Bundle;

import com.bradania.library.develop.utils.ui.ToastUtils;
import com.bradania.library.mvp.presenter.normal.NormalFragmentPresenter;
import com.bradania.library.mvp.view.inter.IDelegate;

import net.quamedor.equipment.event.BindEventBus;
import net.quamedor.equipment.listener.OnDialogControl;
import net.quamedor.equipment.utils.EventBusUtils;

public abstract class BaseMVPFragment<T extends IDelegate> extends NormalFragmentPresenter<T> implements OnDialogControl {

    /**
     * Epoch millis of the last accepted click. Starting at 0 lets the first click through.
     */
    private long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.registerSafely(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.unregisterSafely(this);
        }
    }

    @Override
    protected boolean canClick() {
        long currentTimeMillis = System.currentTimeMillis();
        // A click must come more than 1000 ms after the last accepted one. With lastClickTime
        // 4500, a click at 5000 (gap 500) is refused and a click at 5600 (gap 1100) is accepted,
        // which moves lastClickTime to 5600.
        if(currentTimeMillis - lastClickTime > 1000){
            lastClickTime = currentTimeMillis;
            return true;
        }
        return false;
    }

    @Override
    public void showLoading() {
        // The instanceof test is false for null too, so a missing host falls through to the toast.
        if (mCurrentActivity instanceof OnDialogControl) {
            ((OnDialogControl) mCurrentActivity).showLoading();
        } else
            ToastUtils.showTextToastGCST("fragment container not BaseLftActivity");
    }

    @Override
    public void dismissLoading() {
        if (mCurrentActivity instanceof OnDialogControl) {
            ((OnDialogControl) mCurrentActivity).dismissLoading();
        } else
            ToastUtils.showTextToastGCST("fragment container not BaseLftActivity");
    }

}
