package net.quamedor.equipment.interfaces;

/**
 * 用来将 回调设置给 类实例的接口
 *
 * @param <T> 回调接口类
 */
public interface IInitBaseDelegateClickCallBack<T> {
    /**
     * 设置 点击回调，
     * @param t 回调接口
     */
    void setOnDelegateClickCallBack(T t);
}
