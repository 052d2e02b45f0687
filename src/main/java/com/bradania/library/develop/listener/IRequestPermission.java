package com.bradania.library.develop.listener;

/**
 * Callbacks for one permission request; reqCode lets one listener tell several requests apart.
 */
public interface IRequestPermission {

    /**
     * 权限不需要申请
     * */
    void notNeedRequest();

    /**
     * 需要展示申请权限的原因，如果不需要跳转到 {@link #requestSuccess(int)} 或者 {@link #requestFail(int)}
     * */
    void showRequestPermissionReason();

    /**
     * 权限申请成功
     *
     * @param reqCode 申请权限的 code，用于区分
     * */
    void requestSuccess(int reqCode);

    /**
     * 权限申请失败
     *
     * @param reqCode 申请权限的 code，用于区分
     * */
    void requestFail(int reqCode);
}
