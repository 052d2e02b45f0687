/*
 * Contract letting code ask its host to show or dismiss loading.
 */
package net.quamedor.equipment.listener;

/**
 * 对话框控制接口
 */
public interface OnDialogControl {
    void showLoading();

    void dismissLoading();
}
