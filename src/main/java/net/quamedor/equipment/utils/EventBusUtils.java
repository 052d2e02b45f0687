/*
 * Thin static wrappers around the default EventBus instance for registration and for sticky
 * EventMessage posting.
 */
package net.quamedor.equipment.utils;

import org.greenrobot.eventbus.EventBus;

import net.quamedor.equipment.event.EventMessage;

public class EventBusUtils {
    /**
     * Checking isRegistered first makes repeated calls harmless, since EventBus throws when a
     * subscriber is registered twice.
     */
    public static void registerSafely(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public static void unregisterSafely(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    /**
     * 发送粘性事件
     * @param event 事件对象
     */
    public static void postSticky(EventMessage event) {
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 移除指定的粘性事件
     * @param eventClass 要移除的事件对象
     */
    public static void removeStickyEvent(EventMessage eventClass) {
        // EventBus removes the sticky event only if it equals the one currently stored for its
        // class.
        EventBus.getDefault().removeStickyEvent(eventClass);

    }

    // 私有化构造函数（工具类不允许实例化）
    private EventBusUtils() {
    }
}
