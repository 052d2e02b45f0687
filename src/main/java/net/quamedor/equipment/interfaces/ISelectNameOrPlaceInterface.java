package net.quamedor.equipment.interfaces;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;

/**
 * 这里约定了 选择名称或者是地址的界面
 */
public interface ISelectNameOrPlaceInterface extends IBaseTitleInterface {
    /**
     * 获取 搜索框的 名称
     *
     * @return 名称
     */
    @NonNull
    ClearEditText getContextEdit();

    /**
     * 获取 搜索内容的 列表
     *
     * @return recyclerView
     */
    @NonNull
    RecyclerView getRecyclerView();

    /**
     * Layout for the add row, which pairs with getTxtAddBtn below. Like the other getters here, it
     * must not return null.
     */
    @NonNull
    RelativeLayout getAddRelativeLayout();

    /**
     * 获取 添加按钮
     *
     * @return 获取 添加按钮
     */
    @NonNull
    CustomFontTextView getTxtAddBtn();

}
