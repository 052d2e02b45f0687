/*
 * Lists the folders whose names start with "QC-" under the app's base storage path, and lets the
 * user delete, view, email, copy to a USB drive, or upload each one. Folders are listed only after
 * write-storage permission is held, either at once in initData or later in
 * onRequestPermissionsResult. The USB path runs discoverDevice, then the permission broadcast,
 * then setupDevice, then CopyToUsbTask, and carries selectedFolder and fileSystem across those
 * asynchronous steps. Upload reads the group row and its measurement records through greenDAO,
 * checks for two image files, and sends everything through an RxJava call on the IO scheduler,
 * handling the reply on the main thread. The receiver lives from onStart to onStop, and onStop
 * also closes the first mass-storage device.
 */
package net.quamedor.equipment.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;


import cn.com.norvotro.utils.FileSearchUtils;
import cn.com.norvotro.utils.PathConfig;

import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.fs.UsbFile;
import com.github.mjdev.libaums.fs.UsbFileStreamFactory;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.SendMailActivity;
import net.quamedor.equipment.activity.view.CommonDelegate;
import net.quamedor.equipment.adapter.SelectQcGroupAdapter;
import net.quamedor.equipment.base.BaseMVPActivity;
import net.quamedor.equipment.base.PermissionRequestCodes;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendao.entry.QcGroupData;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;
import net.quamedor.equipment.db.greendaodemo.db.QcGroupDataDao;
import net.quamedor.equipment.entry.RespData;
import net.quamedor.equipment.interfaces.IBaseTitleCallBackInterface;
import net.quamedor.equipment.entry.UploadPF300Data;
import net.quamedor.equipment.network.IotUploader;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.utils.UploadUtils;

import org.greenrobot.greendao.query.Query;

import com.github.mjdev.libaums.partition.Partition;

import com.github.mjdev.libaums.UsbMassStorageDevice;

/**
 * 质控组选择
 */
public class SelectQcGroupActivity extends BaseMVPActivity<CommonDelegate> implements IBaseTitleCallBackInterface {

    /**
     * Custom action used both for the PendingIntent in discoverDevice and for the IntentFilter in
     * onStart, so the permission reply reaches usbReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "USB_PERMISSION";
    /**
     * Filled by loadFolders and shrunk by the delete action; the adapter is handed this list after
     * each change.
     */
    private List<File> qcFolders = new ArrayList<>();
    private SelectQcGroupAdapter adapter;
    /**
     * Set by setupDevice from the first partition of the first device; CopyToUsbTask reads it for
     * the root directory and for buffered output streams.
     */
    private FileSystem fileSystem;
    /**
     * Replaced on each discoverDevice call; only index 0 is ever initialized, asked for permission
     * or closed.
     */
    private UsbMassStorageDevice[] usbDevices;
    /**
     * Set by the send dialog's USB option; setupDevice starts a copy only when this is non-null.
     */
    private File selectedFolder;
    /**
     * Handles the USB permission reply, which goes on to setupDevice when granted, and device
     * detach, which closes the first device; exceptions in either branch are logged and shown, not
     * rethrown.
     */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(ACTION_USB_PERMISSION)) {
                try {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A denied or missing grant ends here silently; the user must choose the USB
                    // send option again to retry.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            // setupDevice works on usbDevices[0], not on the device in the intent;
                            // discoverDevice asked permission for that same first device.
                            setupDevice();
                        }
                    }
                } catch (Exception e) {
                    Log.e("mUsbPermissionReceiver", "error setting up device", e);
                    ToastUtils2.showLongToast(getString(R.string.setup_usb_device_error, e.toString()));
                }
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                try {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // Any detach closes the first discovered device, whichever device was removed.
                    if (device != null && usbDevices.length > 0) {
                        usbDevices[0].close();
                    }
                } catch (Exception e) {
                    Log.e("USB_DEVICE_DETACHED", "" + e.getMessage());
                }
            }
        }
    };


    @Override
    public void initViewOther() {
        // Routes title-bar button taps to the onClickFor methods of this activity.
        delegate.setOnDelegateClickCallBack(this);
        delegate.getTxtBaseTitle().setText(ResourceHelper.getStringRes(R.string.text_qc_data));

        delegate.getBackBtn().setVisibility(View.VISIBLE);

        adapter = new SelectQcGroupAdapter();
        adapter.setListener(new SelectQcGroupAdapter.OnFolderActionListener() {
            @Override
            public void onDelete(final int position) {
                CommonDialog dialog = new CommonDialog(context);
                dialog.setMessage(ResourceHelper.getStringRes(R.string.text_dialog_delete_folder_confirm));
                dialog.setButtonMode(CommonDialog.MODE_BOTH);
                dialog.setSubmitListener(new CommonDialog.SubmitListener() {
                    @Override
                    public void onSubmit(CommonDialog dialog) {
                        dialog.dismissDialog();
                        // The folder is deleted on disk first, then removed from the list at the
                        // same position, and the list is resubmitted so adapter rows match
                        // qcFolders.
                        FileSearchUtils.deleteFolder(qcFolders.get(position).getPath());
                        qcFolders.remove(position);
                        adapter.setFiles(qcFolders);
                    }

                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.dismissDialog();
                    }
                });
                dialog.show();
            }

            @Override
            public void onView(File file) {
                // The detail screen gets only the folder name under "folder_name", not the full
                // path.
                startActivity(new Intent(SelectQcGroupActivity.this, QcGroupDataActivity.class).putExtra("folder_name", file.getName()));
            }

            @Override
            public void onSend(File f) {
                // Index 0 emails the folder and index 1 copies it to USB, so the order must match
                // the entries of R.array.send_options.
                new AlertDialog.Builder(SelectQcGroupActivity.this).setItems(R.array.send_options, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            SendMailActivity.startWithFolder(context, f.getPath());
                            break;
                        case 1:
                            // Set before discoverDevice because setupDevice may run from it
                            // directly or later from the broadcast, and copies only when this is
                            // set.
                            selectedFolder = f;
                            discoverDevice();
                            break;
                        default:
                            break;
                    }
                }).show();
            }

            @Override
            @SuppressLint("CheckResult")
            public void onUpload(File f) {
                QcGroupDataDao qcGroupDataDao = ((HKApplication) getApplication()).getDaoSession().getQcGroupDataDao();
                // unique() expects at most one row per group name; when none is found, upload
                // stops with a toast.
                QcGroupData d = qcGroupDataDao.queryBuilder()
                        .where(QcGroupDataDao.Properties.GroupName.eq(f.getName())).unique();
                if (d == null) {
                    ToastUtils2.showCenteredToast("质控组数据有误，无法查询");
                    return;
                }

                // Both images sit in BASE_PATH plus the group name; a group "QC-A-1" maps to
                // <BASE_PATH>QC-A-1/QC-A-1-start.png and QC-A-1-end.png.
                File startImage = new File(PathConfig.BASE_PATH + d.getGroupName());
                String path1 = startImage.getAbsolutePath() + "/" + d.getGroupName() + "-start.png";

                File endImage = new File(PathConfig.BASE_PATH + d.getGroupName());
                String path2 = endImage.getAbsolutePath() + "/" + d.getGroupName() + "-end.png";

                // Missing either image aborts before any records are queried or sent.
                if (!new File(path1).exists() || !new File(path2).exists()) {
                    ToastUtils2.showCenteredToast("质控组图片缺失，无法上传");
                    return;
                }

                // Records are linked by group name and ordered by ascending time, so uploaded
                // items keep measurement order.
                Query<MeasureRecord> query = ((HKApplication) getApplication()).getDaoSession().getPF300DataDao()
                        .queryBuilder().where(PF300DataDao.Properties.QcGroupName.eq(d.getGroupName()))
                        .orderAsc(PF300DataDao.Properties.Time).build();
                List<MeasureRecord> data = query.list();
                List<UploadPF300Data> items = new ArrayList<>();
                // One timestamp shared by every item in this upload.
                Date date = new Date();

                // 版本号
                String versionName = "";
                // If the package lookup fails, versionName stays empty and the upload still
                // proceeds.
                PackageManager packageManager = SelectQcGroupActivity.this.getPackageManager();
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(SelectQcGroupActivity.this.getPackageName(), 0);
                    versionName = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                for (MeasureRecord r : data) {
                    // Excluded records are dropped; the rest keep query order.
                    if (!r.isExcluded()) {
                        UploadPF300Data item = new UploadPF300Data();
                        // Each item gets the app version and the Android release string; the other
                        // text arguments are passed empty.
                        item.fill(r, "", "", versionName, Build.VERSION.RELEASE, "", date);
                        items.add(item);
                    }
                }

                ProgressDialog dialog = new ProgressDialog(SelectQcGroupActivity.this);
                dialog.setMessage("上传数据中……");
                dialog.setIndeterminate(true);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Not cancelable, so the dialog stays until one of the two subscribe callbacks
                // dismisses it.
                dialog.setCancelable(false);
                dialog.show();

                // The second dash-separated part of the group name goes to generateBaseUploadInfo,
                // for example "QC-A-1".split("-")[1] gives "A". The request runs on the IO
                // scheduler and both results are handled on the main thread, where dialogs and
                // toasts are touched.
                IotUploader.getInstance().uploadQcItems(UploadUtils.generateBaseUploadInfo(d.getGroupName().split("-")[1]),
                        d.getGroupName(), d.getQcType(), d.getGasNum(),
                        d.getGasConcentration(), d.getGasConcentrationUnit(),
                        d.getGasExpiryDate(), new File(path1), new File(endImage.getAbsolutePath() + "/" + d.getGroupName() + "-end.png"),
                        items).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((RespData data1) -> {
                    dialog.dismiss();
                    // A response code of 0 counts as success; any other code shows the server
                    // message.
                    if (data1.getCode().intValue() == 0) {
                        Toast.makeText(SelectQcGroupActivity.this, "上传数据成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SelectQcGroupActivity.this, "上传数据失败，请重试：" + data1.getMessage(), Toast.LENGTH_LONG).show();
                        Log.e("uploadQcDataGroup", "" + data1.getMessage());
                    }
                }, e -> {
                    // Network or parsing errors land here; the dialog is dismissed on both paths.
                    dialog.dismiss();
                    Toast.makeText(SelectQcGroupActivity.this, "上传数据失败，请重试：" + e.getMessage(), Toast.LENGTH_LONG).show();
                    Log.e("uploadQcDataGroup", "" + e.getMessage());
                });

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        delegate.getRecyclerView().setLayoutManager(layoutManager);
        delegate.getRecyclerView().setAdapter(adapter);
    }

    /**
     * With no mass-storage device it only toasts. If the launching intent carries a USB device
     * that already has permission, setup runs at once; otherwise permission is requested and the
     * answer arrives later in usbReceiver.
     */
    private void discoverDevice() {
        UsbManager usbManager = (UsbManager) getSystemService(USB_SERVICE);
        usbDevices = UsbMassStorageDevice.getMassStorageDevices(SelectQcGroupActivity.this);

        if (usbDevices.length == 0) {
            Log.i("discoverDevice", "no device found!");
            ToastUtils2.showCenteredToast(getString(R.string.no_usb_device_found));
            return;
        }

        // Checks the intent that started this activity, not a new broadcast.
        UsbDevice device = getIntent().getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (device != null && usbManager.hasPermission(device)) {
            Log.i("discoverDevice", "received usb device via intent");
            setupDevice();
        } else {
            // 申请USB访问权限
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(SelectQcGroupActivity.this,
                    0, new Intent(ACTION_USB_PERMISSION), 0);
            // Permission is requested only for the first device, even when several drives are
            // attached.
            usbManager.requestPermission(usbDevices[0].getUsbDevice(), mPermissionIntent);
        }
    }

    /**
     * Loads folders at once when write-storage permission is held; otherwise requests it, first
     * showing an explanatory dialog when Android asks for a rationale. Cancelling that dialog
     * closes the screen.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                CommonDialog dialog = new CommonDialog(context);
                dialog.setMessage(ResourceHelper.getStringRes(R.string.storage_permissions_remind));
                dialog.setButtonMode(CommonDialog.MODE_BOTH);
                dialog.setSubmitListener(new CommonDialog.SubmitListener() {

                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.dismissDialog();

                        finish();
                    }

                    @Override
                    public void onSubmit(CommonDialog dialog) {
                        dialog.dismissDialog();

                        // The answer comes back in onRequestPermissionsResult with the STORAGE
                        // code.
                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PermissionRequestCodes.STORAGE);
                    }
                });
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PermissionRequestCodes.STORAGE);
            }
        } else {
            loadFolders();
        }
    }

    private void loadFolders() {
        // listFiles returns null when the path is missing or not a directory; the list then stays
        // empty and onResume shows the no-data toast.
        File[] files = new File(PathConfig.BASE_PATH).listFiles();
        if (files == null) {
            return;
        }

        // File.compareTo orders by path name as text, so folders appear as QC-1, QC-10, QC-2
        // rather than in numeric order.
        Arrays.sort(files, File::compareTo);

        for (File f : files) {
            // Keeps any entry whose name starts with "QC-"; the entry type is not checked.
            if (f.getName().startsWith("QC-")) {
                qcFolders.add(f);
            }
        }

        adapter.setFiles(qcFolders);
    }

    /**
     * Initializes the first device and keeps the file system of its first partition; a copy starts
     * only if a folder was already chosen.
     */
    private void setupDevice() {
        try {
            usbDevices[0].init();
            final Partition currentFs = usbDevices[0].getPartitions().get(0);
            fileSystem = currentFs.getFileSystem();
            Log.i("setupDevice", "Capacity: " + fileSystem.getCapacity());
            Log.i("setupDevice", "Occupied Space: " + fileSystem.getOccupiedSpace());
            Log.i("setupDevice", "Free Space: " + fileSystem.getFreeSpace());
            Log.i("setupDevice", "Chunk size: " + fileSystem.getChunkSize());

            if (selectedFolder != null) {
                new CopyToUsbTask().execute();
            }
        } catch (IOException e) {
            Log.e("setupDevice", "error setting up device", e);
            ToastUtils2.showLongToast(getString(R.string.setup_usb_device_error, e.toString()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This request code must match the one passed to requestPermissions in
        // initData.
        if (requestCode == PermissionRequestCodes.STORAGE) {
            // An empty permissions array means the request was interrupted, so the screen closes
            // as if permission were denied.
            if (permissions.length == 0) {
                finish();
                return;
            }
            // Only one permission was requested, so only the first result is checked.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadFolders();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Shown on every resume while the list is empty.
        if (qcFolders.isEmpty()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_temporarily_no_data));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered in onStart and unregistered in onStop. The try there absorbs the exception
        // from unregistering a receiver that is not registered.
        final IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(usbReceiver, filter);
    }

    @Override
    protected void onStop() {
        try {
            unregisterReceiver(usbReceiver);
        } catch (Exception e) {
            Log.e("unregisterReceiver", "error: ", e);
        }

        // The device is closed on every stop, so a later USB send runs discoverDevice again to
        // find and initialize it.
        if (usbDevices != null && usbDevices.length > 0 && usbDevices[0] != null) {
            try {
                usbDevices[0].close();
            } catch (Exception e) {
                Log.e("closeDevice", "error: ", e);
            }
        }

        super.onStop();
    }

    @Override
    public void onClickForBackBtn() {
        SelectQcGroupActivity.this.finish();
    }

    /**
     * This screen has no right-button action.
     */
    @Override
    public void onClickForRightBtn() {

    }

    @Override
    public void onClickForCloseBtn() {
        SelectQcGroupActivity.this.finish();
    }

    /**
     * Copies each top-level entry of selectedFolder into a same-named directory at the USB root,
     * skipping names already there. The progress dialog covers the whole run, and failed, set by
     * either catch, suppresses the success toast.
     */
    private class CopyToUsbTask extends AsyncTask<Void, Integer, Void> {
        private String fileName;
        /**
         * Starts at -1, so the setLength branch in copyFile runs only if this is set above zero.
         */
        private long startOffset = -1;
        private int progressIndex = 0;
        private boolean failed = false;

        private ProgressDialog progressDialog;

        CopyToUsbTask() {
            progressDialog = new ProgressDialog(SelectQcGroupActivity.this);
            progressDialog.setTitle(R.string.sending_file);
            progressDialog.setMessage(SelectQcGroupActivity.this.getString(R.string.sending_file_msg));
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            long startTime = System.currentTimeMillis();
            // The USB directory takes the selected folder's name unless fileName was set.
            if (fileName == null) {
                fileName = selectedFolder.getName();
            }

            try {
                UsbFile root = fileSystem.getRootDirectory();
                // Reuses an existing directory of the same name, so repeated sends of one folder
                // go to the same place.
                UsbFile folderUsb = root.search(fileName);
                if (folderUsb == null) {
                    folderUsb = root.createDirectory(fileName);
                }

                File[] files = selectedFolder.listFiles();

                for (int i = 0; i < files.length; i++) {
                    UsbFile file = folderUsb.search(files[i].getName());
                    // Files whose names already exist on the drive are skipped, so a re-send
                    // copies only new files and never overwrites.
                    if (file == null) {
                        copyFile(folderUsb, files[i]);
                    }
                    progressIndex = i;
                    // The percentage is published after each entry and uses integer division on
                    // that entry's index; with 4 files it reports 0, 25, 50 and 75.
                    publishProgress(i * 100 / files.length);
                }
            } catch (IOException e) {
                failed = true;
                Log.e("CopyToUsbTask", "error copying: " + e.getMessage());
                ToastUtils2.showCenteredToast(getString(R.string.sending_file_error, e.toString()));
            }
            Log.d("CopyToUsbTask", "copy time: " + (System.currentTimeMillis() - startTime));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // failed may come from the outer catch or from any per-file catch in copyFile.
            if (!failed) {
                ToastUtils2.showCenteredToast(getString(R.string.text_send_success));
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The first update switches the dialog from indeterminate to a 0 to 100 bar.
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(values[0]);
        }

        /**
         * Creates the target file, streams the bytes into it, and marks success only after the
         * output stream closes. On any failure the partly written file is deleted so a later send
         * does not skip it as present.
         */
        private void copyFile(UsbFile dir, File file) {
            UsbFile dstFile = null;
            InputStream in = null;
            OutputStream out = null;
            boolean copied = false;
            try {
                dstFile = dir.createFile(file.getName());
                if (startOffset > 0) {
                    dstFile.setLength(startOffset);
                }
                in = new FileInputStream(file.getPath());
                out = UsbFileStreamFactory.createBufferedOutputStream(dstFile, SelectQcGroupActivity.this.fileSystem);

                byte[] buffer = new byte[0x539]; // 1337 bytes
                int len = 0;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // Closing flushes buffered data to the drive, so flush errors count as failures;
                // nulling out keeps finally from closing it a second time.
                out.close();
                out = null;
                in.close();
                copied = true;
            } catch (IOException e) {
                failed = true;
                Log.e("copyFile", "error copying: " + e.getMessage());
                ToastUtils2.showCenteredToast(getString(R.string.sending_file_error, e.toString()));
            } finally {
                closeQuietly(out);
                closeQuietly(in);
            }
            // Runs only when copied was not reached, so a successful copy is never deleted.
            if (!copied && dstFile != null) {
                try {
                    dstFile.delete();
                } catch (IOException e) {
                    Log.e("copyFile", "error deleting: " + e.getMessage());
                }
            }
        }

        /**
         * Accepts null and logs close errors instead of throwing, so cleanup in finally cannot
         * replace the error already handled.
         */
        private void closeQuietly(Closeable c) {
            if (c == null) {
                return;
            }
            try {
                c.close();
            } catch (IOException e) {
                Log.e("copyFile", "error closing: " + e.getMessage());
            }
        }
    }
}
