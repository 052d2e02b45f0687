/*
 * Base for receivers that register themselves in their constructor for the actions a subclass
 * returns from getActions(). The owner must later unregister them through unregister() or
 * destroyBroadCast(). Because registration happens inside this constructor, getActions() runs
 * before the subclass constructor body, so it must not rely on subclass fields.
 */
package net.quamedor.equipment.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.bradania.library.develop.utils.other.LogUtils;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    private Context context;

    public BaseBroadcastReceiver(Context context) {
        this.context = context;
        registerActions(context, getActions());
    }

    /**
     * 注册监听的Action
     */
    private void registerActions(Context context, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
            LogUtils.debug("绑定==" + action);
        }
        // From API 33 a runtime receiver must declare its export state. Not exported means other
        // apps cannot deliver these actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    /**
     * action广播
     */
    protected static void broadcastActions(Context context, String... actions) {
        Intent intent = new Intent();
        // Limiting the intent to this app's package keeps it away from other apps' receivers.
        intent.setPackage(context.getPackageName());
        for (String action : actions) {
            intent.setAction(action);
        }
        context.sendBroadcast(intent);
    }

    /**
     * 必须注销
     */
    public void unregister() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so call
        // this once per instance.
        context.unregisterReceiver(this);
    }

    /**
     * The older screens' name for unregister().
     */
    public void destroyBroadCast() {
        unregister();
    }

    /**
     * 获取所有的Action，子类实现
     */
    protected abstract String[] getActions();
}
