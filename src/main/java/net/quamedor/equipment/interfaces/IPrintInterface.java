/*
 * Print screen contract: the shared title widgets, a non-null list, and a header text showing the
 * current printer name.
 */
package net.quamedor.equipment.interfaces;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonweight.CustomFontTextView;

/**
 * 打印页面的接口
 */
public interface IPrintInterface extends IBaseTitleInterface {

    @NonNull
    RecyclerView getRecyclerView();

    /**
     * 当前的打印机名称
     * @return header
     */
    CustomFontTextView getHeaderTextView();

}
