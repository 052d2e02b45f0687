/*
 * Base for MVP fragments built on the library's NormalFragmentPresenter. In onCreate it copies the
 * presenter's view delegate and current activity into shorter fields. It forwards
 * loading-indicator calls to the host activity and throttles clicks. When the subclass carries
 * BindEventBus, it stays registered with EventBus from onCreate until onDestroy.
 */
package net.quamedor.equipment.base;

import android.app.Activity;
import android.os.Bundle;

import com.bradania.library.develop.utils.ui.ToastUtils2;
import com.bradania.library.mvp.presenter.normal.NormalFragmentPresenter;

import com.bradania.library.mvp.view.inter.IDelegate;

import net.quamedor.equipment.event.BindEventBus;
import net.quamedor.equipment.listener.OnDialogControl;
import net.quamedor.equipment.utils.EventBusUtils;

public abstract class BaseFragment<T extends IDelegate> extends NormalFragmentPresenter<T>
        implements OnDialogControl {

    /**
     * delegate, activity and context are set only in onCreate, so they are null before it runs;
     * activity and context hold the same object.
     */
    protected T delegate;
    protected Activity activity;
    protected Activity context;

    /**
     * Time of the last accepted click; the starting value of 0 lets the first click through.
     */
    private long lastClickTime = 0;
    @Override
    protected boolean canClick() {
        long currentTimeMillis = System.currentTimeMillis();
        // More than 1000 ms must pass. With a click accepted at 5000 ms, one at 5600 ms is refused
        // without moving lastClickTime, and one at 6001 ms is accepted.
        if (currentTimeMillis - lastClickTime > 1000) {
            lastClickTime = currentTimeMillis;
            return true;
        }

        return false;
    }

    @Override
    public void showLoading() {
        // Only a host that implements OnDialogControl can show the indicator; any other host just
        // shows a toast.
        if (activity instanceof OnDialogControl){
            ((OnDialogControl) activity).showLoading();
        }else {
            ToastUtils2.showCenteredToast("fragment container not BaseLftActivity");
        }
    }

    @Override
    public void dismissLoading() {
        if (activity instanceof OnDialogControl){
            ((OnDialogControl) activity).dismissLoading();
        }else {
            ToastUtils2.showCenteredToast("fragment container not BaseLftActivity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        delegate = viewDelegate;
        activity = mCurrentActivity;
        context = mCurrentActivity;
        // Only classes annotated with BindEventBus subscribe to EventBus.
        if (this.getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.registerSafely(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This mirrors the check in onCreate, so only fragments that registered will unregister.
        if (this.getClass().isAnnotationPresent(BindEventBus.class)){
            EventBusUtils.unregisterSafely(this);
        }
    }

}
