/*
 * Keeps one Bluetooth printer connection for the app and sends print jobs to it. openPrinter or
 * defaultConnection builds a PrinterInstance around mHandler, and the printer library reports the
 * result to that handler as message 101, 102 or 103. The handler updates the connected flag, tells
 * the registered listeners the current name and address, and clears CONNECTING. Each print method
 * runs on the application's cached thread pool, shows a toast, and passes the current mPrinter to
 * a PrintUtils routine. getInstance must be called with a Context before anything that reads
 * context runs, since the singleton starts with none.
 */
package net.quamedor.equipment.engine;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.mht.print.sdk.PrinterInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.O3AvgData;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendao.entry.PF300Data;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.entry.PrintRowBean;
import net.quamedor.equipment.manager.BluePreferences;
import net.quamedor.equipment.utils.ComUtils;

public class PrintfManager {

    private PrintfManager() {
    }

    /**
     * Holder idiom: the JVM creates the instance lazily and only once, on the first access to this
     * class.
     */
    static class PrintfManagerHolder {
        private static PrintfManager instance = new PrintfManager();
    }

    /**
     * Only the first non-null call stores a context, as its application context, so no Activity is
     * held; contexts passed on later calls are ignored.
     */
    public static PrintfManager getInstance(Context context) {

        if (PrintfManagerHolder.instance.context == null) {
            PrintfManagerHolder.instance.context = context.getApplicationContext();
        }

        return PrintfManagerHolder.instance;
    }

    protected String TAG = "PrintfManager";
    protected PrinterInstance mPrinter;
    protected Context context;

    /**
     * Plain ArrayList, read on mHandler's thread in handleMessage; duplicates are kept, so a
     * listener added twice is called twice per message.
     */
    protected List<BluetoothChangLister> bluetoothChangListerList = new ArrayList<>();

    /**
     * Receives the printer name and address after each connection message, or the not-connected
     * text in both slots when not connected.
     */
    public interface BluetoothChangLister {
        void chang(String name, String address);
    }

    public void addBluetoothChangLister(BluetoothChangLister bluetoothChangLister) {
        bluetoothChangListerList.add(bluetoothChangLister);
    }

    public void setPrinter(PrinterInstance mPrinter) {
        this.mPrinter = mPrinter;
    }

    public interface DisConnectCallBack {
        void disConnect();
    }

    private boolean isHasPrinter = false;
    /**
     * Volatile because it is set on a pool thread in connection() and cleared on mHandler's
     * thread.
     */
    private volatile boolean CONNECTING = false;

    /**
     * Does nothing without a printer; otherwise CONNECTING stays true until mHandler handles the
     * next message.
     */
    public void connection() {

        if (mPrinter != null) {
            CONNECTING = true;
            mPrinter.openConnection();
        }
    }

    /**
     * Single callback, replaced on each set, run only when a 101 message arrives.
     */
    private ConnectSuccess connectSuccess;

    public interface ConnectSuccess {
        void success();
    }

    public void setConnectSuccess(ConnectSuccess connectSuccess) {
        this.connectSuccess = connectSuccess;
    }

    /**
     * A null listener is ignored; List.remove takes out only the first of any duplicate entries.
     */
    public void removeBluetoothChangLister(BluetoothChangLister bluetoothChangLister) {

        if (bluetoothChangLister == null) {
            return;
        }

        if (bluetoothChangListerList.contains(bluetoothChangLister)) {
            bluetoothChangListerList.remove(bluetoothChangLister);
        }
    }

    public void removeAllBluetoothChangLister() {
        bluetoothChangListerList.clear();
    }

    public void openPrinter(BluetoothDevice mDevice) {

        // Runs off the calling thread. The name and address are saved first because the 101
        // handler case reads them back for the listeners.
        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // 保存设备信息
                BluePreferences.setBlueName(context, mDevice.getName());
                BluePreferences.setBlueAddress(context, mDevice.getAddress());
                // The old connection is closed before its PrinterInstance is replaced, so two
                // connections never stay open together.
                if (mPrinter != null) {
                    mPrinter.closeConnection();
                }
                setPrinter(new PrinterInstance(context, mDevice, mHandler));
                connection();
            }
        });
    }

    /**
     * True only after a 101 message; it turns false once a disConnect task has run.
     */
    public boolean isConnect() {
        return this.isHasPrinter;
    }

    /**
     * text must not be null, because isEmpty is called on it inside the posted runnable; pass an
     * empty string to skip the toast.
     */
    public void disConnect(String text) {

        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared and the printer dropped on the pool thread, so a print task
                // started later finds mPrinter null.
                isHasPrinter = false;

                if (mPrinter != null) {
                    mPrinter.closeConnection();
                    mPrinter = null;
                }

                // The toast and the SPP disconnect run on mHandler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!text.isEmpty())
                            AppUtils.showToast(context, text);

                        // The nullable getter returns null when no manager exists, and then there
                        // is nothing to disconnect.
                        BtManager btManager = BtManager.getBtManagerNullable();

                        if (btManager == null) {
                            return;
                        }

                        // When ComUtils.isPrintDevice("MHK") is true, the first connected SPP
                        // device is disconnected and the loop stops; otherwise none is.
                        for (BtDevice btDevice :
                                btManager.getConnectedDevices()) {
                            if (ComUtils.isPrintDevice("MHK")) {
                                btManager.disconnect(btDevice);
                                break;
                            }
                        }
                    }
                });
            }
        });
    }

    public boolean isCONNECTING() {
        return CONNECTING;
    }

    /**
     * @apiNote 使用记住的蓝牙连接打印机
     */
    public void defaultConnection() {
        // Without a saved address nothing happens; only bonded devices are searched, so a
        // remembered but unpaired printer is not opened.
        String address = BluePreferences.getBlueAddress(context);
        if (address == null)
            return;

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice btDevice : devices) {
            // The first bonded device whose address matches gets the connection; the loop ends
            // there.
            if (btDevice.getAddress().equals(address)) {

                mPrinter = new PrinterInstance(context, btDevice, mHandler);
                mPrinter.openConnection();
                break;

            }
        }

    }

    /**
     * 连接结果
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        // Both values default to the not-connected text, and only case 101 replaces them with the
        // saved name and address.
        public void handleMessage(android.os.Message msg) {

            String name = context.getString(R.string.no_connect_blue_tooth);
            String address = name;
            // Example: 102 calls disConnect with the failure text, the listeners get the
            // not-connected text twice, CONNECTING turns false and all listeners are removed;
            // isHasPrinter turns false only later, when the pool task runs.
            switch (msg.what) {
                // 连接成功
                case 101:
                    // Set before the listeners are notified, so isConnect already returns true
                    // inside their callbacks.
                    isHasPrinter = true;
                    AppUtils.showToast(context, context.getString(R.string.connection_success));
                    name = BluePreferences.getBlueName(context);
                    address = BluePreferences.getBlueAddress(context);
                    if (connectSuccess != null) {
                        connectSuccess.success();
                    }
                    break;
                // 连接失败
                case 102:
                    disConnect(context.getString(R.string.connection_fail));
                    break;
                // 连接断开
                case 103:
                    disConnect(context.getString(R.string.bluetooth_disconnect));
                    break;
                default:
                    break;
            }

            // Runs for every message, unknown codes included. Callbacks must not add or remove
            // listeners, or the for-each over the ArrayList throws
            // ConcurrentModificationException.
            for (BluetoothChangLister bluetoothChangLister : bluetoothChangListerList) {
                bluetoothChangLister.chang(name, address);
            }

            CONNECTING = false;

            // After any message other than 101 the listener list is emptied, so screens must
            // register again before the next connection attempt.
            if (name.equals(context.getString(R.string.no_connect_blue_tooth))) {
                removeAllBluetoothChangLister();
            }

        }
    };

    /**
     * @param hasMultiDilutionRatio true表示有不同的稀释倍数
     */
    public void printListByLimits(List<PF300Data> mList, List<String> limits, boolean hasMultiDilutionRatio, int meanType, boolean isHJ1331) {

        // Every print task catches and logs its own exception, so a failed print does not end the
        // pool thread; the toast differs only by the dilution-ratio flag.
        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    if (hasMultiDilutionRatio) {
                        AppUtils.showToastOnMainThread(context, "所选数据存在不同的稀释倍数。正在打印，请稍候……");

                    } else
                        AppUtils.showToastOnMainThread(context, "正在打印，请稍候……");

                    // The conversion factor comes from preferences and is 0 when the key was never
                    // stored.
                    PrintUtils.printText(mList, mPrinter, limits, PreferencesUtils.getInt(context, "CONVERTED_CONCENTRATION_FACTOR_KEY", 0), meanType, isHJ1331);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same pattern as printListByLimits but without the dilution toast, meanType or isHJ1331.
     */
    public void printFileList(List<PF300Data> data, List<String> limits) {
        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppUtils.showToastOnMainThread(context, "正在打印...请稍候");
                    PrintUtils.printFileText(data, mPrinter, limits,
                            PreferencesUtils.getInt(context, "CONVERTED_CONCENTRATION_FACTOR_KEY", 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 直接打印最近实时数据，不带限值
     */
    public void printList(List<PF300Data> mList) {

        // Prints the given records with no limits, through printTextRealTime.
        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppUtils.showToastOnMainThread(context, "正在打印...请稍候");
                    PrintUtils.printTextRealTime(mList, mPrinter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hands the list to PrintUtils.printTotal on a pool thread.
     */
    public void printTotal(List<PF300Data> mList) {
        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppUtils.showToastOnMainThread(context, "正在打印...请稍候");
                    PrintUtils.printTotal(mList, mPrinter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打印烟气碳氢和烟气计算
     *
     * @param hasMultiDilutionRatio true表示有不同的稀释倍数
     */
    public void printTotalWithSmokeData(List<PrintRowBean> totalList, List<PrintRowBean> calcList, List<String> unitList, List<PF300Data> data, boolean hasMultiDilutionRatio) {

        // The toast differs only by the dilution-ratio flag; the summary rows, calculation rows,
        // units and raw records all go to one PrintUtils call.
        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    if (hasMultiDilutionRatio) {
                        AppUtils.showToastOnMainThread(context, "所选数据存在不同的稀释倍数。正在打印，请稍候……");

                    } else
                        AppUtils.showToastOnMainThread(context, "正在打印，请稍候……");

                    PrintUtils.printTotalWithSmokeData(totalList, calcList, unitList, data, mPrinter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Prints O3 summary rows and their records together.
     */
    public void printTotalO3(List<PrintRowBean> totalList, List<O3Data> data) {
        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    AppUtils.showToastOnMainThread(context, "正在打印...请稍候");
                    PrintUtils.printTotalO3(totalList, data, mPrinter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void printPF300Data(PF300Data data, List<String> unitList) {
        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppUtils.showToastOnMainThread(context, "正在打印...请稍候");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pyxis打印
     *
     * @param dataList  数据列表
     * @param isPpm     是否显示ppm单位
     * @param isMg_m3   是否显示mg/m3单位
     * @param printTime 是否显示时间
     */
    public void printPyxisList(List<PyxisData> dataList, boolean isPpm, boolean isMg_m3, boolean printTime) {
        // The unit and time flags go through unchanged; which columns appear is decided in
        // printPyxisText.
        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppUtils.showToastOnMainThread(context, "正在打印...请稍候");

                    PrintUtils.printPyxisText(dataList, isPpm, isMg_m3, printTime, mPrinter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pyxis打印，按选择的单位和项目；列表均值或每条的一小时均值
     */
    public void printPyxisList(List<PyxisData> dataList, boolean ppb, boolean ppm, boolean mgm3, boolean deviceNo, boolean method,
                               boolean avg, boolean lastHourAvg, boolean location, boolean printTime) {
        // Same pattern in lambda form; avg and lastHourAvg choose between a list mean and each
        // record's one-hour mean.
        HKApplication.getInstance().getCachedThreadPool().execute(() -> {
            try {
                AppUtils.showToastOnMainThread(context, "正在打印...请稍候");
                PrintUtils.printPyxisItems(dataList, ppb, ppm, mgm3, deviceNo, method, avg, lastHourAvg, location, printTime, mPrinter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Pyxis打印 CSV 文件：打印文件中有的列
     */
    public void printPyxisListByColumns(List<PyxisData> dataList, boolean deviceNo, boolean method, boolean ppm, boolean ppb, boolean mgm3,
                                        boolean avg, boolean lastHourAvg, boolean location, boolean printTime) {
        // Only reorders the flags: this method takes deviceNo and method first, the overload takes
        // ppb, ppm and mgm3 first.
        printPyxisList(dataList, ppb, ppm, mgm3, deviceNo, method, avg, lastHourAvg, location, printTime);
    }

    /**
     * 检出限计算
     */
    public void printDetectLimitCalc(List<PF300Data> dataList, String analysisBy, String unit, String calcResult) {
        // The calculation result arrives as a ready string and is printed with the records behind
        // it.
        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppUtils.showToastOnMainThread(context, "正在打印...请稍候");
                    PrintUtils.printDetectLimitCalc(dataList, analysisBy, unit, calcResult, mPrinter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Beijing detection limit, repeatability or accuracy of Pyxis records (tag "DL", "RP" or "AC"). */
    public void printDetectLimitCalcBj(List<PyxisData> dataList, String tag, String type, String result, String unit,
                                       boolean ppb, boolean ppm, boolean mgm3) {
        // tag picks the section ("DL", "RP" or "AC"), and the three unit flags choose which
        // concentrations are shown.
        HKApplication.getInstance().getCachedThreadPool().execute(() -> {
            try {
                AppUtils.showToastOnMainThread(context, "正在打印...请稍候");
                PrintUtils.printDetectLimitCalcBj(dataList, tag, type, result, unit, ppb, ppm, mgm3, mPrinter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Short overload that prints only the unit choices, through printO3Text instead of
     * printO3Items.
     */
    public void printO3List(List<O3Data> dataList,boolean isUg_m3,boolean isNmol_Mol) {
        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppUtils.showToastOnMainThread(context, "正在打印...请稍候");
                    PrintUtils.printO3Text(dataList,isUg_m3,isNmol_Mol,mPrinter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /** O3 records with the chosen units and items (name, place, user, temperature, pressure, location). */
    public void printO3List(List<O3Data> dataList, boolean isUg_m3, boolean isNmol_Mol, boolean name, boolean place,
                            boolean userInfo, boolean temperature, boolean pressure, boolean location) {
        // Every item flag goes straight to printO3Items.
        HKApplication.getInstance().getCachedThreadPool().execute(() -> {
            try {
                AppUtils.showToastOnMainThread(context, "正在打印...请稍候");
                PrintUtils.printO3Items(dataList, isUg_m3, isNmol_Mol, name, place, userInfo, temperature, pressure, location, mPrinter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /** O3 averages (minute, 1 h, 8 h): each prints like a record, timed by its start. */
    public void printO3AvgList(List<O3AvgData> dataList, boolean isUg_m3, boolean isNmol_Mol, boolean name, boolean place,
                               boolean userInfo, boolean location) {
        // Builds O3Data records on the calling thread before any printing starts; an empty list
        // leads to an empty print job.
        List<O3Data> records = new ArrayList<>();
        for (O3AvgData avg : dataList) {
            // Each average becomes one record timed by its start. Its ug/m3 value fills two slots
            // next to the nmol/mol value, and the three numeric slots after them are 0.
            records.add(new O3Data(null, avg.getStartTime(), avg.getName(), avg.getPlace(), avg.getUserInfo(), avg.getConcentrationUg_M3(), null,
                    avg.getConcentrationUg_M3(), avg.getConcentrationNmol_Mol(), 0, 0, 0, avg.getLatitude(), avg.getLongitude(), false, false));
        }
        // Temperature and pressure are always passed as false, so average lists never print those
        // items.
        printO3List(records, isUg_m3, isNmol_Mol, name, place, userInfo, false, false, location);
    }
}
