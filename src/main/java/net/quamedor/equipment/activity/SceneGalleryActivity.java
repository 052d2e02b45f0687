/*
 * Shows and captures the photos of one scene, a folder under PathUtils.APP_DIR. Without the
 * FOLDER_NAME extra, a new timestamped folder is created; with it, the folder's .png and .jpg
 * files are listed and the complete and cancel actions are hidden. onCreate checks storage
 * permission, then calls loadScene directly or via onRequestPermissionsResult. The grid's add
 * button runs takePhoto, the camera result returns through onActivityResult, and
 * saveWatermarkedImage draws the sampling text on a background thread before the new file's path
 * is appended to imagePaths. Leaving a new scene that has photos asks for confirmation, then
 * deletes the whole folder.
 */
package net.quamedor.equipment.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.annotation.NonNull;

import cn.com.norvotro.utils.PathUtils;
import cn.com.norvotro.utils.PreferenceUtils;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.PhotoGridAdapter;
import net.quamedor.equipment.base.PermissionRequestCodes;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.utils.UploadUtils;

public class SceneGalleryActivity extends AppCompatActivity {
    /**
     * Intent extra holding an existing scene's folder name, relative to PathUtils.APP_DIR; its
     * absence means a new scene.
     */
    public static final String FOLDER_NAME = "folder_name";
    /**
     * Matches the camera result in onActivityResult; any other request code is passed to super.
     */
    private static final int REQUEST_CODE_CAPTURE = 3247;
    private PhotoGridAdapter adapter;

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    private String folderName;
    /**
     * Absolute paths shown in the grid, in display order: loadScene fills it, a saved photo
     * appends to it and a delete removes by position.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Decided once in onCreate from the missing extra; it also sets the adapter's mode and whether
     * leaving needs confirmation.
     */
    private boolean isNewScene;

    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    /**
     * Camera output path set by takePhoto and read back in onActivityResult.
     */
    private String photoPath;

    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;

    /**
     * The returned Disposable is dropped, hence the suppression; the non-cancelable spinner stays
     * up until one of the two callbacks dismisses it.
     */
    @SuppressLint({"CheckResult"})
    private void saveWatermarkedImage(final Bitmap bitmap, final File parent, final String name) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("保存图片中……");
        pd.setIndeterminate(true);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(false);
        pd.show();
        // addWatermark runs on an IO thread, and both outcomes arrive on the main thread, where
        // touching the dialog, the list and the adapter is allowed. An exception thrown out of the
        // create lambda also reaches onWatermarkFailed.
        Single.<File>create(emitter -> SceneGalleryActivity.this.addWatermark(bitmap, parent, name, emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> SceneGalleryActivity.this.onWatermarkSaved(pd, file),
                        error -> SceneGalleryActivity.this.onWatermarkFailed(pd, error));
    }

    private void loadScene() {
        if (getIntent().getStringExtra(FOLDER_NAME) != null) {
            this.folderName = getIntent().getStringExtra(FOLDER_NAME);
            // listFiles returns null when the path is missing or not a directory. The next check
            // treats that like an empty folder: it returns before setData and leaves complete and
            // cancel visible.
            File[] lists = new File(PathUtils.APP_DIR + this.folderName).listFiles();
            if (lists == null || lists.length == 0) {
                return;
            }
            // File.compareTo orders by path string, so files named photo- plus yyyy-MM-dd_HHmmss
            // sort oldest first.
            Arrays.sort(lists, File::compareTo);
            for (File f : lists) {
                // Only these two suffixes, matched case-sensitively, are listed; other files in
                // the folder stay out of the grid.
                if (f.getAbsolutePath().endsWith(".png") || f.getAbsolutePath().endsWith(".jpg")) {
                    this.imagePaths.add(f.getAbsolutePath());
                }
            }
            // An existing scene offers neither complete nor cancel.
            findViewById(R.id.txt_complete).setVisibility(View.GONE);
            findViewById(R.id.txt_cancel).setVisibility(View.GONE);
        } else {
            // The name has one-second resolution, scene- followed by yyyy-MM-dd_HHmmss; mkdirs
            // also creates APP_DIR if it is missing.
            this.folderName = "scene-" + new SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.ENGLISH).format(new Date());
            new File(PathUtils.APP_DIR + this.folderName).mkdirs();
        }
        this.adapter.setData(this.imagePaths);
    }

    /**
     * Copies the bitmap onto a new canvas of the same size and config, draws four lines of 120 px
     * white text near the bottom, writes the result into file as fileName.png and reports through
     * emitter. Baselines sit 540, 400, 260 and 120 px above the bottom, 140 px apart: for a 3000
     * px tall photo they fall at 2460, 2600, 2740 and 2880. On a photo shorter than 540 px, the
     * first line lands above the top edge and is clipped.
     */
    private void addWatermark(Bitmap bitmap, File file, String fileName, SingleEmitter emitter) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap watermarked = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(watermarked);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(120.0f);
        paint.setAntiAlias(true);
        String samplingLine = "采样名称：" + PreferenceUtils.getString(this, "sampling_name") + "  采样地点：" + PreferenceUtils.getString(this, "sampling_place");
        String userLine = "使用者信息：" + PreferenceUtils.getString(this, "sampling_user_info");
        String deviceLine = "设备名称：" + UploadUtils.getPFDeviceName();
        // file is the scene folder passed from onActivityResult, so the last line shows the
        // folder's name.
        String name = file.getName();
        canvas.drawText(samplingLine, 28.0f, height - 540, paint);
        canvas.drawText(userLine, 28.0f, height - 400, paint);
        canvas.drawText(deviceLine, 28.0f, height - 260, paint);
        canvas.drawText(name, 28.0f, height - 120, paint);
        // draw the same lines again with a dark shadow so they stay readable on light backgrounds
        paint.setShadowLayer(20.0f, 0.0f, 0.0f, -12303292);
        canvas.drawText(samplingLine, 28.0f, height - 540, paint);
        canvas.drawText(userLine, 28.0f, height - 400, paint);
        canvas.drawText(deviceLine, 28.0f, height - 260, paint);
        canvas.drawText(name, 28.0f, height - 120, paint);
        try {
            File outFile = new File(file.getAbsolutePath() + "/" + fileName + ".png");
            FileOutputStream fileOutputStream = new FileOutputStream(outFile);
            // Quality is 90 on a 0 to 100 scale; finally closes the stream even when compress or
            // flush throws.
            try {
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                watermarked.compress(compressFormat, 90, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            // Success is reported only after the stream is closed, so the file is complete when
            // onWatermarkSaved adds its path.
            emitter.onSuccess(outFile);
        } catch (FileNotFoundException e) {
            emitter.onError(e);
            e.printStackTrace();
        } catch (IOException e) {
            emitter.onError(e);
            e.printStackTrace();
        }
    }

    private void onWatermarkSaved(ProgressDialog pd, File file) throws Exception {
        pd.dismiss();
        this.imagePaths.add(file.getAbsolutePath());
        this.adapter.notifyDataSetChanged();
    }

    private void onWatermarkFailed(ProgressDialog pd, Throwable error) throws Exception {
        pd.dismiss();
        Toast.makeText(this, "照片拍摄失败，请重试：" + error.getMessage(), Toast.LENGTH_LONG).show();
        Log.e("addWatermark", "" + error.getMessage());
    }

    /**
     * Does nothing when no app handles the capture intent. The camera writes to a timestamped file
     * in the app's private files directory, shared through the FileProvider authority as the
     * output extra; the watermarked copy goes into the scene folder later.
     */
    private void takePhoto() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (intent.resolveActivity(getPackageManager()) != null) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
            File file = new File(getFilesDir().getAbsolutePath(), timeStamp + ".png");
            this.photoPath = file.getAbsolutePath();
            intent.putExtra("output", FileProvider.getUriForFile(this, "net.quamedor.equipment.fileprovider", file));
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        }
    }

    /**
     * Back and cancel share onBackPressed's logic. Complete refuses when there are no photos;
     * otherwise it only closes the screen, since each photo is already on disk once saved.
     */
    @OnClick({R.id.btn_back, R.id.txt_cancel, R.id.txt_complete})
    public void click(View v) {
        int id = v.getId();
        if (id != R.id.btn_back && id != R.id.txt_cancel) {
            if (id != R.id.txt_complete) {
                return;
            }
            if (this.imagePaths.isEmpty()) {
                Toast.makeText(this, "未拍摄任何照片，无法保存", Toast.LENGTH_LONG).show();
                return;
            } else {
                finish();
                return;
            }
        }
        // Only a new scene with photos asks first; confirming deletes each file in the folder,
        // then the folder itself, and closes.
        if (!this.imagePaths.isEmpty() && this.isNewScene) {
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setMessage("确认取消此次拍照？当前照片将不会保存");
            commonDialog.setButtonMode(CommonDialog.MODE_BOTH);
            commonDialog.setSubmitListener(new CommonDialog.SubmitListener() {
                @Override
                public void onSubmit(CommonDialog dialog) {
                    dialog.dismissDialog();
                    File scenePath = new File(PathUtils.APP_DIR + SceneGalleryActivity.this.folderName);
                    for (String photo : scenePath.list()) {
                        new File(scenePath, photo).delete();
                    }
                    scenePath.delete();
                    SceneGalleryActivity.this.finish();
                }

                @Override
                public void onCancel(CommonDialog dialog) {
                    dialog.dismissDialog();
                }
            });
            commonDialog.show();
            return;
        }
        // File.delete removes a directory only when it is empty, so an empty folder goes away
        // here, while one still holding files is kept.
        if (this.imagePaths.isEmpty()) {
            new File(PathUtils.APP_DIR + this.folderName).delete();
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        if (requestCode != REQUEST_CODE_CAPTURE) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK) {
            if (this.photoPath != null) {
                File parent = new File(PathUtils.APP_DIR + this.folderName);
                // Recreates the folder if it no longer exists, so the write in addWatermark has a
                // parent directory.
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                String name = "photo-" + new SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.ENGLISH).format(new Date());
                Uri uriFromFile = Uri.fromFile(new File(this.photoPath));
                Bitmap bitmap = null;
                try {
                    // Decodes the camera file at full size on the main thread before the
                    // background save takes over.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriFromFile);
                } catch (IOException e) {
                    Toast.makeText(this, "照片拍摄失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    return;
                }
                saveWatermarkedImage(bitmap, parent, name);
            } else {
                Toast.makeText(this, "照片拍摄失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!this.imagePaths.isEmpty() && this.isNewScene) {
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setMessage("确认取消此次拍照？当前照片将不会保存");
            commonDialog.setButtonMode(CommonDialog.MODE_BOTH);
            commonDialog.setSubmitListener(new CommonDialog.SubmitListener() {
                @Override
                public void onSubmit(CommonDialog dialog) {
                    dialog.dismissDialog();
                    File scenePath = new File(PathUtils.APP_DIR + SceneGalleryActivity.this.folderName);
                    for (String photo : scenePath.list()) {
                        new File(scenePath, photo).delete();
                    }
                    scenePath.delete();
                    SceneGalleryActivity.this.finish();
                }

                @Override
                public void onCancel(CommonDialog dialog) {
                    dialog.dismissDialog();
                }
            });
            commonDialog.show();
            return;
        }
        if (this.imagePaths.isEmpty()) {
            new File(PathUtils.APP_DIR + this.folderName).delete();
        }
        // Same as click's cancel path, but ends in the default back handling instead of finish.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scene_gallery);
        ButterKnife.bind(this);
        // Must be set before the adapter is built, since the adapter receives it.
        this.isNewScene = getIntent().getStringExtra(FOLDER_NAME) == null;
        this.txtBaseTitle.setText(ResourceHelper.getStringRes(R.string.text_scene_photo));
        this.btnBack.setVisibility(View.VISIBLE);
        PhotoGridAdapter imageAdapter = new PhotoGridAdapter(this.isNewScene, new PhotoGridAdapter.OnGalleryClickListener() {
            @Override
            public void onAdd() {
                SceneGalleryActivity.this.takePhoto();
            }

            @Override
            public void onDelete(final int position) {
                CommonDialog commonDialog = new CommonDialog(SceneGalleryActivity.this);
                commonDialog.setMessage("确认删除该照片？");
                commonDialog.setButtonMode(CommonDialog.MODE_BOTH);
                commonDialog.setSubmitListener(new CommonDialog.SubmitListener() {
                    @Override
                    public void onSubmit(CommonDialog dialog) {
                        // position is the index the adapter passed when the dialog opened; the
                        // file is deleted first, then its entry, then the grid is redrawn.
                        new File(SceneGalleryActivity.this.imagePaths.get(position)).delete();
                        SceneGalleryActivity.this.imagePaths.remove(position);
                        SceneGalleryActivity.this.adapter.notifyDataSetChanged();
                        dialog.dismissDialog();
                    }

                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.dismissDialog();
                    }
                });
                commonDialog.show();
            }
        });
        this.adapter = imageAdapter;
        this.rvImage.setAdapter(imageAdapter);
        this.rvImage.setLayoutManager(new GridLayoutManager(this, 5));
        // 0 is PackageManager.PERMISSION_GRANTED. Without storage write access, loadScene waits
        // for onRequestPermissionsResult or the screen closes.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            // When a rationale is due, a dialog explains first: declining finishes, and accepting
            // requests the permission under PermissionRequestCodes.STORAGE.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.setMessage(ResourceHelper.getStringRes(R.string.storage_permissions_remind));
                commonDialog.setButtonMode(CommonDialog.MODE_BOTH);
                commonDialog.setSubmitListener(new CommonDialog.SubmitListener() {
                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.dismissDialog();
                        SceneGalleryActivity.this.finish();
                    }

                    @Override
                    public void onSubmit(CommonDialog dialog) {
                        dialog.dismissDialog();
                        ActivityCompat.requestPermissions(SceneGalleryActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, PermissionRequestCodes.STORAGE);
                    }
                });
                commonDialog.show();
                return;
            }
            // Otherwise both storage permissions are requested together, with no explanation
            // shown.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
            return;
        }
        loadScene();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of the first permission under PermissionRequestCodes.STORAGE loads the scene.
        // Any other result closes the screen.
        if (requestCode == PermissionRequestCodes.STORAGE && permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadScene();
        } else {
            finish();
        }
    }
}
