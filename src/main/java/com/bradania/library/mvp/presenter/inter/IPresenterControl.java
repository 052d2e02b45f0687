package com.bradania.library.mvp.presenter.inter;

import android.os.Bundle;

/**
 * IPresenter控制，比如添加监听，设置默认数据等
 */
public interface IPresenterControl {
    /**
     * 初始化View之外的数据
     *
     * @param savedInstanceState
     */
    void initData(Bundle savedInstanceState);

    /**
     * 初始化View之外的View
     */
    void initViewOther();
}
