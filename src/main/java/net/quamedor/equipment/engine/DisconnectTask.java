/*
 * Runs on the executor: it marks the shared PrinterManager as disconnected, closes and drops its
 * printer, and then passes the message to PostDisconnectTask through the manager's handler.
 */
package net.quamedor.equipment.engine;

class DisconnectTask implements Runnable {
    final PrinterManager manager;
    final String message;

    @Override
    public void run() {
        manager.connected = false;

        if (manager.printer != null) {
            manager.printer.closeConnection();
            manager.printer = null;
        }

        manager.handler.post(new PostDisconnectTask(this));
    }

    DisconnectTask(PrinterManager manager, String message) {
        this.manager = manager;
        this.message = message;
    }
}
