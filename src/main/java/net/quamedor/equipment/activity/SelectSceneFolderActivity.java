/*
 * Lists the folders under PathUtils.ROOT_PATH whose names start with "scene-", and lets the user
 * open, delete or send each one, either by mail or to a USB mass storage device. Folders load once
 * storage permission is granted, either at start or in the permission result. A USB send stores
 * the chosen folder in sceneFolder and enumerates devices. It then either sets up the first device
 * at once or asks the system for permission, whose reply reaches usbReceiver and then setupDevice.
 * setupDevice opens the first partition's file system, which CopyToUsbTask fills on a background
 * thread while a progress dialog blocks the screen.
 */
package net.quamedor.equipment.activity;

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
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import cn.com.norvotro.utils.FileSearchUtils;
import cn.com.norvotro.utils.PathUtils;

import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.fs.UsbFile;
import com.github.mjdev.libaums.fs.UsbFileStreamFactory;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.SendMailActivity;
import net.quamedor.equipment.activity.view.CommonDelegate;
import net.quamedor.equipment.adapter.SelectSceneFolderAdapter;
import net.quamedor.equipment.interfaces.IBaseTitleCallBackInterface;
import net.quamedor.equipment.base.BaseMVPActivity;
import net.quamedor.equipment.base.Constants;
import net.quamedor.equipment.ui.CommonDialog;

import com.github.mjdev.libaums.UsbMassStorageDevice;

/**
 * 查看Gallery主题下的所有文件夹
 */
public class SelectSceneFolderActivity extends BaseMVPActivity<CommonDelegate> implements IBaseTitleCallBackInterface {

    /**
     * Scene folders in sorted order; the adapter is handed this list and deleteAt indexes into it
     * by the adapter's position, so both must stay in step.
     */
    private List<File> sceneFolders = new ArrayList<>();

    /**
     * Result of the latest device enumeration; only index 0 is ever initialised, copied to or
     * closed, and it is closed in onStop and before each new enumeration.
     */
    private UsbMassStorageDevice[] usbDevices;

    private SelectSceneFolderAdapter adapter;

    /**
     * File system of the first partition of usbDevices[0], set by setupDevice and read by
     * CopyToUsbTask to find or create folders and open write streams.
     */
    private FileSystem fileSystem;

    /**
     * Folder picked for a USB send; it is set before discoverUsbDevice runs, and setupDevice only
     * starts a copy when it is non-null.
     */
    private File sceneFolder;

    /**
     * Broadcast action used both for the permission PendingIntent and for the receiver's filter,
     * so the two must match for the reply to arrive.
     */
    private static final String PERMISSION_ACTION = "USB_PERMISSION";

    @Override
    public void initViewOther() {
        viewDelegate.setOnDelegateClickCallBack(this);
        viewDelegate.getTxtBaseTitle().setText(ResourceHelper.getStringRes(R.string.text_scene_photo));
        viewDelegate.getBackBtn().setVisibility(View.VISIBLE);

        adapter = new SelectSceneFolderAdapter(activity);
        adapter.setListener(new SelectSceneFolderAdapter.FolderActionListener() {
            @Override
            public void onViewFile(File file) {
                // Only the folder's name travels to the gallery, under the extra key
                // "folder_name", not its full path.
                startActivity(new Intent(SelectSceneFolderActivity.this, SceneGalleryActivity.class)
                        .putExtra("folder_name", file.getName()));
            }

            @Override
            public void onSendFile(File file) {
                new AlertDialog.Builder(SelectSceneFolderActivity.this)
                        .setItems(R.array.send_options, (dialog, which) -> {
                            // which is the index of the tapped entry in the send_options array: 0
                            // mails the folder path, 1 copies the folder to USB.
                            switch (which) {
                                case 0:
                                    SendMailActivity.start(activity, file.getPath());
                                    break;
                                case 1:
                                    // 发送到USB
                                    sceneFolder = file;
                                    discoverUsbDevice();
                                    break;
                            }
                        })
                        .show();
            }

            @Override
            public void deleteAt(int position) {
                // Deletion waits for confirmation; cancelling only closes the dialog and leaves
                // the list unchanged.
                final CommonDialog commonDialog = new CommonDialog(activity);
                commonDialog.setMessage(ResourceHelper.getStringRes(R.string.text_dialog_delete_folder_confirm));
                commonDialog.setType(CommonDialog.MODE_BOTH);
                commonDialog.setListener(new CommonDialog.SubmitListener() {
                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.closeDialog();
                    }

                    @Override
                    public void onSubmit(CommonDialog dialog) {
                        dialog.closeDialog();
                        // Deletes on disk first, then drops the entry at the same index and hands
                        // the list to the adapter again so the row disappears.
                        FileSearchUtils.deleteFile(sceneFolders.get(position).getPath());
                        sceneFolders.remove(position);
                        adapter.setFiles(sceneFolders);
                    }
                });
                commonDialog.show();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        viewDelegate.getRecyclerView().setLayoutManager(layoutManager);
        viewDelegate.getRecyclerView().setAdapter(adapter);
    }

    private void loadSceneFolders() {
        // listFiles returns null when the path is not a readable directory, and the list then
        // stays empty. File.compareTo orders by path text, so "scene-10" sorts before "scene-2".
        File[] files = new File(PathUtils.ROOT_PATH).listFiles();
        if (files == null) {
            return;
        }
        // 排序
        Arrays.sort(files, File::compareTo);
        for (File file : files) {
            // 非场景文件夹过滤
            if(!file.getName().startsWith("scene-")) {
                continue;
            }
            sceneFolders.add(file);
        }
        // Entries are appended, not replaced; this runs from initData when permission is already
        // held, or from the permission result.
        adapter.setFiles(sceneFolders);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Three outcomes: with permission held the folders load at once; if the system suggests a
        // rationale, a dialog explains it and either finishes (cancel) or requests; otherwise the
        // request goes straight out. Any request is answered in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final CommonDialog commonDialog = new CommonDialog(activity);
                commonDialog.setMessage(ResourceHelper.getStringRes(R.string.storage_permissions_remind));
                commonDialog.setType(CommonDialog.MODE_BOTH);
                commonDialog.setListener(new CommonDialog.SubmitListener() {
                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.closeDialog();
                        finish();
                    }

                    @Override
                    public void onSubmit(CommonDialog dialog) {
                        dialog.closeDialog();
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                Constants.REQUEST_STORAGE_PERMISSION);
                    }
                });
                commonDialog.show();
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        Constants.REQUEST_STORAGE_PERMISSION);
            }
        } else {
            loadSceneFolders();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.REQUEST_STORAGE_PERMISSION) {
            // An empty permissions array means the request was interrupted without an answer,
            // which is treated like a refusal.
            if (permissions.length == 0) {
                finish();
                return;
            }
            // Only one permission was requested, so the first result decides.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 允许则读取
                loadSceneFolders();
            } else {
                finish();
            }
        }
    }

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

    @Override
    protected void onResume() {
        super.onResume();

        // The toast appears on every resume while the list is empty, including when all folders
        // have been deleted and the screen is shown again.
        if (sceneFolders.isEmpty()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_temporarily_no_data));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // listen for usb permission results and detached usb devices
        IntentFilter intentFilter = new IntentFilter(PERMISSION_ACTION);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Registered here and unregistered in onStop, so permission replies and detach events are
        // handled only while the screen is visible.
        registerReceiver(usbReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        try {
            // Guarded so that a failure here cannot stop the device close and super.onStop below.
            unregisterReceiver(usbReceiver);
        } catch (Exception e) {
            Log.e("unregisterReceiver", "error: ", e);
        }
        // Releases the first device when the screen leaves view; a later send enumerates and
        // initialises again.
        if (usbDevices != null && usbDevices.length > 0 && usbDevices[0] != null) {
            try {
                usbDevices[0].close();
            } catch (Exception e) {
                Log.e("closeDevice", "error: ", e);
            }
        }
        super.onStop();
    }

    private void discoverUsbDevice() {
        // Any device from an earlier send is closed before usbDevices is replaced, since only
        // index 0 is ever opened.
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        // 获取usb设备
        if (usbDevices != null && usbDevices.length > 0 && usbDevices[0] != null) {
            try {
                usbDevices[0].close();
            } catch (Exception e) {
                Log.e("closeDevice", "error: ", e);
            }
        }
        usbDevices = UsbMassStorageDevice.getMassStorageDevices(this);
        // With no mass storage device attached, only a toast is shown; sceneFolder stays set until
        // the next send replaces it.
        if (usbDevices.length == 0) {
            Log.i("discoverDevice", "no device found!");
            ToastUtils2.showCenteredToast(getString(R.string.no_usb_device_found));
            return;
        }
        // 已经从外部获得usb设备
        UsbDevice usbDevice = getIntent().getParcelableExtra(UsbManager.EXTRA_DEVICE);
        // The permission request is skipped only when this activity's own launch intent carries a
        // device the app may already use; setupDevice then works on usbDevices[0].
        if (usbDevice != null && usbManager.hasPermission(usbDevice)) {
            Log.i("discoverDevice", "received usb device via intent");
            // 该usb设备已有权限
            setupDevice();
        } else {
            // 没有允许使用设备的权限，需要发出请求
            PendingIntent pi = PendingIntent.getBroadcast(this, 0,
                    new Intent(PERMISSION_ACTION), 0);
            // Otherwise the system asks the user; the answer is broadcast with PERMISSION_ACTION
            // and handled by usbReceiver, which calls setupDevice only when permission is granted.
            usbManager.requestPermission(usbDevices[0].getUsbDevice(), pi);
        }
    }

    /**
     * Handles the USB permission reply and detach events while registered between onStart and
     * onStop.
     */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (action == null) {
                return;
            }
            switch (action) {
                // dynamically get usb permission
                case PERMISSION_ACTION:
                    try {
                        UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        // A denied reply, or one without the device extra, does nothing, so no
                        // copy starts; setup errors are shown as a long toast.
                        if (usbDevice != null && intent.getBooleanExtra(
                                UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            setupDevice();
                        }
                    } catch (Exception e) {
                        Log.e("mUsbPermissionReceiver", "error setting up device", e);
                        ToastUtils2.showLongToast(getString(R.string.setup_usb_device_error, e.toString()));
                    }
                    break;
                // dynamically get removed event
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    try {
                        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        // On detach the first device is closed; any exception is only logged.
                        if (device != null && usbDevices.length > 0) {
                            // 关闭usb
                            usbDevices[0].close();
                        }
                    } catch (Exception e) {
                        Log.e("USB_DEVICE_DETACHED", "" + e.getMessage());
                    }
                    break;
            }
        }
    };

    private void setupDevice() {
        try {
            // init must run before getPartitions; an IOException from either is caught below and
            // shown as a long toast, and the space figures are only logged.
            usbDevices[0].init();
            // only uses the first partition on the device
            fileSystem = usbDevices[0].getPartitions().get(0).getFileSystem();
            Log.i("setupDevice", "Capacity: " + fileSystem.getCapacity());
            Log.i("setupDevice", "Occupied Space: " +  fileSystem.getOccupiedSpace());
            Log.i("setupDevice", "Free Space: " + fileSystem.getFreeSpace());
            Log.i("setupDevice", "Chunk size: " + fileSystem.getChunkSize());

            // 复制到usb
            if (sceneFolder != null) {
                // The copy starts only when a folder was chosen, so a permission reply with no
                // pending send just leaves the device ready.
                new CopyToUsbTask().execute();
            }
        } catch (IOException e) {
            Log.e("setupDevice", "error setting up device", e);
            ToastUtils2.showLongToast(getString(R.string.setup_usb_device_error, e.toString()));
        }
    }

    /**
     * Copies every file of sceneFolder into a folder of the same name at the root of fileSystem,
     * skipping names that already exist there, behind a progress dialog the user cannot cancel.
     */
    private class CopyToUsbTask extends AsyncTask<Void, Integer, Void> {
        private long resumeOffset = -1;
        private String folderName;
        private int currentIndex = 0;
        private ProgressDialog progressDialog;
        private boolean failed;

        CopyToUsbTask() {
            // The dialog starts indeterminate and becomes a 0 to 100 bar on the first progress
            // update; back presses and outside taps cannot dismiss it.
            progressDialog = new ProgressDialog(SelectSceneFolderActivity.this);
            progressDialog.setTitle(R.string.sending_file);
            progressDialog.setMessage(getString(R.string.sending_file_msg));
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... objects) {
            long startTime = System.currentTimeMillis();
            if (folderName == null) {
                folderName = sceneFolder.getName();
            }
            try {
                // A root entry with that name is reused as the target; otherwise the folder is
                // created.
                UsbFile folder = fileSystem.getRootDirectory().search(folderName);
                if (folder == null) {
                    folder = fileSystem.getRootDirectory().createDirectory(folderName);
                }

                File[] files = sceneFolder.listFiles();
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // A file whose name already exists on the device is left as it is, without
                    // comparing size or content, so sending the same folder again copies only
                    // missing names.
                    UsbFile remoteFile = folder.search(file.getName());
                    if (remoteFile == null) {
                        // copyFile catches its own IOException, so one failed file marks the task
                        // failed while the loop goes on with the next file.
                        copyFile(folder, file);
                    }
                    currentIndex = i;
                    // Percent of files passed, by integer division: for 4 files it publishes 0,
                    // 25, 50 and 75.
                    publishProgress(i * 100 / files.length);
                }
            } catch (IOException e) {
                // An IOException here, for example from search or createDirectory, ends the loop
                // early and suppresses the success toast.
                failed = true;
                Log.e("CopyToUsbTask", "error copying: " + e.getMessage());
                ToastUtils2.showCenteredToast(getString(R.string.sending_file_error, e.toString()));
            }
            Log.d("CopyToUsbTask", "copy time: " + (System.currentTimeMillis() - startTime));
            return null;
        }

        private void copyFile(UsbFile folder, File file) {
            try {
                // Called only for names that search did not find in the target folder.
                UsbFile cpyFile = folder.createFile(file.getName());
                // 断点续传-暂未实现
                if (resumeOffset > 0) {
                    cpyFile.setLength(resumeOffset);
                }

                try (InputStream inputStream = new FileInputStream(file.getPath());
                     OutputStream outputStream = UsbFileStreamFactory.createBufferedOutputStream(cpyFile, fileSystem)) {
                    // Copies the local file into the buffered USB stream one buffer at a time
                    // until read returns -1; try-with-resources closes both streams, flushing the
                    // USB output, even when a write throws.
                    byte[] buffer = new byte[1337];
                    int readCount;
                    // save
                    while ((readCount = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, readCount);
                    }
                }
            } catch (IOException e) {
                failed = true;
                Log.e("copyFile", "error copying: " + e.getMessage());
                ToastUtils2.showCenteredToast(getString(R.string.sending_file_error, e.toString()));
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // The dialog is always dismissed; the success toast appears only when neither folder
            // setup nor any file copy failed.
            if (!failed) {
                ToastUtils2.showCenteredToast(getString(R.string.text_send_success));
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The first update switches the dialog from indeterminate to a determinate bar out of
            // 100.
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(values[0]);
        }
    }
}
