/*
 * Displays a file whose path arrives as an intent extra: PNG images go to a MatrixImageView, and
 * any other file goes to a SuperFileView. For a non-image file, the path is stored in filePath and
 * show() is called. The view's load listener then opens the file through loadFile, which reads
 * filePath with ".csv" turned into ".xls".
 */
package net.quamedor.equipment.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.Nullable;

import java.io.File;

import net.quamedor.equipment.R;
import net.quamedor.equipment.ui.MatrixImageView;
import net.quamedor.equipment.ui.superfileview.SuperFileView;
import net.quamedor.equipment.utils.QrCodeUtils;

public class FileDisplayActivity extends AppCompatActivity {
  private String logTag = "FileDisplayActivity";
  private MatrixImageView imageView;
  private SuperFileView superFileView;

  /**
   * Starts this screen with the path under the "path" extra key, which init reads back.
   */
  public static void launch(Context context, String path) {
    Intent start = new Intent(context, FileDisplayActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("path", path);
    start.putExtras(bundle);
    context.startActivity(start);
  }

  private String filePath;

  /**
   * String.replace swaps every ".csv" occurrence, not only a suffix, and the result is stored
   * back, so "/d/a.csv" becomes "/d/a.xls". filePath must be set before this runs.
   */
  private String toXlsPath() {
    if (filePath.contains(".csv")) {
      filePath = filePath.replace(".csv", ".xls");
    }
    return filePath;
  }

  public void init() {
    // 文件展示
    imageView = findViewById(R.id.file_img);
    superFileView = findViewById(R.id.super_file_view);
    superFileView.setViewLoadListener(
        new SuperFileView.ViewLoadListener() {
          @Override
          public void onLoaded(SuperFileView superFileView) {
            loadFile(superFileView);
          }
        });

    // An empty or missing path leaves both views at their layout visibility and loads nothing.
    String path = (String) getIntent().getSerializableExtra("path");
    if (!TextUtils.isEmpty(path)) {
      if (path.endsWith(".png")) {
        // 图片文件直接使用ImageView显示即可
        superFileView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        Uri imageUri = Uri.fromFile(new File(path));
        imageView.setImageURI(imageUri);
      } else {
        // 切换至SuperFileView显示文件
        superFileView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);

        // filePath must be set before show(), because loadFile reads it when the load listener
        // runs.
        this.setFilePath(QrCodeUtils.replaceCsvExtension(path));
        superFileView.show();
      }
      Log.d(logTag, "文件path:" + path);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    setContentView(R.layout.activity_file_display);
    init();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.d(logTag, "FileDisplayActivity-->onDestroy");
    // Releases the file view when the screen is destroyed; the null check covers the case where
    // init never assigned it.
    if (superFileView != null) {
      superFileView.release();
    }
  }

  private void loadFile(SuperFileView superFileView) {
    File file = new File(toXlsPath());
    superFileView.displayFile(file);
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }
}
