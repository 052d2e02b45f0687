/*
 * Launch screen that routes the user after a 3-second delay. On the first run it shows a
 * non-cancelable terms and privacy dialog. Agreeing stores a flag and schedules the route, and
 * declining closes the app screen. On later runs it shows the app version and schedules the route
 * directly. The delayed runnable opens the settings screen in init mode if any of three sampling
 * preferences is empty, otherwise the main screen. onDestroy cancels the pending runnable.
 */
package net.quamedor.equipment.activity.o3.server;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.norvotro.utils.PreferencesUtils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.PrivacyPolicyActivity;
import net.quamedor.equipment.activity.TermOfServiceActivity;

public class O3ServerLaunchActivity extends O3ServerBaseActivity {
    private Handler uiHandler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // All three sampling fields must be non-empty to skip setup; one empty value sends the
            // user to settings with the init extra set.
            if (PreferencesUtils.getString(O3ServerLaunchActivity.this, "sampling_name").isEmpty() ||
                    PreferencesUtils.getString(O3ServerLaunchActivity.this, "sampling_place").isEmpty() ||
                    PreferencesUtils.getString(O3ServerLaunchActivity.this, "sampling_user_info").isEmpty()) {
                startActivity(new Intent(O3ServerLaunchActivity.this, O3ServerSettingActivity.class).putExtra("INTENT_EXTRA_IS_INIT", true));
            } else {
                startActivity(new Intent(O3ServerLaunchActivity.this, O3ServerMainSimpleActivity.class));
            }
            // Finishing removes the launch screen, so back from the next screen does not return
            // here.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o3_server_launch);

        // The dialog appears until the user has agreed once; the flag is only written by the agree
        // button.
        if (!PreferencesUtils.getBoolean(this, "shown_term_dialog")) {
            AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                    .setCancelable(false)
                    .setTitle(R.string.dialog_title_tos_and_privacy_policy)
                    .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PreferencesUtils.putBoolean(O3ServerLaunchActivity.this, "shown_term_dialog", true);
                            // Routing starts only after agreement, with the same 3-second delay as
                            // the returning-user path.
                            uiHandler.postDelayed(runnable, 3000);
                        }
                    }).setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create();

            // Built on the dialog's context so the text follows the dialog theme; it replaces a
            // plain message so links can be clickable.
            final TextView textView = new TextView(alertDialog.getContext());
            final String content = "欢迎使用 Porsense。\n\n" +
                    "请您务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向你提供蓝牙传输数据、保存数据等服务，我们需要调用你的 GPS 定位、读写存储等权限。你可以在“设置”中管理你的授权。\n\n" +
                    "你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";
            final SpannableString spannableString = new SpannableString(content);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(O3ServerLaunchActivity.this, TermOfServiceActivity.class));
                }
            };
            // The text also contains the terms title in curly quotes, so indexOf with the
            // bracketed title finds the later, bracketed occurrence. The end index is the closing
            // bracket's position plus one, so the span covers the whole bracketed title.
            spannableString.setSpan(clickableSpan, content.indexOf("《服务协议》"), content.indexOf("》和《隐私政策》") + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(O3ServerLaunchActivity.this, PrivacyPolicyActivity.class));
                }
            };
            // The span covers the bracketed privacy title, ending just after its closing bracket,
            // found by the text that follows it.
            spannableString.setSpan(clickableSpan, content.indexOf("《隐私政策》"), content.indexOf("》了解详细信") + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the ClickableSpans would not receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setPadding(48, 24, 48, 10);
            textView.setText(spannableString, TextView.BufferType.SPANNABLE);
            // A transparent highlight keeps a colored block from appearing over a link while it is
            // pressed.
            textView.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
            textView.setLinkTextColor(ContextCompat.getColor(this, R.color.color_4D8CF4));
            alertDialog.setView(textView);
            alertDialog.show();
        } else {
            PackageInfo pInfo;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                TextView tvVersion = findViewById(R.id.tv_version);
                tvVersion.setText("软件版本号：" + pInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                // A lookup failure only leaves the version unset; routing is still scheduled
                // below.
                e.printStackTrace();
            }
            uiHandler.postDelayed(runnable, 3000);
        }
    }

    /**
     * Only calls super; no state is refreshed on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending route so it cannot start a screen after this one is destroyed, for
        // example if the user leaves within 3 seconds.
        uiHandler.removeCallbacks(runnable);
        runnable = null;
        uiHandler = null;
    }
}
