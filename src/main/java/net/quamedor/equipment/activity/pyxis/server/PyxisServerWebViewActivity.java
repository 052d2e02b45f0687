/*
 * Previews a local file named by the path extra. A path ending in .png is shown in the image view.
 * Any other file is read as text, wrapped in an HTML page with table-cell styling, and rendered in
 * the WebView.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.commonweight.CustomFontTextView;

import java.io.File;

import net.quamedor.equipment.R;
import net.quamedor.equipment.engine.Util;
import net.quamedor.equipment.ui.MatrixImageView;

public class PyxisServerWebViewActivity extends PyxisServerBaseActivity {

    private WebView mWebView;
    private MatrixImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pyxis_server_webview);
        initView();
    }

    private void initView() {
        CustomFontTextView txt_base_title = ((CustomFontTextView) findViewById(R.id.txt_base_title));
        txt_base_title.setText(R.string.text_txt_preview);
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        // Back simply finishes the activity, returning to the screen that opened it.
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        mImageView = (MatrixImageView) findViewById(R.id.file_img);
        mWebView = (WebView) findViewById(R.id.web);        // 设置Web视图
        WebSettings webSettings = mWebView.getSettings();
        // Uses a cached resource whenever one exists, whatever its age, and goes to the network
        // only on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        String path = (String) getIntent().getSerializableExtra("path");
        // Styles only td cells, giving table content borders, padding and unwrapped text within
        // the width and height bounds.
        String cssStyle = "<style type=\"text/css\">td {\n" +
                "   padding: 8px;\n" +
                "   border: 1px solid #d3d3d3;\n" +
                "   min-width: 30px;\n" +
                "   max-width: 300px;\n" +
                "   min-height: 50px;\n" +
                "   max-height: 100px;\n" +
                "   text-align: center;\n" +
                "   white-space: nowrap;\n" +
                "}\n" +
                "</style>";
        // The file text is inserted as-is, so any HTML in it renders as markup, which lets the td
        // style apply to tables in the file.
        String body = "<html>" + "<head>" + cssStyle + "</head>" + "<body>" + Util.readToString(path) + "</body></html>";
        // With an empty or missing path, both views keep their layout defaults and nothing is
        // loaded.
        if (!TextUtils.isEmpty(path)) {
            // The suffix check is case-sensitive: photo.png shows as an image, while photo.PNG
            // goes to the WebView branch.
            if (path.endsWith(".png")) {
                mWebView.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);

                Uri uri = Uri.fromFile(new File(path));
                mImageView.setImageURI(uri);
            } else {
                mWebView.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.GONE);
                // With a null base URL the page loads as about:blank, so relative links in the
                // file have nothing to resolve against.
                mWebView.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
            }
        }
    }
}
