package net.quamedor.equipment.interfaces;

import androidx.annotation.NonNull;

import com.android.commonweight.ClearEditText;

/**
 * 设置界面的接口
 */
public interface ISettingInterface extends IBaseTitleInterface {
    /**
     * 设置界面的编辑框
     *
     * @return EditText
     */
    @NonNull
    ClearEditText getClearEditText();
}
