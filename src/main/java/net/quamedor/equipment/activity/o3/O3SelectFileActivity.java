/*
 * Lists the data files of one kind (PF300, BTEX or O3, chosen by the EXTRA_TYPE extra) from the
 * app's root folder and lets the user delete, preview, share, mail, print or copy each file to a
 * USB mass-storage device. Listing depends on storage permission: initData asks for it, and
 * onRequestPermissionsResult either calls getFiles or finishes. Printing runs from
 * onPrintFileClick through judgeAndOpenprinter to printData, which share the file held in
 * mCsvFilePath. A USB copy runs from discoverUsbDevice, through a permission broadcast if one is
 * needed, to setupUsbDevice and CopyToUsbTask, which share mSelectedFile, massStorageDevices and
 * currentFs. The broadcast receiver is registered in onStart and unregistered in onStop, where the
 * first USB device is also closed.
 */
package net.quamedor.equipment.activity.o3;

import android.Manifest;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.norvotro.utils.FileConversionUtils;
import cn.com.norvotro.utils.FileSearchUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.fs.UsbFile;
import com.github.mjdev.libaums.fs.UsbFileStreamFactory;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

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
import net.quamedor.equipment.activity.o3.server.O3ServerWebViewActivity;
import net.quamedor.equipment.activity.presenter.SendMailActivity;
import net.quamedor.equipment.activity.view.CommonDelegate;
import net.quamedor.equipment.adapter.SelectFileItemAdapter;
import net.quamedor.equipment.base.BaseMVPActivity;
import net.quamedor.equipment.base.Constants;
import net.quamedor.equipment.base.EventConstConfig;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.O3AvgData;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.interfaces.IBaseTitleCallBackInterface;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.utils.ComUtils;
import net.quamedor.equipment.utils.FileStringUtils;

/**
 * Serves as its own title-bar callback, so the back and close buttons both just finish the
 * activity.
 */
public class O3SelectFileActivity extends BaseMVPActivity<CommonDelegate> implements IBaseTitleCallBackInterface {

    /**
     * The caller must put one of the TYPE values under this key, because getFiles reads it to
     * decide which files to keep.
     */
    public static final String EXTRA_TYPE = "extra_type";

    /**
     * Holds the filtered files in display order; the adapter is refreshed from this list after
     * loading and after each delete, so indexes passed back by the adapter refer to it.
     */
    private List<FileSearchUtils.FilePath> mList = new ArrayList<>();
    private SelectFileItemAdapter adapter;
    private CommonDialog mDialog;

    /**
     * String values compared against the EXTRA_TYPE extra; each one picks a file-name suffix rule
     * in getFiles.
     */
    public interface TYPE {
        String PF300 = "pf300";
        String BTEX = "btex";
        String O3 = "03";
    }

    @Override
    public void initViewOther() {

        viewDelegate.setOnDelegateClickCallBack(this);

        viewDelegate.getTxtBaseTitle().setText(ResourceUtils.getString(R.string.text_file));
        viewDelegate.getBackBtn().setVisibility(View.VISIBLE);

        // The adapter's click listener is the entry point for every per-file action, so it must be
        // set before the list is filled.
        adapter = new SelectFileItemAdapter(mCurrentActivity);
        adapter.setOnSelectFileListItemClickListener(new SelectFileItemAdapter.OnSelectFileListItemClickListener() {

            @Override
            public void onSelectFileListItemClick(FileSearchUtils.FilePath entry) {
                // Index 0 of the send_options array mails the file and index 1 copies it to USB;
                // any other index does nothing.
                new AlertDialog.Builder(O3SelectFileActivity.this)
                        .setItems(R.array.send_options, (dialog, which) -> {
                            switch (which) {
                                case 0:
                                    SendMailActivity.actionStart(mCurrentActivity, entry.getPath());
                                    break;
                                case 1:
                                    // Stored before discovery because the copy can start later
                                    // from the permission broadcast, and setupUsbDevice only
                                    // copies when this field is set.
                                    mSelectedFile = entry;
                                    discoverUsbDevice();
                                    break;
                            }
                        }).show();
            }

            @Override
            public void onDeleteFileClick(int index) {
                // Deletion needs confirmation; the index is captured when the dialog opens and is
                // used unchanged when the user confirms.
                CommonDialog deleteConfirmDialog = new CommonDialog(mCurrentActivity);
                deleteConfirmDialog.setMessage(ResourceUtils.getString(R.string.text_dialog_delete_file_confirm));
                deleteConfirmDialog.setType(CommonDialog.MODE_BOTH);
                deleteConfirmDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
                    @Override
                    public void onSubmit(CommonDialog commonDialog) {
                        commonDialog.dismissLoading();
                        // The file is removed from disk first, then from mList by the same index,
                        // so that the list shown matches the folder contents.
                        FileSearchUtils.deleteQuietly(mList.get(index).getPath());
                        mList.remove(index);
                        adapter.setLists(mList);
                    }

                    @Override
                    public void onCancel(CommonDialog commonDialog) {
                        commonDialog.dismissLoading();
                    }
                });
                deleteConfirmDialog.show();
            }

            @Override
            public void onPreview(FileSearchUtils.FilePath entry) {
                Intent intent = new Intent();
                intent.setClass(O3SelectFileActivity.this, O3ServerWebViewActivity.class);
                intent.putExtra("path", entry.getPath());
                startActivity(intent);
            }

            @Override
            public void onShare(FileSearchUtils.FilePath entry) {

                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);//设置分享行为

                File file = new File(entry.getPath());
                // The authority is the package name plus ".fileprovider", which has to match a
                // FileProvider declared for this app, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(O3SelectFileActivity.this, getApplicationContext().getPackageName() + ".fileprovider", file);

                if (file.exists()) {
                    // The MIME type is picked by extension only: names ending in ".png" in any
                    // case are shared as images and everything else as text. If the file no longer
                    // exists, nothing is sent.
                    if (entry.getPath().toLowerCase().endsWith(".png")) {
                        share_intent.setType("image/*");  //设置分享内容的类型
                    } else {
                        share_intent.setType("text/*");
                    }
                    share_intent.putExtra(Intent.EXTRA_STREAM, uri);
                    //设置分享标题(可选)
                    share_intent.putExtra(Intent.EXTRA_SUBJECT, "分享文件...");
                    //设置提示文本(可选)
                    share_intent.putExtra(Intent.EXTRA_TEXT, "分享文件...");
                    //设置分享列表的标题
                    startActivity(Intent.createChooser(share_intent, "分享文件"));
                }
            }

            @Override
            public void onPrintFileClick(FileSearchUtils.FilePath entry) {
                if (null == entry) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_print));
                    return;
                }

                // Kept in a field because printData reads the path later, possibly after the
                // confirmation dialog below.
                mCsvFilePath = entry;

                // Counts the data rows, not counting the header line; the file is decoded as
                // GB2312, the same charset printData uses.
                int count = 0;

                File csvPath = new File(mCsvFilePath.getPath());
                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(csvPath), "GB2312"));
                    // Skips the header row, so a file with a header and 12 data rows gives count
                    // 12.
                    br.readLine();
                    while (br.readLine() != null) {
                        count++;
                    }
                    br.close();
                } catch (IOException e) {
                }

                // A count of 0 means the file has no data rows, or reading failed, because an
                // IOException leaves count at 0.
                if (count == 0) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_get_generate_file_exception));
                }

                // With more than ten rows, for example 12, the user is warned about the printer's
                // ten-row limit and printing goes ahead only after confirming.
                if (count > 10) {
                    mDialog = new CommonDialog(mCurrentActivity);
                    mDialog.setMessage(ResourceUtils.getString(R.string.text_printer_max_ten_tips));
                    mDialog.setType(CommonDialog.MODE_BOTH);
                    mDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
                        @Override
                        public void onSubmit(CommonDialog commonDialog) {
                            commonDialog.dismissLoading();
                            judgeAndOpenprinter();
                        }

                        @Override
                        public void onCancel(CommonDialog commonDialog) {
                            commonDialog.dismissLoading();
                        }
                    });
                    mDialog.setSubmit(ResourceUtils.getString(R.string.text_confirm));
                    mDialog.show();
                } else {
                    judgeAndOpenprinter();
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mCurrentActivity, LinearLayoutManager.VERTICAL, false);
        viewDelegate.getRecyclerView().setLayoutManager(linearLayoutManager);
        viewDelegate.getRecyclerView().setAdapter(adapter);

    }

    /**
     * Prints at once if the printer manager is already connected. Otherwise it looks for a
     * connected Bluetooth print device and starts opening it, without calling printData on that
     * path.
     */
    private void judgeAndOpenprinter() {


        if (PrintfManager.getInstance(O3SelectFileActivity.this).isConnect()) {

            printData();

            return;
        }

        // Without a Bluetooth manager instance there is no device list to search, so the user is
        // asked to connect a printer.
        BtManager btManager = BtManager.getBtManagerNullable();
        if (null == btManager) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
            return;
        }

        List<BtDevice> devices = btManager.getConnectedDevices();
        // Only the first connected device whose name ComUtils.isPrintDevice accepts is used; if
        // none qualifies, the method returns without a message.
        for (BtDevice device : devices) {
            if (ComUtils.isPrintDevice(device.getName())) {

                if (!PrintfManager.getInstance(mCurrentActivity).isConnect()) {
                    // Opening the printer runs on the app's cached thread pool so that the UI
                    // thread is not blocked; the toast tells the user a connection is in progress.
                    HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            PrintfManager.getInstance(mCurrentActivity).openPrinter(device.getBluetoothDevice());
                        }
                    });
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_print_connecting));
                } else {
                    printData();
                }


                break;
            }
        }

    }

    /**
     * Reads only the header of mCsvFilePath to choose the record type and the unit flags, then
     * parses the whole file with FileStringUtils and sends the rows to the printer.
     */
    private void printData() {
        boolean tenMinute = true;
        boolean ugunit = false;
        boolean nmolmol = false;
        BufferedReader br;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(mCsvFilePath.getPath()), "GB2312"));
            // Only the first line is needed, so the reader is closed right after; an empty file
            // returns without printing.
            String line = br.readLine();

            br.close();

            if (null == line) {
                return;
            }

            String[] firstline = line.split(",");
            // A header column starting with the CONCENTRATION constant marks per-sample O3 data;
            // without one, the file is treated as averaged (ten-minute) data. A column ending in
            // μg/m3 or nmol/mol sets the matching unit flag.
            for (String str : firstline) {
                if (str.startsWith(Constants.O3Data.CONCENTRATION)) {
                    tenMinute = false;
                }

                if (str.endsWith("μg/m3")) {
                    ugunit = true;
                }

                if (str.endsWith("nmol/mol")) {
                    nmolmol = true;
                }
            }

            // Averaged files are parsed into O3AvgData and per-sample files into O3Data; in both
            // cases an empty parse result shows a message instead of printing.
            if (tenMinute) {

                List<O3AvgData> o3DataList = FileStringUtils.getO3AvgPrintCsvList(mCsvFilePath, ugunit, nmolmol);

                if (o3DataList.isEmpty()) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_not_conform_to_the_requirements_of_the_data));
                    return;
                }

                PrintfManager.getInstance(mCurrentActivity).printO3AvgList(o3DataList, ugunit, nmolmol, true, true, true, false);
            } else {
                List<O3Data> o3DataList = FileStringUtils.getO3PrintCsvList(mCsvFilePath, ugunit, nmolmol);

                if (o3DataList.isEmpty()) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_not_conform_to_the_requirements_of_the_data));
                    return;
                }

                PrintfManager.getInstance(mCurrentActivity).printO3List(o3DataList, ugunit, nmolmol, true, true, true, true, true, false);
            }
        } catch (Exception e) {
            Log.e("printData: o3", "" + e.toString());
        }


    }

    /**
     * The file chosen for printing; onPrintFileClick sets it and printData reads it.
     */
    private FileSearchUtils.FilePath mCsvFilePath;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Files are listed only once write-storage permission is held. If a rationale is needed, a
        // dialog explains it first, and cancelling that dialog closes the activity.
        if (ContextCompat.checkSelfPermission(mCurrentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mCurrentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                CommonDialog permissionDialog = new CommonDialog(mCurrentActivity);
                permissionDialog.setMessage(ResourceUtils.getString(R.string.storage_permissions_remind));
                permissionDialog.setType(CommonDialog.MODE_BOTH);
                permissionDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
                    @Override
                    public void onSubmit(CommonDialog commonDialog) {
                        commonDialog.dismissLoading();
                        ActivityCompat.requestPermissions(mCurrentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EventConstConfig.CODE_FOR_STORAGE_PERMISSION);
                    }

                    @Override
                    public void onCancel(CommonDialog commonDialog) {
                        commonDialog.dismissLoading();
                        finish();
                    }
                });

                permissionDialog.show();
            } else {
                ActivityCompat.requestPermissions(mCurrentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EventConstConfig.CODE_FOR_STORAGE_PERMISSION);
            }
        } else {
            getFiles();
        }
    }

    /**
     * Reads every file under the root folder and keeps those whose base name fits the requested
     * type; mList is then pushed to the adapter even when the search returns null.
     */
    private void getFiles() {
        List<FileSearchUtils.FilePath> list = FileSearchUtils.getAllFileList(FileConversionUtils.ROOT_FOLDER_NAME, ".");
        if (null != list) {
            // Each flag compares the EXTRA_TYPE extra with one TYPE value, so at most one of them
            // is true.
            boolean isPF300 = getIntent().getStringExtra(EXTRA_TYPE).equals(TYPE.PF300);
            boolean isBTEX = getIntent().getStringExtra(EXTRA_TYPE).equals(TYPE.BTEX);
            boolean isO3 = getIntent().getStringExtra(EXTRA_TYPE).equals(TYPE.O3);

            List<FileSearchUtils.FilePath> tmp = new ArrayList<>();

            for (FileSearchUtils.FilePath file : list) {

                // The name is split on dots and the part before the last dot is tested; for
                // "run1_o3.csv" that part is "run1_o3".
                String[] arr = file.getName().split("\\.");

                if (isBTEX) {
                    // BTEX keeps base names ending in "_btex", and O3 keeps names ending in "_o3".
                    if (arr[arr.length - 2].endsWith("_btex")) {
                        tmp.add(file);
                    }
                } else if (isO3) {
                    if (arr[arr.length - 2].endsWith("_o3")) {
                        tmp.add(file);
                    }
                } else if (isPF300) {
                    // PF300 keeps every file whose base name ends in neither "_btex" nor "_o3".
                    if (!arr[arr.length - 2].endsWith("_btex") && !arr[arr.length - 2].endsWith("_o3")) {
                        tmp.add(file);
                    }
                }
            }

            mList.addAll(tmp);
        }
        // The adapter gets the same list instance that the delete handler later changes.
        adapter.setLists(mList);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This check runs on every resume, so the no-data toast shows again each time the user
        // comes back to an empty list.
        if (mList.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_temporarily_no_data));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered on every start and unregistered in onStop.
        IntentFilter filter2 = new IntentFilter(ACTION_USB_PERMISSION);
        // The same receiver handles both the permission reply and device removal, and it only
        // hears broadcasts between onStart and onStop.
        filter2.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(mUsbPermissionReceiver, filter2);
    }

    @Override
    public void onClickForBackBtn() {
        finish();
    }

    @Override
    public void onClickForCloseBtn() {
        finish();
    }

    @Override
    public void onClickForRightBtn() {
    }

    /**
     * usb
     */
    private static final String ACTION_USB_PERMISSION = "USB_PERMISSION";
    /**
     * Filled by discoverUsbDevice; only element 0 is ever initialised, copied to or closed.
     */
    private UsbMassStorageDevice[] massStorageDevices;
    /**
     * The file system of the first partition, set by setupUsbDevice and written to by
     * CopyToUsbTask.
     */
    private FileSystem currentFs;

    /**
     * The file chosen for a USB copy; setupUsbDevice starts a copy only when this is non-null.
     */
    private FileSearchUtils.FilePath mSelectedFile;

    /**
     * Finds attached mass-storage devices and either sets up the first one directly or asks the
     * system for permission. The reply arrives as an ACTION_USB_PERMISSION broadcast.
     */
    private void discoverUsbDevice() {

        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        massStorageDevices = UsbMassStorageDevice.getMassStorageDevices(this); // usb phones etc (1st iteration)

        if (massStorageDevices.length == 0) {
            Log.i("discoverDevice", "no device found!");
            ToastUtils.showTextToastGCST(getString(R.string.no_usb_device_found));
            return;
        }
        // If the activity was started with a USB device extra that already has permission, no
        // request is needed.
        UsbDevice usbDevice = getIntent().getParcelableExtra(UsbManager.EXTRA_DEVICE); // usb storage (e.g. stick) (2nd iteration)

        if (usbDevice != null && usbManager.hasPermission(usbDevice)) {
            Log.i("discoverDevice", "received usb device via intent");
            // usb storage (e.g. stick) (2nd iteration)
            setupUsbDevice();
        } else {
            // usb phones etc (1st iteration)
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);
            // Permission is asked only for the first device; when it is granted,
            // mUsbPermissionReceiver calls setupUsbDevice.
            usbManager.requestPermission(massStorageDevices[0].getUsbDevice(), pi);
        }
    }

    /**
     * Initialises the first device and mounts its first partition; init has to succeed before
     * partitions can be read. Any IOException is shown to the user as a long toast.
     */
    private void setupUsbDevice() {
        try {
            massStorageDevices[0].init();
            // only uses the first partition on the device

            currentFs = massStorageDevices[0].getPartitions().get(0).getFileSystem();
            Log.i("setupDevice", "Capacity: " + currentFs.getCapacity());
            Log.i("setupDevice", "Occupied Space: " + currentFs.getOccupiedSpace());
            Log.i("setupDevice", "Free Space: " + currentFs.getFreeSpace());
            Log.i("setupDevice", "Chunk size: " + currentFs.getChunkSize());

            // The copy starts only if a file was chosen, so a mount with no selection just logs
            // the sizes.
            if (mSelectedFile != null) {
                CopyToUsbTask copyToUsbTask = new CopyToUsbTask();
                copyToUsbTask.execute();
            }
        } catch (IOException e) {
            Log.e("setupDevice", "error setting up device", e);
            ToastUtils.showTextToastLongTime(getString(R.string.setup_usb_device_error, e.toString()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request is handled; empty result arrays, as when the request is
        // interrupted, close the activity as a denial does.
        if (requestCode == EventConstConfig.CODE_FOR_STORAGE_PERMISSION) {
            if (permissions.length == 0 || grantResults.length == 0) {
                finish();
                return;
            }

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getFiles();
            } else {
                finish();
            }
        }
    }

    /**
     * Sets up the device when a permission broadcast says permission was granted, and closes the
     * first device when any USB device is detached.
     */
    private final BroadcastReceiver mUsbPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast without an action is ignored, because the switch below cannot take a
            // null string.
            if (null == action) return;
            switch (action) {
                case ACTION_USB_PERMISSION:
                    try {
                        UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            if (usbDevice != null) {
                                setupUsbDevice();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("mUsbPermissionReceiver", "error setting up device", e);
                        ToastUtils.showTextToastLongTime(getString(R.string.setup_usb_device_error, e.toString()));
                    }
                    break;
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    try {
                        UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (usbDevice != null) {
                            // The close on detach is wrapped in a try, so errors from a device
                            // that is already gone are only logged.
                            if (massStorageDevices.length > 0) {
                                massStorageDevices[0].close();
                            }
                        }
                    } catch (Exception e) {
                        Log.e(UsbManager.ACTION_USB_DEVICE_DETACHED, "" + e.getMessage());
                    }
                    break;
            }
        }

    };

    /**
     * Copies mSelectedFile into the root directory of currentFs on a background thread and shows a
     * modal progress dialog while it runs.
     */
    private class CopyToUsbTask extends AsyncTask<Void, Integer, Void> {

        private String name;
        /**
         * Stays -1 unless set, and while it is not positive no length is preset and no progress is
         * published, so the dialog stays indeterminate.
         */
        private long size = -1;

        /**
         * Set on an IOException in doInBackground and read in onPostExecute to decide whether to
         * show the success toast.
         */
        private boolean failed;

        private ProgressDialog dialog = new ProgressDialog(O3SelectFileActivity.this);

        CopyToUsbTask() {

            //提示框内容
            dialog.setTitle(R.string.sending_file);
            dialog.setMessage(getString(R.string.sending_file_msg));
            //能够显示进度的等待提示框
            dialog.setIndeterminate(true);
            //设置进度样式
            //设置为水平进度条的样式
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            //拦截返回键和对话框外部的点击事件
            dialog.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            long time = System.currentTimeMillis();
            // The target name is the last path segment with a timestamp inserted before the last
            // four characters, so "data_o3.csv" becomes "data_o3_<yyyy-MM-dd_HH-mm-ss>.csv".
            if (name == null) {
                String[] n = mSelectedFile.getName().split("/");
                name = n[n.length - 1];
                // insert a timestamp before the 4-character extension
                name = name.substring(0, name.length() - ".csv".length()) +
                        "_" +
                        new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(Calendar.getInstance().getTime()) +
                        name.substring(name.length() - ".csv".length());
            }
            InputStream is = null;
            OutputStream os = null;
            try {
                // The file is created in the root directory of the USB file system, and a preset
                // length is applied only when size is known.
                UsbFile mNewFile = currentFs.getRootDirectory().createFile(name);
                if (size > 0) {
                    mNewFile.setLength(size);
                }
                is = new FileInputStream(mSelectedFile.getPath());
                os = UsbFileStreamFactory.createBufferedOutputStream(mNewFile, currentFs);

                // Copies in chunks of the buffer size, writing exactly the bytes each read
                // returns.
                byte[] bytes = new byte[1337];
                int count;
                long total = 0;
                while ((count = is.read(bytes)) != -1) {
                    os.write(bytes, 0, count);
                    if (size > 0) {
                        total += count;
                        // Progress is counted in bytes, but in KiB once size exceeds
                        // Integer.MAX_VALUE so that it fits in an int; onProgressUpdate scales the
                        // maximum the same way.
                        int progress = (int) total;
                        if (size > Integer.MAX_VALUE) {
                            progress = (int) (total / 1024);
                        }
                        publishProgress(progress);
                    }
                }
                // Each stream is set to null after closing so that the finally block does not
                // close it again; the finally block only covers streams left open by an exception.
                os.close();
                os = null;
                is.close();
                is = null;
            } catch (IOException e) {
                failed = true;
                Log.e("CopyToUsbTask", "error copying!", e);
                ToastUtils.showTextToastGCST(getString(R.string.sending_file_error, e.toString()));
            } finally {
                try {
                    if (os != null) os.close();
                } catch (IOException ignored) {
                }
                try {
                    if (is != null) is.close();
                } catch (IOException ignored) {
                }
            }
            Log.d("CopyToUsbTask", "copy time: " + (System.currentTimeMillis() - time));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            dialog.dismiss();
            if (!failed) {
                ToastUtils.showTextToastGCST(getString(R.string.text_send_success));
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            dialog.setIndeterminate(false);
            // For a 3 GiB file (3221225472 bytes, above Integer.MAX_VALUE) the maximum becomes
            // 3145728 KiB, which matches the KiB progress values.
            int max = (int) size;
            if (size > Integer.MAX_VALUE) {
                max = (int) (size / 1024);
            }
            dialog.setMax(max);
            dialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onStop() {
        try {
            // Unregistering is wrapped in a try, so an exception from unregisterReceiver is logged
            // and the rest of onStop still runs.
            unregisterReceiver(mUsbPermissionReceiver);
        } catch (Exception e) {
            Log.e("unregisterReceiver", "error: ", e);
        }

        // The first device is closed on every stop, so a later copy has to pass through discovery
        // and init again.
        if (massStorageDevices != null && massStorageDevices.length > 0 && massStorageDevices[0] != null) {
            try {
                massStorageDevices[0].close();
            } catch (Exception e) {
                Log.e("closeDevice", "error: ", e);
            }
        }

        super.onStop();
    }
}
