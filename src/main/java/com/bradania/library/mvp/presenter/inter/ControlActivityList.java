/*
 * Contract for adding an Activity to a tracked list and removing it.
 */
package com.bradania.library.mvp.presenter.inter;

import android.app.Activity;

/**
 * 控制界面列表开是和结束的接口
 *
 */

public interface ControlActivityList {
    void addThisInList(Activity mActivity);

    void removeThisFromList(Activity mActivity);
}
