/*
 * Shows a dialog where the user picks files to import, either from local storage under a fixed
 * root or from the first partition of the first USB mass storage device, and hands the chosen
 * paths to a FileSelectListener. Two adapters list the current directory of each drive. The radio
 * group swaps which adapter the list shows, and each drive keeps its current directory in its own
 * field, so switching back keeps that drive's position. USB access goes through libaums:
 * discoverDevice asks for permission, usbReceiver gets the answer, and setupDevice opens the file
 * system. On import, USB files are first copied by a background task into temp files under the
 * cache folder, and only the local paths of those copies are reported.
 */
package net.quamedor.equipment.ui;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.FileConstants;
import com.android.commonweight.CustomFontTextView;
import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.fs.UsbFile;
import com.github.mjdev.libaums.fs.UsbFileInputStream;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.github.mjdev.libaums.UsbMassStorageDevice;
import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.ImportFileChooserAdapter;
import net.quamedor.equipment.adapter.ImportUsbFileChooserAdapter;
import com.github.mjdev.libaums.partition.Partition;
import cn.com.norvotro.utils.StoragePaths;

public class ImportFileChooserDialog extends DialogFragment {

    /**
     * Custom broadcast action shared by the permission PendingIntent and the receiver's
     * IntentFilter; both must use this same string or the grant is never received.
     */
    private static final String USB_PERMISSION_ACTION = "USB_PERMISSION";
    private ImportUsbFileChooserAdapter usbFileAdapter;
    private ImportFileChooserAdapter localFileAdapter;
    /**
     * Directory shown for local storage; starts at the local root and is moved by adapter clicks
     * and by navigateUp.
     */
    private File currentLocalDir;
    /**
     * Directory shown for USB; null until setupDevice opens the file system, then it starts at the
     * root.
     */
    private UsbFile currentUsbDir;
    /**
     * Receives the chosen paths; set by the constructor, or by onAttach from the host when none
     * was given.
     */
    private FileSelectListener listener;

    @BindView(R.id.tv_path)
    TextView tvPath;
    @BindView(R.id.btn_up_folder)
    CustomFontTextView btnUpFolder;
    @BindView(R.id.rb_local_storage)
    RadioButton rbLocalStorage;
    @BindView(R.id.rb_usb)
    RadioButton rbUsb;
    @BindView(R.id.rv_file)
    RecyclerView rvFile;
    @BindView(R.id.btn_cancel)
    CustomFontTextView btnCancel;
    @BindView(R.id.btn_import)
    CustomFontTextView btnImport;

    /**
     * All mass storage devices found by the last discovery; only the first is ever opened, closed
     * or read.
     */
    private UsbMassStorageDevice[] usbDevices;
    /**
     * File system of the first partition, set in setupDevice; CopyTask reads its chunk size to
     * size the copy buffer.
     */
    private FileSystem usbFileSystem;

    /**
     * The listener is held in this field and is called once the user confirms an import.
     */
    public ImportFileChooserDialog(FileSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Used when the system re-creates the dialog with its screen. The listener is then the host,
     * taken in onAttach.
     */
    public ImportFileChooserDialog() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps a listener passed to the constructor; the host is used only when the dialog was
        // built through the empty constructor.
        if (listener == null && context instanceof FileSelectListener) {
            listener = (FileSelectListener) context;
        }
    }

    /**
     * Finds mass storage devices and either opens the first one at once or asks the user for
     * permission, whose answer arrives later at usbReceiver. With no device it only logs, and the
     * USB option is not set up.
     */
    private void discoverDevice() {
        UsbManager usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        usbDevices = UsbMassStorageDevice.getMassStorageDevices(getActivity());

        if (usbDevices.length == 0) {
            Log.i("discoverDevice", "no device found!");
            return;
        }

        // The device extra is read from the intent that started the host activity, not from a USB
        // event received here.
        UsbDevice usbDevice = getActivity().getIntent().getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (usbDevice != null && usbManager.hasPermission(usbDevice)) {
            Log.i("discoverDevice", "received usb device via intent");
            //use the usb device like this
            setupDevice();
        } else {
            Log.i("discoverDevice", "permiss");
            PendingIntent permissionIntent =
                PendingIntent.getBroadcast(getActivity(), 0,
                    new Intent(USB_PERMISSION_ACTION), 0);
            // Permission is requested for the first device found, not for the one from the intent;
            // the result comes back as a USB_PERMISSION_ACTION broadcast.
            usbManager.requestPermission(usbDevices[0].getUsbDevice(), permissionIntent);
        }
    }

    /**
     * Opens the first device and its first partition, then points the USB adapter, currentUsbDir
     * and the path label at the root. Any IOException is logged and shown as a toast, and the USB
     * option stays as it was.
     */
    private void setupDevice() {
        try {
            usbDevices[0].init();
            // Only uses the first partition on the device
            Partition partition = usbDevices[0].getPartitions().get(0);
            usbFileSystem = partition.getFileSystem();
            Log.i("setupDevice", "Capacity: " + usbFileSystem.getCapacity());
            Log.i("setupDevice", "Occupied Space: " + usbFileSystem.getOccupiedSpace());
            Log.i("setupDevice", "Free Space: " + usbFileSystem.getFreeSpace());
            Log.i("setupDevice", "Chunk size: " + usbFileSystem.getChunkSize());

            // The USB radio button is shown only once a file system is open, so it can't be chosen
            // before currentUsbDir is set here.
            rbUsb.setVisibility(View.VISIBLE);
            usbFileAdapter.setData(usbFileSystem.getRootDirectory());
            currentUsbDir = usbFileSystem.getRootDirectory();
            // The path label is updated even when local storage is the selected drive.
            tvPath.setText(ImportUsbFileChooserAdapter.absolutePath(currentUsbDir));
        } catch (IOException e) {
            Log.e("setupDevice", "error setting up device", e);
            ToastUtils2.showLongToast(getActivity().getString(R.string.setup_usb_device_error, e.toString()));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_import_file, container, false);
        ButterKnife.bind(ImportFileChooserDialog.this, view);

        btnUpFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateUp();
            }
        });

        // Switching drives only swaps the list adapter and the path label; each adapter keeps its
        // own listing, so the last directory of each drive comes back.
        RadioGroup rgDrive = (RadioGroup) view.findViewById(R.id.rg_drive);
        rgDrive.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_local_storage://setup local storage drive
                        rvFile.setAdapter(localFileAdapter);
                        tvPath.setText(currentLocalDir.getAbsolutePath());
                        break;
                    case R.id.rb_usb://setup usb drive
                        rvFile.setAdapter(usbFileAdapter);
                        tvPath.setText(ImportUsbFileChooserAdapter.absolutePath(currentUsbDir));
                        break;
                    default:
                        break;
                }
            }
        });

        rvFile.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The click callback only records the clicked directory and shows its path; it does not
        // call setData here.
        localFileAdapter = new ImportFileChooserAdapter(new ImportFileChooserAdapter.OnClickFileListener() {
            @Override
            public void onClick(File directory) {
                currentLocalDir = directory;
                tvPath.setText(currentLocalDir.getAbsolutePath());
            }
        });

        usbFileAdapter = new ImportUsbFileChooserAdapter(new ImportUsbFileChooserAdapter.OnClickUsbFileListener() {
            @Override
            public void onClick(UsbFile directory) {
                currentUsbDir = directory;
                tvPath.setText(ImportUsbFileChooserAdapter.absolutePath(currentUsbDir));
            }
        });

        // Local storage is the starting drive, listed from StoragePaths.LOCAL_ROOT;
        // currentLocalDir must be set before any drive switch, since the switch listener reads it.
        rvFile.setAdapter(localFileAdapter);
        currentLocalDir = new File(StoragePaths.LOCAL_ROOT);
        localFileAdapter.setData(currentLocalDir);
        tvPath.setText(StoragePaths.LOCAL_ROOT);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The USB branch copies the selected files off the device first; the listener is
                // called only after the copy task ends without an error.
                if (rbUsb.isChecked()) {
                    final List<String> tempPaths = new ArrayList<>();
                    // With nothing selected, a toast is shown and the button stays enabled.
                    if (usbFileAdapter.getSelectedFileList().isEmpty()) {
                        ToastUtils2.showShortToast(getString(R.string.toast_no_selected_file));
                        return;
                    }
                    ToastUtils2.showShortToast(getString(R.string.toast_parsing_preview_data));
                    btnImport.setText(getString(R.string.parsing));
                    // While disabled, the button can't start a second copy during this one.
                    btnImport.setEnabled(false);
                    CopyRequest copyRequest = new CopyRequest();
                    copyRequest.usbFiles = new ArrayList<>();
                    copyRequest.tempFiles = new ArrayList<>();
                    for (UsbFile usbFile : usbFileAdapter.getSelectedFileList()) {
                        // Copies go to the cache folder under FileConstants.BASE_DIR; mkdirs does
                        // nothing when the folder already exists.
                        File path = new File(FileConstants.BASE_DIR + "/cache");
                        path.mkdirs();
                        // Splits the name at its last dot so the extension stays the temp file's
                        // suffix: report.csv gives report and .csv. A dot at index 0, as in
                        // .hidden, or no dot at all keeps the whole name as the prefix with an
                        // empty suffix.
                        int endIndex = 0;
                        //后缀
                        if (usbFile.getName().lastIndexOf(".") > 0) {
                            endIndex = usbFile.getName().lastIndexOf(".");
                        } else {
                            endIndex = usbFile.getName().length();
                        }
                        String firstName = usbFile.getName().substring(0, endIndex);
                        String lastName = usbFile.getName().substring(endIndex);
                        //前缀
                        String preName = firstName + Calendar.getInstance().getTime().getTime();
                        // The prefix gets the current time in milliseconds, and createTempFile
                        // adds random digits too, so two picks with the same name still get
                        // distinct files.
                        File temp = null;
                        try {
                            temp = File.createTempFile(preName, lastName, path);
                            // Both lists are appended together, and only after the temp file
                            // exists, so index i of tempFiles is always the target for index i of
                            // usbFiles. A file that fails here is left out of both the copy and
                            // the reported paths.
                            copyRequest.tempFiles.add(temp);
                            copyRequest.usbFiles.add(usbFile);
                            tempPaths.add(temp.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    CopyTask copyTask = new CopyTask(new CopyListener() {
                        @Override
                        public void onCopyFinished() {
                            // The list and the flag are read from the radio buttons when the copy
                            // ends, not when Import was tapped; with USB still selected, this
                            // passes the temp paths and true.
                            listener.onFilesChosen(rbLocalStorage.isChecked() ? localFileAdapter.getSelectedList() : tempPaths
                                , rbUsb.isChecked());
                            dismiss();
                        }
                    });
                    copyTask.execute(copyRequest);
                } else {
                    if (localFileAdapter.getSelectedList().isEmpty()) {
                        ToastUtils2.showShortToast(getString(R.string.toast_no_selected_file));
                        return;
                    }
                    ToastUtils2.showShortToast(getString(R.string.toast_parsing_preview_data));
                    btnImport.setText(getString(R.string.parsing));
                    btnImport.setEnabled(false);
                    // The dialog is dismissed at once, and the listener runs about 700 ms later on
                    // the thread that created this Handler, which is the main thread here.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFilesChosen(localFileAdapter.getSelectedList(), rbUsb.isChecked());
                        }
                    }, 700);
                    dismiss();
                }

            }
        });

        // The receiver listens for the permission answer and for attach and detach events; it is
        // registered before discoverDevice runs, so it is already listening when a permission
        // reply is sent.
        IntentFilter intentFilter = new IntentFilter(USB_PERMISSION_ACTION);
        //监听otg插入 拔出
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        getActivity().registerReceiver(usbReceiver, intentFilter);
        discoverDevice();
        return view;
    }

    /**
     * Undoes onCreateView: the receiver is unregistered and the first device is closed, each in
     * its own try, so a failure in one still lets the other step and super run.
     */
    @Override
    public void onDestroyView() {
        try {
            getActivity().unregisterReceiver(usbReceiver);
        } catch (Exception e) {
            Log.e("unregisterReceiver", "error: ", e);
        }
        if (usbDevices != null && usbDevices.length > 0 && usbDevices[0] != null) {
            try {
                // 关闭设备
                usbDevices[0].close();
            } catch (Exception e) {
                Log.e("closeDevice", "error: ", e);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the window to 960 pixels wide with content height, centered on screen.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = 960;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  //设置高度
        Window win = getDialog().getWindow();
        win.setGravity(Gravity.CENTER);
        getDialog().getWindow().setAttributes(lp);
    }

    /**
     * Moves one level up in the selected drive and reloads its list. Local storage stops at
     * StoragePaths.LOCAL_ROOT or at a directory with no parent; USB stops at the root, whose
     * parent is null.
     */
    public void navigateUp() {
        if (rbLocalStorage.isChecked()) {
            // 获取上一级路径
            if (currentLocalDir != null && currentLocalDir.getParentFile() != null && !currentLocalDir.getAbsolutePath().equals(StoragePaths.LOCAL_ROOT)) {
                File file = currentLocalDir.getParentFile();
                localFileAdapter.setData(file);
                currentLocalDir = file;
                tvPath.setText(file.getAbsolutePath());
                return;
            }
        }

        if (rbUsb.isChecked()) {
            if (currentUsbDir != null && currentUsbDir.getParent() != null) {
                try {
                    UsbFile file = currentUsbDir.getParent();
                    usbFileAdapter.setData(file);
                    currentUsbDir = file;
                    tvPath.setText(ImportUsbFileChooserAdapter.absolutePath(file));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back is routed to navigateUp instead of closing, so Back never dismisses the dialog;
        // only Cancel, a finished import or a failed copy do.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                navigateUp();
            }
        };
    }

    /**
     * Copies each USB file into its temp file in the background while a horizontal progress dialog
     * shows how far the current file has got. The first IOException ends the whole run and marks
     * it failed.
     */
    private class CopyTask extends AsyncTask<CopyRequest, Integer, Void> {
        private ProgressDialog progressDialog;
        private CopyRequest request;
        private boolean failed;

        public CopyTask(CopyListener callback) {
            this.callback = callback;

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Copying file");
            progressDialog.setMessage("Copying a file to the internal storage, this can take some time!");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(CopyRequest... copyRequests) {
            long time = System.currentTimeMillis();
            byte[] buffer;
            request = copyRequests[0];

            try {
                for (int i = 0; i < request.usbFiles.size(); i++) {
                    UsbFile usbFile = request.usbFiles.get(i);
                    // The output stream is opened outside the inner try, so a failure here skips
                    // that finally and goes straight to the outer catch.
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(request.tempFiles.get(i)));
                    InputStream is = null;
                    try {
                        is = new UsbFileInputStream(usbFile);
                        // use the default chunk size
                        buffer = new byte[usbFileSystem.getChunkSize()];
                        Log.d("usb", "Copy file with length: " + usbFile.getLength());
                        int count;
                        long writtenbytes = 0;
                        while ((count = is.read(buffer)) != -1) {
                            os.write(buffer, 0, count);
                            writtenbytes += (long) count;
                            // Progress is counted in bytes, but a file above Integer.MAX_VALUE
                            // bytes is counted in KiB so it fits an int: a file of 3221225472
                            // bytes gives a maximum of 3145728.
                            int progress = (int) writtenbytes;
                            if (usbFile.getLength() > Integer.MAX_VALUE) {
                                progress = (int) (writtenbytes / 1024);
                            }
                            // The file index is sent with the progress so onProgressUpdate can
                            // look up that file's length.
                            publishProgress(progress, i);
                        }
                    } finally {
                        try {
                            os.close();
                        } finally {
                            if (is != null) {
                                is.close();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                Log.e("usb", "error copying!", e);
                // failed is read in onPostExecute on the main thread after this method returns.
                failed = true;
            }
            long dt = System.currentTimeMillis() - time;
            Log.d("usb", "copy time: " + dt);

            return null;
        }

        public CopyListener callback;

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            if (failed) {
                ToastUtils2.showLongToast("Copying file failed");
                // This dismiss belongs to the enclosing chooser dialog, so on failure the listener
                // is never called and the chooser closes.
                dismiss();
                return;
            }
            callback.onCopyFinished();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // The maximum is recomputed on every update with the same KiB scaling used in
            // doInBackground, so the value and the maximum stay in the same unit.
            long len = request.usbFiles.get(progress[1]).getLength();
            if (len > Integer.MAX_VALUE) {
                len = len / 1024;
            }
            progressDialog.setMax((int) len);
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

    }

    /**
     * Handles the permission answer and the attach and detach events while the view exists.
     */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case USB_PERMISSION_ACTION:
                    try {
                        UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                        // A refusal or a missing device leaves the USB option unchanged.
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            if (usbDevice != null) {
                                setupDevice();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("mUsbPermissionReceiver", "error setting up device", e);
                        ToastUtils2.showLongToast(getActivity().getString(R.string.setup_usb_device_error, e.toString()));
                    }
                    break;
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    Log.d("usb action", "USB device detached");
                    // Checking local storage fires the radio group listener, which swaps back to
                    // the local adapter and path before the USB option is hidden.
                    rbLocalStorage.setChecked(true);
                    rbUsb.setVisibility(View.GONE);
                    //拔掉的时候关闭usb设备
                    try {
                        UsbDevice usbDevice;
                        usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (usbDevice != null) { //usb device found
                            // Only the first device is closed, whatever device the event names.
                            if (usbDevices.length > 0 && usbDevices[0] != null) {
                                usbDevices[0].close();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("USB_DEVICE_DETACHED", e.getMessage() + "");
                    }
                    break;
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    Log.i("usb action", "USB device attached");
                    if (usbDevice != null) { //usb device found
                        // A new attach runs discovery again, which may request permission again.
                        discoverDevice();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public interface CopyListener {
        void onCopyFinished();
    }

    /**
     * Holds the files for one copy run; usbFiles and tempFiles are parallel lists filled together
     * in the Import handler.
     */
    private static class CopyRequest {
        UsbFile usbFile;
        List<UsbFile> usbFiles;
        File localFile;
        List<File> tempFiles;
    }

    /**
     * Callback interface called when the user selects files to import.
     */
    public interface FileSelectListener {
        /**
         * User selected going to pick files in the chosen directory
         *
         * @param files the chosen files
         */
        void onFilesChosen(List<String> files, boolean isFromUsb);
    }
}
