/*
 * Lists the app's saved data files for one instrument type and lets the user mail, copy to USB,
 * preview, share, delete or print each one. The launch intent's EXTRA_TYPE decides which file
 * names getFiles keeps and which CSV parser printData uses. Storage permission must be granted
 * before getFiles runs, either directly in initData or later in onRequestPermissionsResult.
 * Printing goes through judgeAndOpenprinter, which prints at once if the Bluetooth printer is
 * connected and otherwise only starts a connection. A USB copy runs as a chain: discoverUsbDevice,
 * a permission broadcast caught by mUsbPermissionReceiver, setupUsbDevice, then CopyToUsbTask on a
 * background thread.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.Manifest;
import android.annotation.SuppressLint;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.norvotro.utils.FileConversionUtils;
import cn.com.norvotro.utils.FileSearchUtils;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.fs.UsbFile;
import com.github.mjdev.libaums.fs.UsbFileStreamFactory;
import com.github.mjdev.libaums.partition.Partition;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.SendMailActivity;
import net.quamedor.equipment.activity.view.CommonDelegate;
import net.quamedor.equipment.adapter.SelectFileItemAdapter;
import net.quamedor.equipment.base.BaseMVPActivity;
import net.quamedor.equipment.base.Constants;
import net.quamedor.equipment.base.EventConstConfig;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendao.entry.PF300Data;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.entry.DetectLimitData;
import net.quamedor.equipment.interfaces.IBaseTitleCallBackInterface;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.utils.ComUtils;
import net.quamedor.equipment.utils.FileStringUtils;

/**
 * Implements the title-bar callbacks, so the back and close buttons both end this screen.
 */
public class PyxisServerSelectFileActivity extends BaseMVPActivity<CommonDelegate> implements IBaseTitleCallBackInterface {

    /**
     * Intent extra key whose value must be one of the TYPE strings. getFiles and printData call
     * equals on it without a null check, so this screen must be started with the extra set.
     */
    public static final String EXTRA_TYPE = "extra_type";

    /**
     * Values compared against EXTRA_TYPE. Each one picks a file-name filter in getFiles and a
     * print branch in printData.
     */
    public interface TYPE {
        String PF300 = "pf300";
        String BTEX = "btex";

        String O3 = "03";
    }

    /**
     * File most recently chosen for printing. printData reads it, sometimes on a later tap after
     * the printer connection has been started.
     */
    private FileSearchUtils.FilePath mCsvFilePath;

    /**
     * Backing list for the adapter. getFiles appends to it, and the delete handler removes from it
     * by position, so its order must match what the adapter shows.
     */
    private List<FileSearchUtils.FilePath> mList = new ArrayList<>();

    private List<PF300Data> mDataList;

    private SelectFileItemAdapter adapter;

    @Override
    public void initViewOther() {
        // Hides the status and navigation bars; the sticky immersive flag lets them reappear
        // briefly on a swipe.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        viewDelegate.setOnDelegateClickCallBack(this);

        viewDelegate.getTxtBaseTitle().setText(ResourceUtils.getString(R.string.text_file));
        viewDelegate.getBackBtn().setVisibility(View.VISIBLE);


        adapter = new SelectFileItemAdapter(mCurrentActivity);
        // Every row action of the file list is routed through this single listener.
        adapter.setOnSelectFileListItemClickListener(new SelectFileItemAdapter.OnSelectFileListItemClickListener() {
            @Override
            public void onSelectFileListItemClick(FileSearchUtils.FilePath entry) {
                new AlertDialog.Builder(PyxisServerSelectFileActivity.this)
                        .setItems(R.array.send_options, (di, which) -> {
                            // The position matches the order of R.array.send_options: 0 sends by
                            // mail, 1 copies to a USB drive, and any other entry is ignored.
                            switch (which) {
                                case 0://Send Mail
                                    SendMailActivity.actionStart(mCurrentActivity, entry.getPath());
                                    break;

                                case 1://Send Usb
                                    // Stored in a field because the USB copy finishes
                                    // asynchronously, after the permission broadcast.
                                    // CopyToUsbTask reads this file then, not the row that was
                                    // tapped.
                                    mSelectedFile = entry;
                                    discoverUsbDevice();
                                    break;

                                default:
                                    break;
                            }
                        }).show();
            }

            @Override
            public void onDeleteFileClick(int index) {
                CommonDialog dialog = new CommonDialog(mCurrentActivity);
                dialog.setMessage(ResourceUtils.getString(R.string.text_dialog_delete_file_confirm));
                dialog.setType(CommonDialog.MODE_BOTH);
                dialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
                    @Override
                    public void onSubmit(CommonDialog myDialog) {
                        myDialog.dismissLoading();
                        // Deletes the file on disk, then removes the same position from mList and
                        // rebinds the adapter. The index is the one captured when the row was
                        // clicked.
                        FileSearchUtils.deleteQuietly(mList.get(index).getPath());
                        mList.remove(index);
                        adapter.setLists(mList);
                    }

                    @Override
                    public void onCancel(CommonDialog myDialog) {
                        myDialog.dismissLoading();
                    }
                });
                dialog.show();
            }

            @Override
            public void onPreview(FileSearchUtils.FilePath entry) {
                Intent intent = new Intent();
                intent.setClass(PyxisServerSelectFileActivity.this, PyxisServerWebViewActivity.class);
                // The web view screen receives only the file path under the "path" key.
                intent.putExtra("path", entry.getPath());
                startActivity(intent);
            }

            @Override
            public void onShare(FileSearchUtils.FilePath entry) {
                Intent share_intent = new Intent(Intent.ACTION_SEND);

                File file = new File(entry.getPath());
                // The content URI is built from the authority package name plus ".fileprovider",
                // so a FileProvider with that authority must be declared for sharing to work.
                Uri contentUri = FileProvider.getUriForFile(PyxisServerSelectFileActivity.this, getApplicationContext().getPackageName() + ".fileprovider", file);
                // If the file no longer exists, nothing is shared and no message is shown.
                if (file.exists()) {
                    if (entry.getPath().toLowerCase().endsWith(".png")) {
                        share_intent.setType("image/*");//设置分享内容的类型
                    } else {
                        share_intent.setType("text/*");//设置分享内容的类型
                    }

                    share_intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    share_intent.putExtra(Intent.EXTRA_SUBJECT, "分享文件...");
                    share_intent.putExtra(Intent.EXTRA_TEXT, "分享文件...");

                    //创建分享的Dialog
                    share_intent = Intent.createChooser(share_intent, "分享文件");

                    startActivity(share_intent);
                }
            }

            @Override
            public void onPrintFileClick(FileSearchUtils.FilePath entry) {
                if (entry == null) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_select_your_data_for_your_send));
                    return;
                }

                mCsvFilePath = entry;
                // Detection-limit files, whose names start with "DL-", skip the row count and the
                // ten-row warning. printData parses them with its own reader.
                if (mCsvFilePath.getName().startsWith("DL-")) {
                    judgeAndOpenprinter();
                    return;
                }
                //获取文件的行数
                int line = 0;
                File file = new File(mCsvFilePath.getPath());
                try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "GB2312"))) {
                    line = 0;
                    String header = br.readLine();
                    while (br.readLine() != null) {
                        line = line + 1;
                    }
                } catch (IOException e1) {
                    Log.e("onPrintFileClick", "error reading file", e1);
                }
                if (line == 0) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_get_generate_file_exception));
                    return;
                }
                // More than ten data rows only brings up a warning; confirming it still prints the
                // whole file.
                if (line > 10) {
                    mDialog = new CommonDialog(mCurrentActivity);
                    mDialog.setMessage(ResourceUtils.getString(R.string.text_printer_max_ten_tips));
                    mDialog.setType(CommonDialog.MODE_BOTH);
                    mDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {

                        @Override
                        public void onSubmit(CommonDialog myDialog) {
                            myDialog.dismissLoading();
                            judgeAndOpenprinter();
                        }

                        @Override
                        public void onCancel(CommonDialog myDialog) {
                            myDialog.dismissLoading();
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
     * Dialog for the over-ten-rows warning, kept as a field while it is shown.
     */
    private CommonDialog mDialog;

    /**
     * Prints straight away if the printer manager is already connected. Otherwise it looks for the
     * first connected Bluetooth device whose name passes isPrintDevice and opens it on the shared
     * thread pool. In that case it returns after a "connecting" toast without printing, so the
     * user has to tap print again. If BtManager is null it asks the user to connect a printer. If
     * no connected device matches, nothing happens.
     */
    private void judgeAndOpenprinter() {
        if (PrintfManager.getInstance(this).isConnect()) {
            printData();
            return;
        }
        BtManager btManager = BtManager.getBtManagerNullable();
        if (btManager != null) {
            List<BtDevice> connectedDevices = btManager.getConnectedDevices();
            for (BtDevice item : connectedDevices) {
                if (ComUtils.isPrintDevice(item.getName())) {
                    if (!PrintfManager.getInstance(mCurrentActivity).isConnect()) {
                        // Opening the printer runs off the UI thread. The toast below is shown at
                        // once, before the connection result is known.
                        HKApplication.getInstance().getCachedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                PrintfManager.getInstance(mCurrentActivity).openPrinter(item.getBluetoothDevice());
                            }
                        });

                        ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_print_connecting));
                        return;
                    }
                    // Prints if the connection is up by the time of this check, then stops at the
                    // first matching device.
                    printData();
                    break;
                }
            }
        } else {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_please_connect_bluetooth_printer));
        }
    }

    /**
     * Chooses a parser by the "DL-" name prefix first, then by EXTRA_TYPE. Each branch reads only
     * the header line itself, decides which columns exist, lets FileStringUtils parse the rows,
     * and hands the records to PrintfManager. An empty parse result shows a "does not meet
     * requirements" toast instead of printing.
     */
    private void printData() {

        if (mCsvFilePath.getName().startsWith("DL-")) {
            // Detection-limit files carry their own type, unit and result, so the EXTRA_TYPE
            // branches below are not consulted for them.
            DetectLimitData detectLimitData = FileStringUtils.getPrintDetectLimitCsvList(mCsvFilePath);
            PrintfManager.getInstance(this).printDetectLimitCalc(detectLimitData.getPf300DataList(), detectLimitData.getType(), detectLimitData.getUnit(), detectLimitData.getResult());
            return;
        }

        if (getIntent().getStringExtra(EXTRA_TYPE).equals(TYPE.PF300)) {
            try {
                // Only the header line is read here, and the reader is closed straight after. A
                // file with no lines at all returns silently.
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(mCsvFilePath.getPath())), "GB2312"));
                String title = br.readLine();
                br.close();
                if (title == null) {
                    return;
                }
                List<String> titleList = new ArrayList<>();
                String[] titlePref = title.split(",");

                String[] COL_UNIT = {
                        getString(R.string.text_mgc_m3),
                        getString(R.string.text_Bar),
                        getString(R.string.text_C),//℃
                        getString(R.string.text_pct),
                        getString(R.string.text_pa),
                        getString(R.string.text_kpa),
                        getString(R.string.text_m_per_s),
                        getString(R.string.text_m_2),
                        getString(R.string.text_m3_per_h),
                        getString(R.string.text_mg_m3),
                        getString(R.string.text_kg_h),
                        getString(R.string.text_m3_d)
                };

                // Strips a trailing unit from each header cell so the printed titles show names
                // only. For example, a cell made of a name followed directly by the pct unit
                // string is split on that unit, and only the name is kept. Cells with no listed
                // unit are kept as they are.
                for (String it : titlePref) {
                    for (String mCOL_UNIT : COL_UNIT) {
                        if (it.endsWith(mCOL_UNIT)) {
                            it = it.split(mCOL_UNIT)[0];
                        }
                    }
                    titleList.add(it);
                }
                // The conversion factor comes from preferences and defaults to 0 when it has never
                // been saved.
                List<PF300Data> dataList = FileStringUtils.getPrintCsvList(mCsvFilePath, titleList, PreferencesUtils.getInt(this, "CONVERTED_CONCENTRATION_FACTOR_KEY", 0));
                if (dataList.isEmpty()) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_not_conform_to_the_requirements_of_the_data));
                    return;
                }

                // The limit and smoke-state title columns are added based on the first record
                // only, so all rows are printed as if they had the same columns.
                if (dataList.get(0).getHasLimit()) {
                    titleList.add(getString(R.string.text_limit));
                }
                if (dataList.get(0).getHasSmokeDetectorData()) {
                    titleList.add(getString(R.string.text_smoke_state));
                }
                PrintfManager.getInstance(mCurrentActivity).printFileList(dataList, titleList);
            } catch (Exception e) {
                Log.e("printData: pf300", "" + e.toString());
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_get_generate_file_exception));
            }
        } else if (getIntent().getStringExtra(EXTRA_TYPE).equals(TYPE.BTEX)) {
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(mCsvFilePath.getPath())), "GB2312"));

                String title = br.readLine();
                br.close();
                if (title == null) {
                    return;
                }
                String[] titlePre = title.split(",");
                // Each index stays -1 unless a header cell matches its key exactly. For example, a
                // header with the serial-number key in cell 0 and the benzene ppb heading in cell
                // 3 gives indexOfEQU 0 and indexOfPpb 3, with every other index left at -1. Only
                // the equipment and ppb columns are then enabled for printing.
                List<String> titleList = new ArrayList<>(Arrays.asList(titlePre));
                int indexOfEQU = -1;
                int indexInParentheses = -1;
                int indexMethod = -1;
                int indexOfPpm = -1;
                int indexOfPpb = -1;
                int indexOfMgM3 = -1;
                int indexLatitude = -1;
                int indexLongitude = -1;
                for (int i = 0; i < titlePre.length; i++) {
                    if (titlePre[i].equals(Constants.PyxisData.EQUIPMENT_SERIAL_NUMBER_KEY)) {
                        indexOfEQU = i;
                    } else if (titlePre[i].equals(Constants.PyxisData.USER_INFO_KEY)) {
                        indexInParentheses = i;
                    } else if (titlePre[i].equals(Constants.PyxisData.METHOD_KEY)) {
                        indexMethod = i;
                    } else if (titlePre[i].equals(Constants.PyxisData.BENZENE + " " + ResourceUtils.getString(R.string.text_ppm))) {
                        indexOfPpm = i;
                    } else if (titlePre[i].equals(Constants.PyxisData.BENZENE + " " + ResourceUtils.getString(R.string.text_ppb))) {
                        indexOfPpb = i;
                    } else if (titlePre[i].equals(Constants.PyxisData.BENZENE + " " + ResourceUtils.getString(R.string.text_mg_m3))) {
                        indexOfMgM3 = i;
                    } else if (titlePre[i].equals(Constants.PyxisData.LATITUDE_KEY)) {
                        indexLatitude = i;
                    } else if (titlePre[i].equals(Constants.PyxisData.LONGITUDE_KEY)) {
                        indexLongitude = i;
                    }
                }

                // The parser receives the raw column positions, with -1 for columns that are
                // absent.
                List<PyxisData> dataList = FileStringUtils.getPyxisPrintCsvListServer(mCsvFilePath,
                        indexOfEQU, indexInParentheses, indexMethod, indexOfPpm, indexOfPpb, indexOfMgM3, indexLatitude, indexLongitude);

                if (dataList.isEmpty()) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_not_conform_to_the_requirements_of_the_data));
                    return;
                }
                Log.i("printItem", "ppb: " + (indexOfPpb != -1) + ", ppm: " + (indexOfPpm != -1) + ", mgm3: " + (indexOfMgM3 != -1) + ", equ: " + (indexOfEQU != -1) + ", method: " + (indexMethod != -1) + ", lat: " + (indexLatitude != -1));
                Log.i("1st data", dataList.get(0).toString());
                // Each found column turns into a true flag. The two false flags and the final true
                // are passed no matter what the header contains.
                PrintfManager.getInstance(mCurrentActivity).printPyxisListByColumns(
                        dataList, indexOfEQU != -1, indexMethod != -1, indexOfPpm != -1, indexOfPpb != -1, indexOfMgM3 != -1,
                        false, false, indexLatitude != -1, true);
            } catch (Exception e) {
                Log.e("printData: btex", "" + e.toString());
                ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_get_generate_file_exception));
            }
        } else if (getIntent().getStringExtra(EXTRA_TYPE).equals(TYPE.O3)) {
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(mCsvFilePath.getPath()), "GB2312"));

                String title = br.readLine();
                br.close();
                if (title == null) {
                    return;
                }
                // O3 files are told apart only by whether the header contains the ug/m3 and
                // nmol/mol concentration headings, matched exactly. Both, one or neither may be
                // present.
                boolean isContainUg_m3Unit = false;
                boolean isContainNmol_MolUnit = false;
                String[] titlePrefix = title.split(",");
                for (String it : titlePrefix) {
                    if (it.equals(Constants.O3Data.CONCENTRATION_UG_M3)) {
                        isContainUg_m3Unit = true;
                    }
                    if (it.equals(Constants.O3Data.CONCENTRATION_NMOL_MOL)) {
                        isContainNmol_MolUnit = true;
                    }
                }

                List<O3Data> dataList = FileStringUtils.getO3PrintCsvList(mCsvFilePath, isContainUg_m3Unit, isContainNmol_MolUnit);
                if (dataList.isEmpty()) {
                    ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_not_conform_to_the_requirements_of_the_data));
                    return;
                }

                PrintfManager.getInstance(mCurrentActivity).printO3List(dataList, isContainUg_m3Unit, isContainNmol_MolUnit);
            } catch (Exception e) {
                // O3 errors are only logged. Unlike the other two branches, no toast is shown.
                Log.e("printData: o3", "" + e.toString());
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Lists the files straight away if storage write permission is already granted. Otherwise
        // it asks for it, first showing an explanation dialog when the system says one is due.
        // Cancelling that dialog closes the screen. The outcome of a request arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mCurrentActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mCurrentActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                CommonDialog dialog = new CommonDialog(mCurrentActivity);
                dialog.setMessage(ResourceUtils.getString(R.string.storage_permissions_remind));
                dialog.setType(CommonDialog.MODE_BOTH);
                dialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
                    @Override
                    public void onSubmit(CommonDialog myDialog) {
                        myDialog.dismissLoading();
                        ActivityCompat.requestPermissions(mCurrentActivity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                EventConstConfig.CODE_FOR_STORAGE_PERMISSION);
                    }

                    @Override
                    public void onCancel(CommonDialog myDialog) {
                        myDialog.dismissLoading();
                        finish();
                    }
                });
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(mCurrentActivity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        EventConstConfig.CODE_FOR_STORAGE_PERMISSION);
            }
        } else {
            getFiles();
        }
    }

    private void getFiles() {
        // Every file under the app's root folder is fetched first and then filtered by name. A
        // null result leaves mList empty, and the adapter is still bound below.
        List<FileSearchUtils.FilePath> listPath = FileSearchUtils.getAllFileList(FileConversionUtils.ROOT_FOLDER_NAME, ".");
        if (listPath != null) {
            boolean filterPF300 = getIntent().getStringExtra(EXTRA_TYPE).equals(TYPE.PF300);
            boolean filterBtex = getIntent().getStringExtra(EXTRA_TYPE).equals(TYPE.BTEX);
            boolean filterO3 = getIntent().getStringExtra(EXTRA_TYPE).equals(TYPE.O3);

            List<FileSearchUtils.FilePath> matchingFiles = new ArrayList<>();
            String[] names;
            for (FileSearchUtils.FilePath it : listPath) {
                // The name is split on dots, and the part just before the last extension is
                // tested. For example, run1_btex.csv splits into run1_btex and csv. That name is
                // kept for BTEX, dropped for PF300, and not kept for O3.
                names = it.getName().split("\\.");
                if (filterBtex) {
                    // BTEX also keeps files whose name starts with the signal-value prefix,
                    // whatever their suffix.
                    if (names[names.length - 2].endsWith("_btex") || names[0].startsWith("信号值")) {
                        matchingFiles.add(it);
                    }
                } else {
                    if (filterO3 && names[names.length - 2].endsWith("_o3")) {
                        matchingFiles.add(it);
                    } else if (filterPF300) {
                        if (!names[names.length - 2].endsWith("_btex") && !names[names.length - 2].endsWith("_o3")) {
                            matchingFiles.add(it);
                        }
                    }
                }
            }
            // Appends rather than replaces, so each call adds to what is already listed.
            mList.addAll(matchingFiles);
        }
        adapter.setLists(mList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The empty-list toast repeats on every resume.
        if (mList.isEmpty()) {
            ToastUtils.showTextToastGCST(ResourceUtils.getString(R.string.text_temporarily_no_data));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered here and unregistered in onStop, so USB permission and
        // detach broadcasts are handled only while the screen is visible.
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        // ACTION_USB_PERMISSION is this screen's own action string. It is the same one placed in
        // the PendingIntent when permission is requested in discoverUsbDevice.
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(mUsbPermissionReceiver, filter);
    }

    @Override
    public void onClickForBackBtn() {
        // The back button closes this screen.
        finish();
    }

    @Override
    public void onClickForCloseBtn() {
        // The close button also just closes this screen.
        finish();
    }

    /**
     * The right title button has no action on this screen.
     */
    @Override
    public void onClickForRightBtn() {

    }

    //region Copy file to USB device

    private static final String ACTION_USB_PERMISSION = "USB_PERMISSION";

    /**
     * Mass-storage devices found by the latest discovery. Only the first one is ever opened,
     * copied to or closed.
     */
    private UsbMassStorageDevice[] massStorageDevices;
    /**
     * File system of the first partition, set by setupUsbDevice and used by CopyToUsbTask.
     */
    private FileSystem currentFs;

    private FileSearchUtils.FilePath mSelectedFile;

    /**
     * When no mass-storage device is attached, the user gets a toast and nothing else happens. The
     * copy starts at once only if the launch intent already carries a USB device this app may use.
     * In every other case, permission is requested for the first found device, and the answer
     * comes back to mUsbPermissionReceiver.
     */
    private void discoverUsbDevice() {
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        //Find Mass Storage Devices connected on the USB host port
        massStorageDevices = UsbMassStorageDevice.getMassStorageDevices(this);

        if (massStorageDevices.length == 0) {
            Log.i("discoverDevice", "no device found!");
            ToastUtils.showTextToastGCST(getString(R.string.no_usb_device_found));
            return;
        }

        // The launch intent holds a device only if this screen was started from a USB attach
        // intent. Note that this device is checked, but the first discovered device is the one set
        // up.
        UsbDevice device = getIntent().getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (device != null && usbManager.hasPermission(device)) {
            Log.i("discoverDevice", "received usb device via intent");
            //the following method handles the case that the user has already granted permission
            // to the device.
            setupUsbDevice();
        } else {
            // Before we can set-up the device, we need permission
            // from the user to talk to the attached device.

            PendingIntent permissionIntent = PendingIntent.getBroadcast(this,
                    0, new Intent(ACTION_USB_PERMISSION), 0);

            usbManager.requestPermission(massStorageDevices[0].getUsbDevice(), permissionIntent);
        }
    }

    /**
     * The device must be initialised before its partitions are read. Only the first partition is
     * used. The copy task starts only when a file has been chosen through the USB menu entry. An
     * IOException at any step is shown in a long toast.
     */
    private void setupUsbDevice() {
        try {
            //before interacting with a device you need to call init()!
            massStorageDevices[0].init();

            //Only uses the first partition on the device
            Partition partition = massStorageDevices[0].getPartitions().get(0);
            currentFs = partition.getFileSystem();
            //currentFs.getRootDirectory() holds list of files and folders
            Log.i("setupDevice", "Capacity: " + currentFs.getCapacity());
            Log.i("setupDevice", "Occupied Space: " + currentFs.getOccupiedSpace());
            Log.i("setupDevice", "Free Space: " + currentFs.getFreeSpace());
            Log.i("setupDevice", "Chunk size: " + currentFs.getChunkSize());

            if (mSelectedFile != null) {
                new CopyToUsbTask().execute();
            }

        } catch (IOException e) {
            Log.e("setupDevice", "error setting up device", e);
            ToastUtils.showTextToastLongTime(getString(R.string.setup_usb_device_error,
                    e.toString()));
        }
    }

    /**
     * Registered only between onStart and onStop. A permission answer that arrives after onStop is
     * missed, and the copy never starts.
     */
    private final BroadcastReceiver mUsbPermissionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case ACTION_USB_PERMISSION:
                    try {
                        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        boolean permissionGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                        // A denied request, or a grant without a device extra, ends here silently
                        // with no message.
                        if (permissionGranted) { //User has allowed USB to R/W files
                            if (device != null) {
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
                        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        // If no discovery has run yet, massStorageDevices is null. The resulting
                        // exception is caught and only logged.
                        if (device != null) {
                            if (massStorageDevices.length > 0) {
                                massStorageDevices[0].close();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("USB_DEVICE_DETACHED", "" + e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("SimpleDateFormat")
    private class CopyToUsbTask extends AsyncTask<Void, Integer, Void> {
        /**
         * A value of -1 means the length is unknown. The target length is then not preset, no
         * progress is published, and the dialog stays indeterminate.
         */
        private long size = -1;
        private ProgressDialog dialog;
        private String name;
        /**
         * Set on the worker thread when copying fails and read in onPostExecute on the UI thread
         * to choose the result toast.
         */
        private String error;

        CopyToUsbTask() {
            dialog = new ProgressDialog(PyxisServerSelectFileActivity.this);
            dialog.setTitle(R.string.sending_file);
            dialog.setMessage(getString(R.string.sending_file_msg));
            dialog.setIndeterminate(true);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... Void) {

            long time = System.currentTimeMillis();

            // Adds a timestamp before the last four characters, so ".csv" or ".png" stays at the
            // end. For example, report.csv becomes report_, then a yyyy-MM-dd_HH-mm-ss stamp, then
            // .csv. The code assumes a four-character extension.
            if (name == null) {
                String[] split = mSelectedFile.getName().split("/");
                name = split[split.length - 1];
                name = name.substring(0, name.length() - 4) + "_"
                        + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
                        java.util.Locale.getDefault()).
                        format(Calendar.getInstance().getTime())
                        + name.substring(name.length() - 4);
            }

            try {
                UsbFile root = currentFs.getRootDirectory();
                // The file is created directly in the drive's root directory under the timestamped
                // name, so repeated copies do not reuse a name.
                UsbFile file = root.createFile(name);
                if (size > 0) {
                    file.setLength(size);
                }

                // try-with-resources closes both streams even when a read or write fails partway
                // through.
                try (InputStream is = new FileInputStream(mSelectedFile.getPath());
                     OutputStream os = UsbFileStreamFactory.createBufferedOutputStream(file, currentFs)) {

                // Copies in 1337-byte chunks until read returns -1; only the i bytes actually read
                // are written each time.
                byte[] bytes = new byte[1337];
                long offset = 0;
                int i;
                while ((i = is.read(bytes)) != -1) {
                    os.write(bytes, 0, i);
                    if (size > 0) {
                        offset += i;
                        int progress;
                        // Files larger than Integer.MAX_VALUE bytes report progress in KiB so the
                        // value fits an int. onProgressUpdate must scale the maximum the same way.
                        // For example, a 3 GiB file gives a max of 3145728, and after 1 GiB has
                        // been copied the progress is 1048576.
                        if (size > Integer.MAX_VALUE) {
                            progress = (int) (offset / 1024);
                        } else {
                            progress = (int) offset;
                        }
                        publishProgress(progress);
                    }
                }

                // Closing the buffered output stream at the end of this block flushes the
                // remaining bytes to the USB file.
                }
            } catch (IOException e) {
                // The error is kept rather than rethrown, so onPostExecute still runs and closes
                // the dialog.
                Log.e("CopyToUsbTask", "error copying!", e);
                error = e.toString();
            }
            Log.d("CopyToUsbTask", "copy time: " + (System.currentTimeMillis() - time));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after the copy and shows either the stored error text or the
            // success toast.
            dialog.dismiss();
            if (error != null) {
                ToastUtils.showTextToastGCST(getString(R.string.sending_file_error, error));
            } else {
                ToastUtils.showTextToastGCST(getString(R.string.text_send_success));
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The first progress update switches the dialog from indeterminate to a bar. The max
            // uses the same KiB rule as doInBackground so both values share one scale.
            dialog.setIndeterminate(false);

            int max;
            if (size > Integer.MAX_VALUE) {
                max = (int) (size / 1024);
            } else {
                max = (int) size;
            }

            dialog.setMax(max);
            dialog.setProgress(values[0]);
        }
    }
    //endregion

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array means the request was interrupted and is treated as a
        // refusal. Otherwise only the first result counts: granted loads the file list, denied
        // closes the screen.
        if (requestCode == EventConstConfig.CODE_FOR_STORAGE_PERMISSION) {
            if (permissions.length == 0) {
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

    @Override
    protected void onStop() {
        //unregister broadcast receiver
        try {
            // The try guards unregistering a receiver that is not currently registered, which
            // Android reports with an IllegalArgumentException.
            unregisterReceiver(mUsbPermissionReceiver);
        } catch (Exception e) {
            Log.e("unregisterReceiver", "error: ", e);
        }

        // Closes the first USB device when the screen stops, so a later copy has to go through
        // discovery and setup again.
        if (massStorageDevices != null && massStorageDevices.length > 0) {
            //close the current connected usb device
            if (massStorageDevices[0] != null) {
                try {
                    massStorageDevices[0].close();
                } catch (Exception e) {
                    Log.e("closeDevice", "error: ", e);
                }
            }
        }
        super.onStop();
    }
}
