/*
 * Lists the exported measurement files of one device family and lets the user delete, print,
 * preview, share, mail or copy each one to a USB stick. initData checks the storage permission
 * before loadFiles fills the shared files list and the adapter. A print tap counts the data rows,
 * asks for confirmation above ten rows, then goes through connectAndPrint to printData. printData
 * picks a CSV reader and printer call from the file name prefix and the EXTRA_TYPE extra. A USB
 * send stores pendingSendFile and runs discoverDevice, and the permission broadcast reaches
 * usbReceiver, whose setupDevice opens the first partition and starts CopyToUsbTask. The receiver
 * is registered in onStart and released in onStop, which also closes the open USB device.
 */
package net.quamedor.equipment.activity.presenter;

import android.Manifest;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.NonNull;

import cn.com.norvotro.utils.FileConstants;
import cn.com.norvotro.utils.FileSearchUtils;
import cn.com.norvotro.utils.FileSearchUtils.FilePath;
import cn.com.norvotro.utils.ShareUtil;
import cn.com.heaton.blelibrary.spp.BtDevice;

import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.fs.UsbFile;
import com.github.mjdev.libaums.fs.UsbFileStreamFactory;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.WebViewActivity;
import net.quamedor.equipment.activity.view.CommonDelegate;
import net.quamedor.equipment.adapter.SelectFileItemAdapter;
import net.quamedor.equipment.base.BaseMVPActivity;
import net.quamedor.equipment.base.EquipmentConfig;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.RequestCode;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.engine.PrinterManager;
import net.quamedor.equipment.entry.DetectLimitData;
import net.quamedor.equipment.interfaces.IBaseTitleCallBackInterface;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.utils.CsvUtils;
import net.quamedor.equipment.utils.QrCodeUtils;

public class SelectFileActivity extends BaseMVPActivity<CommonDelegate> implements IBaseTitleCallBackInterface {

    /**
     * Intent extra key whose value must be present and equal to one of the ExtraTypes values,
     * because loadFiles and printData call equals on it directly.
     */
    public static final String EXTRA_TYPE = "extra_type";

    // Usb 权限标识
    private static final String USB_PERMISSION_ACTION = "USB_PERMISSION";

    /**
     * Backing list of the adapter, shared by loadFiles, the delete dialog and onResume; delete
     * removes entries by adapter position, so its order must match what the adapter shows.
     */
    private List<FilePath> files = new ArrayList<>();
    private SelectFileItemAdapter fileAdapter;
    /**
     * Set by onPrintFileClick before connectAndPrint runs, and read later by printData, which may
     * run after a confirmation dialog.
     */
    private FilePath selectedFile;
    private CommonDialog confirmDialog;
    private List<MeasureRecord> entries;


    /**
     * Result of the latest discovery; only index 0 is ever initialised, copied to or closed.
     */
    private UsbMassStorageDevice[] usbDevices;
    /**
     * File system of the first partition of usbDevices[0], set by setupDevice and written to by
     * CopyToUsbTask.
     */
    private FileSystem usbFileSystem;
    /**
     * File chosen for USB sending; setupDevice starts a copy only when this is non-null, so it
     * must be set before discoverDevice runs.
     */
    private FilePath pendingSendFile;

    // usb 授权与拔出广播
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an action is ignored rather than compared.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // 用户授权广播
            if (action.equals(USB_PERMISSION_ACTION)) {
                // The granted device is only checked for null; setupDevice itself always works on
                // usbDevices[0] from the last discovery.
                try {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (usbDevice != null) {
                            setupDevice(); // 用户授权后，获取usb设备信息到本地
                        }
                    }
                } catch (Exception e) {
                    Log.e("mUsbPermissionReceiver", "error setting up device", e);
                    ToastUtils2.showLongToast(getString(R.string.setup_usb_device_error, e.toString()));
                }
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                // Any detach event closes the first discovered device, whichever device was
                // actually unplugged.
                try {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (usbDevice != null && usbDevices.length > 0) {
                        usbDevices[0].close(); // 断开usb设备的链接
                    }
                } catch (Exception e) {
                    Log.e("USB_DEVICE_DETACHED", "" + e.getMessage());
                }
            }
        }
    };

    /**
     * The title bar's right button has no action on this screen.
     */
    @Override
    public void onClickForRightBtn() {
    }

    @Override
    public void onClickForCloseBtn() {
        finish();
    }

    @Override
    public void onClickForBackBtn() {
        finish();
    }

    /**
     * Values expected in the EXTRA_TYPE extra; pf300 acts as the catch-all group in loadFiles,
     * taking every file whose base name ends in neither _btex nor _o3.
     */
    public interface ExtraTypes {

        String extraTypePf300 = "pf300";
        String extraTypeBtex = "btex";
        String extraType03 = "03";
    }
    // ------------------ Usb send ---------------

    // 发现usb设备
    private void discoverDevice() {
        // 如果没有发现usb设备，直接返回
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        // 寻找usb存储设备连接，然后setup usb设备
        if (usbDevices != null && usbDevices.length > 0 && usbDevices[0] != null) {
            // A device left from an earlier discovery is closed first, so the re-query below
            // starts from a released handle.
            try {
                usbDevices[0].close();
            } catch (Exception e) {
                Log.e("closeDevice", "error: ", e);
            }
        }
        // Re-queried on every send, so a stick plugged in after the screen opened is still found.
        usbDevices = UsbMassStorageDevice.getMassStorageDevices(this);
        if (usbDevices.length == 0) {
            Log.i("discoverDevice", "no device found!");
            // 未发现usb设备，弹吐司提示
            ToastUtils2.showCenteredToast(getString(R.string.no_usb_device_found));
            return;
        }

        // 用户授权
        UsbDevice usbDevice = getIntent().getParcelableExtra(UsbManager.EXTRA_DEVICE);
        // If the launching intent carried a device that already has permission, setup runs at
        // once; otherwise the system permission dialog is shown for the first device, and its
        // answer arrives at usbReceiver under USB_PERMISSION_ACTION.
        if (usbDevice != null && usbManager.hasPermission(usbDevice)) {
            Log.i("discoverDevice", "received usb device via intent");
            setupDevice();
        } else {
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(USB_PERMISSION_ACTION), 0);
            usbManager.requestPermission(usbDevices[0].getUsbDevice(), pi);
        }
    }

    // Usb 文件发送任务类
    private class CopyToUsbTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Starts indeterminate and only becomes a bar after the first progress update.
         */
        private ProgressDialog progressDialog;
        /**
         * Total byte count for preallocation and progress; progress is published only when this is
         * positive, otherwise the dialog stays indeterminate.
         */
        private long startOffset = -1;
        /**
         * Built on the first run from pendingSendFile's name.
         */
        private String fileName;
        /**
         * Holds the copy failure from the background thread so onPostExecute can report it on the
         * UI thread.
         */
        private IOException copyError;

        /**
         * The dialog is not cancelable, so the user cannot dismiss it while the copy is still
         * writing.
         */
        CopyToUsbTask() {
            // 初始化等待UI
            progressDialog = new ProgressDialog(SelectFileActivity.this);
            progressDialog.setTitle(R.string.sending_file);
            progressDialog.setMessage(getString(R.string.sending_file_msg));
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            long startTime = System.currentTimeMillis();
            if (fileName == null) {
                // The last four characters are treated as the extension and a timestamp goes
                // before them; for example "dir/report.csv" gives pureName "report", suffix ".csv"
                // and a target of "report_<yyyy-MM-dd_HH-mm-ss>.csv", so repeated sends do not
                // reuse a name.
                String[] strArray = pendingSendFile.getName().split("/");
                String originFileName = strArray[strArray.length - 1];
                String pureName = originFileName.substring(0, originFileName.length() - 4);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
                Calendar calendar = Calendar.getInstance();
                pureName += "_" + format.format(calendar.getTime());
                String suffix = originFileName.substring(originFileName.length() - 4);
                fileName = pureName + suffix;
            }

            try {
                // 在U盘根目录创建目标文件
                UsbFile outFile = usbFileSystem.getRootDirectory().createFile(fileName);
                // Preallocates the target to its expected length when that length is known.
                if (startOffset > 0) {
                    outFile.setLength(startOffset);
                }
                // try-with-resources closes both streams, which flushes the buffered USB stream
                // before the task reports success.
                try (InputStream is = new FileInputStream(pendingSendFile.getPath());
                     OutputStream os = UsbFileStreamFactory.createBufferedOutputStream(outFile, usbFileSystem)) {

                    // Each read moves at most 1337 bytes, so one progress update is published per
                    // chunk when progress is active.
                    byte[] buffer = new byte[1337];
                    long writesize = 0;
                    int size;
                    while ((size = is.read(buffer)) != -1) {
                        os.write(buffer, 0, size); // 写入U盘
                        if (startOffset > 0) {
                            writesize += size; // 已复制的字节数，用于显示进度
                            int intWriteSize;
                            // Totals above the int range are reported in KB, and onProgressUpdate
                            // scales the maximum the same way; for example a total of 3221225472
                            // bytes gives a max of 3145728, and after 1 MiB is written the
                            // progress is 1024.
                            if (startOffset > Integer.MAX_VALUE) {
                                // 超过 int 范围时按 KB 计算进度
                                intWriteSize = (int) (writesize / 1024);
                            } else {
                                intWriteSize = (int) writesize;
                            }
                            publishProgress(intWriteSize); // 发布进度
                        }
                    }
                }

            } catch (IOException e) {
                Log.e("CopyToUsbTask", "error copying!", e);
                copyError = e;
            }

            Log.d("CopyToUsbTask", "copy time: " + (System.currentTimeMillis() - startTime));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed before the result toast in both outcomes.
            progressDialog.dismiss(); // 关闭
            if (copyError != null) {
                ToastUtils2.showCenteredToast(getString(R.string.sending_file_error, copyError.toString()));
            } else {
                ToastUtils2.showCenteredToast(getString(R.string.text_send_success));
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show(); // 显示
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The first update switches the bar to determinate, and the max is set again on every
            // call from startOffset.
            progressDialog.setIndeterminate(false);
            int intProgess;
            // Uses the same scaling rule as doInBackground so progress and max stay in one unit.
            if (startOffset > Integer.MAX_VALUE) {
                // 超过 int 范围时按 KB 计算进度
                intProgess = (int) (startOffset / 1024);
            } else {
                intProgess = (int) startOffset;
            }
            progressDialog.setMax(intProgess);//写入最大的计数
            progressDialog.setProgress(values[0]);//设置进展
        }
    }

    // 加载生成的文件
    private void loadFiles() {
        // The extra type decides which group of names is kept.
        List<FilePath> fs = FileSearchUtils.searchFiles(FileConstants.FILE_DIR, ".");
        if (fs != null) {
            boolean showPf300Files = getIntent().getStringExtra(EXTRA_TYPE).equals(ExtraTypes.extraTypePf300);
            boolean showPyxisFiles = getIntent().getStringExtra(EXTRA_TYPE).equals(ExtraTypes.extraTypeBtex);
            boolean showO3Files = getIntent().getStringExtra(EXTRA_TYPE).equals(ExtraTypes.extraType03);

            List<FilePath> files1 = new ArrayList<>();
            for (FilePath f : fs) {
                // strs[length - 2] is the base name before the last dot; for example
                // "run_btex.csv" gives "run_btex", which falls into the btex group, while
                // "run.csv" only matches in pf300 mode.
                String[] strs = f.getName().split("\\.");
                if (showPyxisFiles && strs[strs.length - 2].endsWith("_btex")) {
                    files1.add(f);
                    continue;
                }
                if (showO3Files && strs[strs.length - 2].endsWith("_o3")) {
                    files1.add(f);
                    continue;
                }
                if (showPf300Files && !strs[strs.length - 2].endsWith("_btex") && !strs[strs.length - 2].endsWith("_o3")) {
                    files1.add(f);
                    continue;
                }
                // Names whose base ends in "chromatogram" are kept in every mode, unless an
                // earlier branch already added them.
                if (strs[strs.length - 2].endsWith("chromatogram")) {
                    files1.add(f);
                }
            }
            // Matches are appended to the existing list rather than replacing it.
            files.addAll(files1);
        }

        // The adapter is refreshed even when the search returned null, so it always reflects the
        // current list.
        fileAdapter.setLists(files);
    }

    private void connectAndPrint() {
        // When the printer manager already reports a connection, printing runs at once.
        if (PrinterManager.getInstance(this).isConnected()) {
            printData();
        } else {
            // 未连接，连接打印机
            cn.com.heaton.blelibrary.spp.BtManager btManager = cn.com.heaton.blelibrary.spp.BtManager.getBtManagerNullable();
            // No Bluetooth manager means no connection can be attempted, so the user is told to
            // connect a printer.
            if (btManager == null) {
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));
                return;
            }
            // Only the first connected device whose name passes isPrinterDevice is used; if none
            // qualifies, the method returns without a message.
            for (final BtDevice bleDevice : btManager.getConnectedDevices()) {
                if (QrCodeUtils.isPrinterDevice(bleDevice.getName())) {
                    // 判断设备的连接状态
                    if (!PrinterManager.getInstance(context).isConnected()) {
                        // 如果没有连接，连接设备
                        HKApplication.getInstance().getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                PrinterManager.getInstance(context).connectDevice(bleDevice.getBluetoothDevice());
                            }
                        });
                        ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_print_connecting));
                    } else {
                        // 打印数据
                        printData();
                    }
                    return;
                }
            }
        }
    }

    private void printData() {
        // Names starting with "DL-" are printed as detect-limit data whatever the extra type is,
        // and onPrintFileClick skips the row count for them.
        if (selectedFile.getName().startsWith("DL-")) {
            DetectLimitData detectLimitData = CsvUtils.readDetectLimitData(selectedFile);
            PrinterManager.getInstance(this).printDetectLimitCalc(detectLimitData.getRecords(),
                    detectLimitData.getMeasureMode(), detectLimitData.getUnit(), detectLimitData.getMinDetectLimit());
            return;
        }
        // pf300 files are read as GB2312; only the header line is taken here, and the reader is
        // closed before parsing the columns.
        if (getIntent().getStringExtra(EXTRA_TYPE).equals(ExtraTypes.extraTypePf300)) {
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(new File(selectedFile.getPath())), "GB2312"));
                String header = bufferedReader.readLine();
                bufferedReader.close();
                if (header == null) {
                    return;
                }
                List<String> headers = new ArrayList<>();
                String[] columns = header.split(",");
                String[] units = new String[]{getString(R.string.text_mgc_m3),
                        getString(R.string.text_Bar),
                        getString(R.string.text_C),
                        getString(R.string.text_pct),
                        getString(R.string.text_pa),
                        getString(R.string.text_kpa),
                        getString(R.string.text_m_per_s),
                        getString(R.string.text_m_2),
                        getString(R.string.text_m3_per_h),
                        getString(R.string.text_mg_m3),
                        getString(R.string.text_kg_h),
                        getString(R.string.text_m3_h)};
                // A column that ends with one of the unit strings keeps only the text before that
                // unit, so headers are printed without units.
                for (String column : columns) {
                    for (String unit : units) {
                        if (column.endsWith(unit)) {
                            column = column.split(unit)[0];
                        }
                    }
                    headers.add(column);
                }

                // Stored reference index, defaulting to 0, that is handed to the CSV reader
                // together with the cleaned headers.
                int selectedReference = ShareUtil.getInt(this, "CONVERTED_CONCENTRATION_FACTOR_KEY", 0);
                List<MeasureRecord> entries = CsvUtils.readPrintCsv(selectedFile, headers, selectedReference);

                if (entries.isEmpty()) {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_not_conform_to_the_requirements_of_the_data));
                    return;
                }

                // The first record alone decides whether limit and smoke-state columns are added
                // for the whole printout.
                if (entries.get(0).hasLimit()) {
                    headers.add(getString(R.string.text_limit));
                }
                if (entries.get(0).hasSmokeState()) {
                    headers.add(getString(R.string.text_smoke_state));
                }
                PrinterManager.getInstance(context).printFileList(entries, headers);
            } catch (Exception e) {
                Log.e("printData: pf300", e.toString() + "");
                return;
            }
        } else if (getIntent().getStringExtra(EXTRA_TYPE).equals(ExtraTypes.extraTypeBtex)) {
            // print pyxis data
            List<PyxisData> entries = CsvUtils.readConcentrationRecords(selectedFile);
            if (entries.isEmpty()) {
                ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_not_conform_to_the_requirements_of_the_data));
                return;
            }
            boolean ppmEnable = ShareUtil.getBoolean(this, "PYXIS_UNIT_PPM_KEY", true);
            boolean mgM3Enable = ShareUtil.getBoolean(this, "PYXIS_UNIT_MG_M3_KEY", false);
            PrinterManager.getInstance(context).printPyxisList(entries, ppmEnable, mgM3Enable, true);
        } else if (getIntent().getStringExtra(EXTRA_TYPE).equals(ExtraTypes.extraType03)) {
            // print O3 data
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(selectedFile.getPath()), "GB2312"));
                String header = bufferedReader.readLine();
                bufferedReader.close();
                if (header == null) {
                    return;
                }
                // Only exact matches with the export header names switch the ug/m3 and nmol/mol
                // columns on, and the same flags go to both the reader and the printer so their
                // columns line up.
                String[] columns = header.split(",");
                boolean printConcentrationUg = false;
                boolean printConcentrationNmol = false;
                for (String column : columns) {
                    if (column.equals(EquipmentConfig.ExportHeader.CONCENTRATION_UG_M3_HEADER)) {
                        printConcentrationUg = true;
                    }
                    if (column.equals(EquipmentConfig.ExportHeader.CONCENTRATION_NMOL_MOL_HEADER)) {
                        printConcentrationNmol = true;
                    }
                }

                List<O3Data> entries = CsvUtils.readO3PrintCsv(selectedFile, printConcentrationUg, printConcentrationNmol);

                if (entries.isEmpty()) {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_not_conform_to_the_requirements_of_the_data));
                    return;
                }
                PrinterManager.getInstance(context).printO3List(entries, printConcentrationUg, printConcentrationNmol);
            } catch (Exception e) {
                Log.e("printData: o3", e.toString() + "");
            }
        }
    }

    // 用户授权后，获取usb设备到本地
    private void setupDevice() {
        // Initialises the first discovered device and opens only its first partition; any
        // IOException is shown as a long toast and no copy starts.
        try {
            usbDevices[0].init();
            // 我们只获取第一个分区
            usbFileSystem = usbDevices[0].getPartitions().get(0).getFileSystem();
            Log.i("setupDevice", "Capacity: " + usbFileSystem.getCapacity());
            Log.i("setupDevice", "Occupied Space: " + usbFileSystem.getOccupiedSpace());
            Log.i("setupDevice", "Free Space: " + usbFileSystem.getFreeSpace());
            Log.i("setupDevice", "Chunk size: " + usbFileSystem.getChunkSize());

            // 如果它一直保持到这里，就不会出现异常，所选设备就可以用了
            if (pendingSendFile != null) {
                // Each successful setup with a pending file starts a new copy task.
                new CopyToUsbTask().execute(); // 启动复制
            }
        } catch (IOException e) {
            Log.e("setupDevice", "error setting up device", e);
            ToastUtils2.showLongToast(getString(R.string.setup_usb_device_error, e.toString()));
        }
    }

    // ---------------- init ----------------

    @Override
    public void initViewOther() {
        // The activity itself handles the title bar's back and close buttons, both of which finish
        // it.
        delegate.setOnDelegateClickCallBack(this);
        delegate.getTxtBaseTitle().setText(ResourceHelper.getStringRes(R.string.text_file));
        delegate.getBackBtn().setVisibility(View.VISIBLE);
        // set adapter
        fileAdapter = new SelectFileItemAdapter(context);
        fileAdapter.setOnSelectFileListItemClickListener(new SelectFileItemAdapter.OnSelectFileListItemClickListener() {

            @Override
            public void onDeleteFileClick(int position) {
                // Deletion happens only after the user confirms; the position captured at click
                // time indexes both the disk path and the list entry.
                CommonDialog deleteDialog = new CommonDialog(context);
                deleteDialog.setMessage(ResourceHelper.getStringRes(R.string.text_dialog_delete_file_confirm));
                deleteDialog.setButtonMode(CommonDialog.MODE_BOTH);
                deleteDialog.setSubmitListener(new CommonDialog.SubmitListener() {
                    @Override
                    public void onSubmit(CommonDialog dialog) {
                        dialog.dismissDialog();
                        // The file is deleted from disk first, then removed from the list, and the
                        // adapter is refreshed.
                        FileSearchUtils.deleteFile(files.get(position).getPath());
                        files.remove(position);
                        fileAdapter.setLists(files);
                    }

                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.dismissDialog();
                    }
                });
                deleteDialog.show();
            }

            @Override
            public void onPrintFileClick(FilePath file) {
                // A null file means nothing was chosen, so a prompt is shown instead of printing.
                if (file == null) {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_your_data_for_your_send));
                    return;
                }
                selectedFile = file;
                // Detect-limit files skip the row count and print straight away.
                if (selectedFile.getName().startsWith("DL-")) {
                    connectAndPrint();
                    return;
                }
                // Counts the data rows after the header line; a read error is swallowed and leaves
                // the count at 0, which shows the file-error toast.
                int countOfRow = 0;
                File inputFile = new File(selectedFile.getPath());
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                            new FileInputStream(inputFile), "GB2312"));
                    // 跳过表头
                    bufferedReader.readLine();
                    while (bufferedReader.readLine() != null) {
                        countOfRow++;
                    }
                    bufferedReader.close();
                } catch (IOException e) {
                }
                if (countOfRow == 0) {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_get_generate_file_exception));
                }
                // More than ten data rows asks for confirmation before printing; for example 11
                // rows shows the dialog, while 10 prints directly.
                if (countOfRow > 10) {
                    confirmDialog = new CommonDialog(context);
                    confirmDialog.setMessage(ResourceHelper.getStringRes(R.string.text_printer_max_ten_tips));
                    confirmDialog.setButtonMode(CommonDialog.MODE_BOTH);
                    confirmDialog.setSubmitListener(new CommonDialog.SubmitListener() {
                        @Override
                        public void onSubmit(CommonDialog dialog) {
                            dialog.dismissDialog();
                            connectAndPrint();
                        }

                        @Override
                        public void onCancel(CommonDialog dialog) {
                            dialog.dismissDialog();
                        }
                    });
                    confirmDialog.setSubmitText(ResourceHelper.getStringRes(R.string.text_confirm));
                    confirmDialog.show();
                } else {
                    connectAndPrint();
                }
            }

            // which is the index chosen in the send_options array: 0 opens the mail screen and 1
            // starts a USB send, and any other index does nothing.
            private void handleSendOption(FilePath file, DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 邮件
                        SendMailActivity.startWithFile(context, file.getPath());
                        break;
                    case 1: // Usb
                        // The file is stored before discovery because the copy starts later, from
                        // setupDevice, after the permission broadcast arrives.
                        pendingSendFile = file;
                        discoverDevice();
                        break;
                }
            }

            @Override
            public void onSelectFileListItemClick(final FilePath file) {
                new AlertDialog.Builder(SelectFileActivity.this)
                        .setItems(R.array.send_options, (dialog, which) -> {
                            handleSendOption(file, dialog, which);
                        })
                        .show();
            }

            @Override
            public void onPreview(FilePath file) {
                // The file path is passed to WebViewActivity under the "path" extra.
                Intent i = new Intent();
                i.setClass(SelectFileActivity.this, WebViewActivity.class);
                i.putExtra("path", file.getPath());
                startActivity(i);
            }

            @Override
            public void onShare(FilePath file) {
                Intent i = new Intent(Intent.ACTION_SEND);
                File srcFile = new File(file.getPath());
                Uri uri = FileProvider.getUriForFile(SelectFileActivity.this, getApplicationContext().getPackageName() + ".fileprovider", srcFile);
                if (srcFile.exists()) {
                    if (file.getPath().toLowerCase().endsWith(".png")) {
                        i.setType("image/*");
                    } else {
                        i.setType("text/*");
                    }
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                    i.putExtra(Intent.EXTRA_SUBJECT, "分享文件...");
                    i.putExtra(Intent.EXTRA_TEXT, "分享文件...");
                    startActivity(Intent.createChooser(i, "分享文件"));
                }
            }


        });

        // the manager of the recyclerview
        // recyclerview 的 布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // A vertical, non-reversed list layout is used for the file rows.
        delegate.getRecyclerView().setLayoutManager(manager);
        delegate.getRecyclerView().setAdapter(fileAdapter);
    }

    @Override
    public void initData(Bundle bundle) {
        // Files load only once write access is held; without it, either a rationale dialog or a
        // direct request is shown, and the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 权限不足
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                CommonDialog permissionDialog = new CommonDialog(context);
                permissionDialog.setMessage(ResourceHelper.getStringRes(R.string.storage_permissions_remind));
                permissionDialog.setButtonMode(CommonDialog.MODE_BOTH);
                permissionDialog.setSubmitListener(new CommonDialog.SubmitListener() {
                    @Override
                    public void onSubmit(CommonDialog dialog) {
                        dialog.dismissDialog();
                        // 请求权限
                        ActivityCompat.requestPermissions(context,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                RequestCode.WRITE_STORAGE);
                    }

                    // Declining the rationale closes the screen, because the files cannot be
                    // listed without storage access.
                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.dismissDialog();
                        // 返回
                        finish();
                    }
                });
                permissionDialog.show();
            } else {
                // 尝试请求权限
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        RequestCode.WRITE_STORAGE);
            }
        } else {
            // 加载文件
            loadFiles();
        }
    }

    // 请求权限的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 存储读写 请求码
        if (requestCode == RequestCode.WRITE_STORAGE) {
            // An empty result means the request was interrupted, so the screen closes.
            if (permissions.length == 0) {
                // 请求被中断，没有结果
                finish();
                return;
            }

            // Only the first result is checked, because a single permission is requested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 授权成功
                loadFiles();
            } else {
                // 无法写入数据，返回上一页面
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 没有文件时提示
        if (files.isEmpty()) {
            // Shows the no-data toast each time the screen resumes with an empty list.
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_temporarily_no_data));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listens for both the private permission action and detach events while the activity is
        // started, and onStop undoes this.
        IntentFilter filter = new IntentFilter(USB_PERMISSION_ACTION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(usbReceiver, filter);
    }

    @Override
    protected void onStop() {
        try {
            // Wrapped in a try block so a receiver that is not registered only logs an error
            // instead of stopping onStop.
            unregisterReceiver(usbReceiver);
        } catch (Exception e) {
            Log.e("unregisterReceiver", "error: ", e);
        }
        // The USB device is closed whenever the screen stops, so a later send repeats discovery
        // and the permission flow.
        if (usbDevices != null && usbDevices.length > 0 && usbDevices[0] != null) {
            try {
                usbDevices[0].close();
            } catch (Exception e) {
                Log.e("closeDevice", "error: ", e);
            }
        }
        super.onStop();
    }

}
