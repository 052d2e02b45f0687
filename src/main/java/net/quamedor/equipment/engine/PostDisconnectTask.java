package net.quamedor.equipment.engine;

import cn.com.heaton.blelibrary.spp.c_2;
import cn.com.heaton.blelibrary.spp.d_2;
import net.quamedor.equipment.utils.StringUtils;

/**
 * Runs on the PrinterManager handler after DisconnectTask has closed the printer, so the toast is
 * shown on that handler's thread.
 */
class PostDisconnectTask implements Runnable {
    final DisconnectTask disconnectTask;

    @Override
    public void run() {
        // An empty message skips the toast, and a null message would throw here.
        if (!disconnectTask.message.isEmpty()) {
            AppUtils.showToast(disconnectTask.manager.context, disconnectTask.message);
        }

        d_2 spp = d_2.A();

        if (spp == null) {
            return;
        }

        for (c_2 device : spp.B()) {
            if (StringUtils.isNotEmpty("MHK")) {
                spp.x(device);
                break;
            }
        }
    }

    PostDisconnectTask(DisconnectTask disconnectTask) {
        this.disconnectTask = disconnectTask;
    }
}
