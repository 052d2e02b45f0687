/*
 * Finishes a disconnect on the handler's thread. It shows the DisconnectTask message as a toast
 * unless the message is empty, then disconnects the first connected SPP device whose name contains
 * "MHK".
 */
package net.quamedor.equipment.engine;

import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;
import net.quamedor.equipment.utils.StringUtils;

class PostDisconnectTask implements Runnable {
    final DisconnectTask disconnectTask;

    @Override
    public void run() {
        if (!disconnectTask.message.isEmpty()) {
            AppUtils.showToast(disconnectTask.manager.context, disconnectTask.message);
        }

        BtManager spp = BtManager.getBtManagerNullable();

        // getBtManagerNullable can yield null, in which case no SPP device is touched.
        if (spp == null) {
            return;
        }

        for (BtDevice device : spp.getConnectedDevices()) {
            if (StringUtils.isNotEmpty(device.getName()) && device.getName().contains("MHK")) {
                spp.disconnect(device);
                break;
            }
        }
    }

    PostDisconnectTask(DisconnectTask disconnectTask) {
        this.disconnectTask = disconnectTask;
    }
}
