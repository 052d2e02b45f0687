/*
 * Base fragment paired with a view delegate whose class is its generic type argument. onCreate
 * builds the delegate by reflection. onCreateView inflates the delegate's root layout and lets the
 * delegate initialize, and onViewCreated then calls initViewOther followed by the abstract
 * initData. Clicks are routed to an id-based onClick hook, canClick throttles repeated taps, and
 * onDestroyView tells the delegate its view is going away.
 */
package com.bradania.library.mvp.presenter.normal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bradania.library.develop.utils.other.WqzLogUtils;
import com.bradania.library.mvp.view.inter.IDelegate;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Fragment的基类Presenter，主要用于其他的继承此类去实现
 *
 * @param <T>
 */
public abstract class NormalFragmentPresenter<T extends IDelegate> extends Fragment implements View.OnClickListener {

    /**
     * Null until onCreate; each later lifecycle step assumes it is set.
     */
    protected T viewDelegate;

    /**
     * The time in ms of the last click that canClick accepted; starting at 0 lets the first click
     * pass.
     */
    private long lastClickTime = 0;

    protected LayoutInflater inflater;
    protected Activity mCurrentActivity;


    /**
     * 通过class新建Fragment实例
     *
     * @param clazz 类路径
     * @return 新建失败时返回null
     */
    public static Fragment newInstance(Class clazz) {
        try {
            // This needs a public no-argument constructor; failures are logged rather than thrown.
            return (Fragment) clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            WqzLogUtils.e("e", e);
        } catch (IllegalAccessException e) {
            WqzLogUtils.e("e", e);
        }
        return null;
    }

    /**
     * 按顺序初始化参数之后执行的操作
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化的内容
        mCurrentActivity = getActivity();
        this.inflater = LayoutInflater.from(mCurrentActivity);

        // The delegate must exist before onCreateView, which reads its layout id.
        this.viewDelegate = this.getViewDelegate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(viewDelegate.getRootLayoutId(), container, false);
        // Fragment使用的是真实容器
        viewDelegate.init(mCurrentActivity, view, savedInstanceState);
        // The fragment displays whatever the delegate reports as its root, not the local inflated
        // view.
        return viewDelegate.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViewOther runs before initData, so data setup can use the extra views already
        // created.
        initViewOther();
        initData(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This is tied to the view's lifetime: a fragment that returns from the back stack gets a
        // fresh onCreateView with the same delegate instance.
        viewDelegate.onDestroy();
    }

    protected void initViewOther() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Subclasses override onClick(int, View), where the id lets one method handle several
        // views.
        onClick(id, view);
    }

    protected void onClick(int id, View view) {

    }

    /**
     * 通过泛型参数新建对应的视图代理
     */
    protected T getViewDelegate() {
        // Reads the first type argument of the direct superclass. A subclass that is not directly
        // parameterized throws ClassCastException. On a creation failure a RuntimeException
        // carrying the cause is thrown.
        T delegate = null;
        Type type = getClass().getGenericSuperclass();
        Type[] types = ((ParameterizedType) type).getActualTypeArguments();
        Class cls = (Class) types[0];
        try {
            delegate = (T) cls.newInstance();
        } catch (java.lang.InstantiationException e) {
            throw new RuntimeException("Cannot create view delegate " + cls.getName(), e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create view delegate " + cls.getName(), e);
        }
        return delegate;
    }


    /**
     * 是否为有效的点击，防止多次快速点击，只有超过1s才为有效的点击
     */
    protected boolean canClick() {
        long time = System.currentTimeMillis();
        // The gap must be strictly more than 1000 ms. With lastClickTime at 5000, a click at 6000
        // is rejected and one at 6001 is accepted. A rejected click does not reset the timer.
        if (time - lastClickTime > 1000) {
            lastClickTime = time;
            return true;
        }
        return false;
    }

    protected abstract void initData(Bundle savedInstanceState);
}
