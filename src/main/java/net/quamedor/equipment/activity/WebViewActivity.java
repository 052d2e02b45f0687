/*
 * Previews one file named by the path extra. A name ending in .png, in any letter case, is shown
 * in the image view with the web view hidden. Any other file is read as GB2312 text and shown in
 * the web view as an HTML table with zoom controls. With no path, the screen stays as the layout
 * left it.
 */
package net.quamedor.equipment.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.commonweight.CustomFontTextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import net.quamedor.equipment.R;
import net.quamedor.equipment.ui.MatrixImageView;

/**
 * 预览导出文件（extra "path"）：.png 显示在图片视图中，其它文件（GB2312 的 CSV/TXT）按行列显示为网页表格
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((CustomFontTextView) findViewById(R.id.txt_base_title)).setText(R.string.text_txt_preview);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        MatrixImageView imageView = findViewById(R.id.file_img);
        WebView webView = findViewById(R.id.web);

        String path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (path.toLowerCase().endsWith(".png")) {
            webView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageURI(Uri.fromFile(new File(path)));
        } else {
            webView.getSettings().setBuiltInZoomControls(true);
            // The HTML is already a Java string, so the UTF-8 argument only says how the web view
            // reads that string. The GB2312 decoding happened while the file was read.
            webView.loadDataWithBaseURL(null, toHtmlTable(path), "text/html", "UTF-8", null);
        }
    }

    /**
     * 每行一个表格行，逗号分隔的每项一个单元格
     */
    private static String toHtmlTable(String path) {
        StringBuilder html = new StringBuilder("<html><head><style>td{padding:8px;border:1px solid #d3d3d3;"
                + "white-space:nowrap;text-align:center;}</style></head><body><table>");
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "GB2312"))) {
            String line;
            while ((line = br.readLine()) != null) {
                html.append("<tr>");
                // The -1 limit keeps trailing empty cells, so a,b, gives three cells and rows keep
                // their column count. htmlEncode stops characters such as < in the data from being
                // read as markup.
                for (String cell : line.split(",", -1)) {
                    html.append("<td>").append(TextUtils.htmlEncode(cell)).append("</td>");
                }
                html.append("</tr>");
            }
        } catch (IOException e) {
            Log.e("WebViewActivity", "read " + path, e);
        }
        return html.append("</table></body></html>").toString();
    }
}
