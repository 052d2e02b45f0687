/*
 * Owns the app's shared Bluetooth printer connection and dispatches print jobs to it. getInstance
 * returns one object bound to the application context. connectDevice and connectSavedDevice build
 * a PrinterInstance wired to this manager's handler and open it. handleMessage turns the resulting
 * codes into the connected flag, toasts, listener updates and, on failure or loss, a
 * DisconnectTask. Each print method runs on HKApplication's executor and hands PrintUtils whatever
 * printer is set when the job runs.
 */
package net.quamedor.equipment.engine;

import static net.quamedor.equipment.engine.AppUtils.showToast;
import static net.quamedor.equipment.engine.AppUtils.showToastOnMainThread;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mht.print.sdk.PrinterInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import cn.com.norvotro.utils.PreferencesUtils;
import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.entry.PrintRowBean;
import net.quamedor.equipment.manager.BluePreferences;

public class PrinterManager {
    protected Context context;
    protected String tag = "PrintfManager";
    protected PrinterInstance printer;
    protected List<PrintStatusListener> listeners = new ArrayList<>();
    /**
     * Package-private so DisconnectTask can clear it; it is set true only when the handler
     * receives code 101.
     */
    boolean connected = false;
    /**
     * Raised by connect() and lowered by every message handleMessage processes, whatever its code.
     */
    private volatile boolean connecting = false;
    /**
     * Set through setConnectionCallback and invoked only for code 101, on the handler's thread.
     */
    private ConnectionCallback connectionCallback;

    private PrinterManager() {
    }

    public static PrinterManager getInstance(Context context) {
        // Only the first caller's context is kept, converted to the application context so no
        // Activity is held; later contexts are ignored.
        if (SingletonHolder.instance.context == null) {
            SingletonHolder.instance.context = context.getApplicationContext();
        }

        return SingletonHolder.instance;
    }

    public void addListener(PrintStatusListener listener) {
        listeners.add(listener);
    }

    public void connect() {
        // Does nothing without a printer. The outcome arrives later as a message to handler, not
        // as a return value.
        if (printer != null) {
            connecting = true;
            printer.openConnection();
        }
    }

    public void disconnect(String tip) {
        // Closing runs on the executor, so connected may still be true when this returns.
        HKApplication.getInstance().getExecutor().execute(new DisconnectTask(this, tip));
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connectSavedDevice() {
        String addr = BluePreferences.getBlueAddress(context);

        if (addr == null) {
            return;
        }

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.
                getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

        // Only bonded devices are searched. The first one whose address equals the saved one is
        // opened directly rather than through connect(), so connecting is not raised for this
        // attempt.
        for (BluetoothDevice device : pairedDevices) {
            if (device.getAddress().equals(addr)) {
                PrinterInstance pt = new PrinterInstance(context, device, handler);
                printer = pt;
                pt.openConnection();
                break;
            }
        }
    }

    public void printFileList(List<MeasureRecord> records, List<String> limits) {
        // Like the other print methods, the job runs on the executor and shows a progress toast
        // through the handler. Any exception is printed and swallowed, so the caller gets no
        // failure signal.
        HKApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    showToastOnMainThread(context, "正在打印...请稍候");
                    // The conversion factor is read from preferences at print time and defaults to
                    // 0 when it was never saved.
                    PrintUtils.printFileText(records, printer, limits, PreferencesUtils.getInt(context, "CONVERTED_CONCENTRATION_FACTOR_KEY", 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void printListByLimits(List<MeasureRecord> records, List<String> limits, boolean hasMultiDilutionRatio, int meanType, boolean isHJ1331) {
        HKApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first toast tells the user that the selection mixes dilution ratios; the
                    // print call is the same either way.
                    if (hasMultiDilutionRatio) {
                        showToastOnMainThread(context, "所选数据存在不同的稀释倍数。正在打印，请稍候……");
                    } else {
                        showToastOnMainThread(context, "正在打印，请稍候……");
                    }
                    PrintUtils.printText(records, printer, limits,
                            PreferencesUtils.getInt(context, "CONVERTED_CONCENTRATION_FACTOR_KEY", 0),
                            meanType,
                            isHJ1331);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void printO3List(List<O3Data> records, boolean printUg_m3, boolean printNmol_Mol) {
        HKApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    showToastOnMainThread(context, "正在打印...请稍候");
                    PrintUtils.printO3Text(records, printUg_m3, printNmol_Mol, printer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void printDetectLimitCalc(List<MeasureRecord> records, String analysisBy, String unit, String calcResult) {
        HKApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    showToastOnMainThread(context, "正在打印...请稍候");
                    PrintUtils.printDetectLimitCalc(records, analysisBy, unit, calcResult, printer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void printPyxisList(List<PyxisData> records, boolean printUnit_ppm, boolean printUnit_mgm3, boolean printDataTime) {
        HKApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    showToastOnMainThread(context, "正在打印...请稍候");
                    PrintUtils.printPyxisText(records, printUnit_ppm, printUnit_mgm3, printDataTime, printer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void printRecords(List<MeasureRecord> records) {
        HKApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    showToastOnMainThread(context, "正在打印...请稍候");
                    PrintUtils.printTextRealTime(records, printer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void printDetail(MeasureRecord measureRecord, List<String> measureRecordIdList) {
        HKApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    showToastOnMainThread(context, "正在打印...请稍候");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void printTotal(List<MeasureRecord> records) {
        HKApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    showToastOnMainThread(context, "正在打印...请稍候");
                    PrintUtils.printTotal(records, printer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void printTotalO3(List<PrintRowBean> rows, List<O3Data> o3Data) {
        HKApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    showToastOnMainThread(context, "正在打印...请稍候");
                    PrintUtils.printTotalO3(rows, o3Data, printer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void printTotalWithSmokeData(List<PrintRowBean> hydrocarbonList, List<PrintRowBean> smokeCalcList, List<String> smokeUnitList, List<MeasureRecord> dataList, boolean hasMultiDilutionRatio) {
        HKApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (hasMultiDilutionRatio) {
                        showToastOnMainThread(context, "所选数据存在不同的稀释倍数。正在打印，请稍候……");
                    } else {
                        showToastOnMainThread(context, "正在打印，请稍候……");
                    }
                    PrintUtils.printTotalWithSmokeData(hydrocarbonList, smokeCalcList, smokeUnitList, dataList, printer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void removeListener(PrintStatusListener listener) {
        if (listener == null) {
            return;
        }

        // A null listener is ignored; remove deletes only the first occurrence of the listener.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void setConnectionCallback(ConnectionCallback callback) {
        this.connectionCallback = callback;
    }

    public void connectDevice(BluetoothDevice model) {
        HKApplication.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The name and address are saved before connecting because case 101 reads them
                // back as the status and detail sent to listeners.
                BluePreferences.setBlueName(context, model.getName());
                BluePreferences.setBlueAddress(context, model.getAddress());
                // The previous printer is closed before the field is replaced, so its connection
                // is not left open without a reference.
                if (printer != null) {
                    printer.closeConnection();
                }
                setPrinter(new PrinterInstance(context, model, handler));
                connect();
            }
        });
    }

    public interface ConnectionCallback {
        void onConnected();
    }

    public interface PrintReadyCallback {
        void onReady();
    }

    public interface PrintStatusListener {
        void onStatusChanged(String status, String detail);
    }

    static class SingletonHolder {
        /**
         * Built on the first getInstance call, which is when SingletonHolder is first used.
         */
        private static PrinterManager instance = new PrinterManager();
    }

    public void setPrinter(PrinterInstance printerInstance) {
        printer = printerInstance;
    }

    /**
     * Handler() binds to the looper of the thread that builds the singleton, so the first caller
     * of getInstance must have a looper. This handler is passed to each PrinterInstance, and
     * PostDisconnectTask also runs on it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any code other than 101 leaves this not-connected text as both the status and the
            // detail.
            String status = context.getString(R.string.no_connect_blue_tooth);
            String detail = status;

            // 101: connected, 102: connection failed, 103: connection lost
            switch (msg.what) {
                case 101:
                    connected = true;
                    showToast(context, context.getString(R.string.connection_success));
                    status = BluePreferences.getBlueName(context);
                    detail = BluePreferences.getBlueAddress(context);
                    if (connectionCallback != null) {
                        connectionCallback.onConnected();
                    }
                    break;

                case 102:
                    // disconnect only queues the teardown, so listeners below may be told about
                    // the failure before the printer is closed.
                    disconnect(context.getString(R.string.connection_fail));
                    break;

                case 103:
                    disconnect(context.getString(R.string.bluetooth_disconnect));
                    break;

                default:
                    break;
            }

            // Every listener hears each message, including codes the switch ignores.
            for (PrintStatusListener listener : listeners) {
                listener.onStatusChanged(status, detail);
            }

            connecting = false;
            // After any code other than 101, the status still equals the not-connected text, so
            // every listener is removed. A listener must call addListener again to hear later
            // changes.
            if (status.equals(context.getString(R.string.no_connect_blue_tooth))) {
                clearListeners();
            }
        }
    };
}
