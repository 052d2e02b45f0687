package net.quamedor.equipment.interfaces;

import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.android.commonweight.CustomFontTextView;

/**
 * 基础标题接口数据
 */
public interface IBaseTitleInterface {
    /**
     * 获取后退按钮，初始化时，赋值回调即可
     * @return 后退按钮
     */
    @NonNull
    ImageButton getBackBtn();


    /**
     * 获取标题TextView
     * @return 标题
     */
    @NonNull
    CustomFontTextView getTxtBaseTitle();

    /**
     * 获取关闭按钮，初始化时，赋值回调即可
     * @return 关闭按钮
     */
    @NonNull
    CustomFontTextView getTxtCloseBtn();
}
