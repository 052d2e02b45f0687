package net.quamedor.equipment.base;

import android.os.Bundle;

import annotation.KeepAnnotation;
import com.bradania.library.develop.utils.ui.ToastUtils2;
import com.bradania.library.mvp.presenter.normal.NormalFragmentPresenter;

import loading.LoadingView;
import mvp.BaseView;
import net.quamedor.equipment.utils.EventBusUtils;

/**
 * Forwards loading calls to the host activity, throttles clicks and ties EventBus registration to
 * the fragment lifecycle.
 */
public abstract class BaseFragment<T extends BaseView> extends NormalFragmentPresenter<T>
        implements LoadingView {

    private long lastClickTime = 0;
    @Override
    protected boolean canClick() {
        long currentTimeMillis = System.currentTimeMillis();
        // Same 1000 ms throttle as the activities; each fragment keeps its own timer.
        if (currentTimeMillis - lastClickTime > 1000) {
            lastClickTime = currentTimeMillis;
            return true;
        }

        return false;
    }

    @Override
    public void showLoading() {
        // Only a host that implements LoadingView can show the indicator; any other host just
        // shows a toast.
        if (activity instanceof LoadingView){
            ((LoadingView) activity).showLoading();
        }else {
            ToastUtils2.showCenteredToast("fragment container not BaseLftActivity");
        }
    }

    @Override
    public void hideLoading() {
        if (activity instanceof LoadingView){
            ((LoadingView) activity).hideLoading();
        }else {
            ToastUtils2.showCenteredToast("fragment container not BaseLftActivity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Only classes annotated with KeepAnnotation subscribe to EventBus.
        if (this.getClass().isAnnotationPresent(KeepAnnotation.class)) {
            EventBusUtils.registerSafely(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checks the same annotation as onCreate, so every registration has a matching
        // unregistration.
        if (this.getClass().isAnnotationPresent(KeepAnnotation.class)){
            EventBusUtils.unregisterSafely(this);
        }
    }

}
