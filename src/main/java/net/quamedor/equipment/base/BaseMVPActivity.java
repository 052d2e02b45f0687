/*
 * Base for MVP activities on the library's NormalActivityPresenter. It keeps the screen on, plays
 * a slide-in on create and a slide-out on finish, and accepts at most one click per second. It
 * owns a loading dialog that is created on the first showLoading call and reused afterwards.
 * Window style calls go to WindowStyleHelper with this activity.
 */
package net.quamedor.equipment.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.bradania.library.mvp.presenter.normal.NormalActivityPresenter;
import com.bradania.library.mvp.view.inter.IDelegate;

import net.quamedor.equipment.R;
import net.quamedor.equipment.listener.OnDialogControl;
import net.quamedor.equipment.ui.LoadingDialog;

public abstract class BaseMVPActivity<T extends IDelegate> extends NormalActivityPresenter<T>
        implements OnDialogControl {

    private static final String LOGIN_BEAN_KEY = "login_bean";
    protected final String className = getClass().getSimpleName();

    /**
     * Null until the first showLoading; it is held as OnDialogControl, so only show and dismiss
     * are used on it.
     */
    private OnDialogControl loadingDialog;

    private long lastClickTime = 0;


    @Override
    public void showLoading() {
        // Double-checked creation under synchronized(this) means concurrent first calls build only
        // one dialog, built with the inherited context field.
        if (loadingDialog == null) {
            synchronized (this) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(context);
                }
            }
        }
        loadingDialog.showLoading();
    }

    @Override
    public void finish(){
        super.finish();
        // Set after super.finish so this closing animation replaces the default exit transition.
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }
    @Override
    public void dismissLoading() {
        // Calling dismiss before any show is a no-op.
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on for as long as this activity's window is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pairs with finish(): on create the new screen slides in from the right while the
        // previous one stays, and finish slides it back out to the right.
        overridePendingTransition
                (R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected boolean isClickAllowed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Same rule as the fragment base: more than 1000 ms since the last accepted click,
        // otherwise the click is refused and the window does not move.
        if (currentTimeMillis - lastClickTime > 1000) {
            lastClickTime = currentTimeMillis;
            return true;
        }

        return false;
    }

    @Override
    public void initWindowStyle(Activity activity) {
        cn.com.norvotro.activity.WindowStyleHelper.apply(this,0);
    }

    @Override
    public void resetWindowStyle(Activity activity) {
        cn.com.norvotro.activity.WindowStyleHelper.reset(this,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
