package net.quamedor.equipment.activity.o3.server;

import androidx.appcompat.app.AppCompatActivity;

import com.bradania.library.develop.utils.ui.ToastUtils;

/** Common base of the O3 analyser server box's screens. */
public class O3ServerBaseActivity extends AppCompatActivity {

    /** The number typed in a field, or null after the "输入内容有误" hint when it is no number. */
    protected static Float parseOrHint(CharSequence text) {
        try {
            return Float.parseFloat(text.toString());
        } catch (NumberFormatException e) {
            ToastUtils.showTextToastGCST("输入内容有误");
            return null;
        }
    }
}
