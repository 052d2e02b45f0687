/*
 * Base Activity that builds its view delegate from its type argument, inflates the delegate's
 * layout, sets it as content and then hands the delegate the root view. onCreate runs the hooks in
 * a fixed order: initWindowStyle, delegate creation and init, initViewOther, initData. onDestroy
 * releases the delegate and then calls resetWindowStyle. It also provides a start helper and a
 * one-second click guard.
 */
package com.bradania.library.mvp.presenter.normal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bradania.library.mvp.presenter.inter.IPresenterControl;
import com.bradania.library.mvp.view.inter.IDelegate;

import java.lang.reflect.ParameterizedType;

/**
 * Activity的基类Presenter：按泛型参数新建视图代理，加载它的布局并初始化
 *
 * @param <T> 视图代理
 */
public abstract class NormalActivityPresenter<T extends IDelegate> extends AppCompatActivity implements IPresenterControl {

    protected T viewDelegate;
    /**
     * 与viewDelegate是同一个对象
     */
    protected T delegate;

    /**
     * 都是当前Activity本身
     */
    protected Activity mCurrentActivity;
    protected Activity activity;
    protected Activity context;

    private long lastClickTime = 0;

    public static void start(Activity activity, Class<?> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook runs, so the hooks can already use these fields.
        mCurrentActivity = activity = context = this;
        // Runs before setContentView, so window features can still be requested.
        initWindowStyle(this);

        viewDelegate = delegate = getViewDelegate();
        // Inflated with no parent, so layout params of the layout's root element are dropped.
        View rootView = getLayoutInflater().inflate(viewDelegate.getRootLayoutId(), null);
        setContentView(rootView);
        viewDelegate.init(this, rootView, savedInstanceState);

        // Both run after the delegate is initialised, so its views are ready.
        initViewOther();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The delegate releases its bindings after the Activity's own teardown.
        super.onDestroy();
        viewDelegate.onDestroy();
        resetWindowStyle(this);
    }

    /**
     * 设置窗口样式，在加载布局之前调用
     */
    public void initWindowStyle(Activity activity) {
    }

    /**
     * 还原窗口样式，在Activity销毁时调用
     */
    public void resetWindowStyle(Activity activity) {
    }

    @Override
    public void initViewOther() {
    }

    /**
     * 通过泛型参数新建对应的视图代理
     */
    @SuppressWarnings("unchecked")
    protected T getViewDelegate() {
        // Reads the type argument of the direct superclass, so the concrete Activity must extend
        // NormalActivityPresenter<SomeDelegate> itself, with a concrete type.
        Class<T> cls = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // Needs a public no-argument constructor in the delegate class.
            return cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + cls, e);
        }
    }

    /**
     * 是否为有效的点击，1s内的重复点击无效
     */
    protected boolean isClickAllowed() {
        long time = System.currentTimeMillis();
        // A click 1001ms after the last allowed one passes and becomes the new start; one at
        // 1000ms or less is refused and does not move the start.
        if (time - lastClickTime > 1000) {
            lastClickTime = time;
            return true;
        }
        return false;
    }
}
