package net.quamedor.equipment.interfaces;

/**
 * 基础界面的接口，
 * 该接口命名规则，即This+ViewIds+CallBackInterface
 */
public interface IBaseTitleCallBackInterface {
    /**
     * 后退按钮点击回调接口
     */
    void onClickForBackBtn();

    /**
     * 右侧按钮点击回调接口
     */
    void onClickForRightBtn();

    /**
     * 关闭按钮，点击回调接口
     */
    void onClickForCloseBtn();
}
