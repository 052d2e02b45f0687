package net.quamedor.equipment.interfaces;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 一般RecyclerView容器的接口
 */
public interface ICommonRecyclerView extends IBaseTitleInterface {
    /**
     * 获取RecyclerView
     * @return RecyclerView
     */
    @NonNull
    RecyclerView getRecyclerView();

}
