/*
 * Connects ImportPF300DataActivity to its layout: each field is looked up by id and cast to its
 * type, and each clickable view gets a listener that forwards to target.click, which then switches
 * on the view id. References to the clicked views are kept only so that unbind can detach their
 * listeners. unbind nulls the activity's fields and may run once; a second call throws.
 */
package net.quamedor.equipment.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class ImportPF300DataActivity_ViewBinding implements Unbinder {
    private ImportPF300DataActivity target;

    private View viewBtnBack;
    private View viewTxtFirstTime;
    private View viewTxtSecondTime;
    private View viewTxtSearch;
    private View viewBtnImport;
    private View viewBtnSelectFile;

    @UiThread
    public ImportPF300DataActivity_ViewBinding(ImportPF300DataActivity target) {
        // Uses the window's decor view as the root, so the ids are looked up in whatever content
        // the activity has already set; setContentView must run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImportPF300DataActivity_ViewBinding(final ImportPF300DataActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description when the id is missing from the
        // layout, so a renamed id fails at bind time.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'click'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        viewBtnBack = view;
        // The debouncing listener drops clicks that arrive before the main thread runs again after
        // the first, so a quick double tap on import runs click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // Views without a click handler are fetched and cast in one step.
        target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
        view = Utils.findRequiredView(source, R.id.txt_first_time, "field 'txtFirstTime' and method 'click'");
        target.txtFirstTime = Utils.castView(view, R.id.txt_first_time, "field 'txtFirstTime'", CustomFontTextView.class);
        viewTxtFirstTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_second_time, "field 'txtSecondTime' and method 'click'");
        target.txtSecondTime = Utils.castView(view, R.id.txt_second_time, "field 'txtSecondTime'", CustomFontTextView.class);
        viewTxtSecondTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_search, "field 'txtSearch' and method 'click'");
        target.txtSearch = Utils.castView(view, R.id.txt_search, "field 'txtSearch'", CustomFontTextView.class);
        viewTxtSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_import, "field 'btnImport' and method 'click'");
        target.btnImport = Utils.castView(view, R.id.btn_import, "field 'btnImport'", CustomFontTextView.class);
        viewBtnImport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        // The select-file button has no field in the activity, so only its view is kept here, for
        // unbind.
        view = Utils.findRequiredView(source, R.id.btn_select_file, "method 'click'");
        viewBtnSelectFile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ImportPF300DataActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.txtBaseTitle = null;
        target.txtFirstTime = null;
        target.txtSecondTime = null;
        target.txtSearch = null;
        target.checkbox = null;
        target.rvData = null;
        target.btnImport = null;

        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewTxtFirstTime.setOnClickListener(null);
        viewTxtFirstTime = null;
        viewTxtSecondTime.setOnClickListener(null);
        viewTxtSecondTime = null;
        viewTxtSearch.setOnClickListener(null);
        viewTxtSearch = null;
        viewBtnImport.setOnClickListener(null);
        viewBtnImport = null;
        viewBtnSelectFile.setOnClickListener(null);
        viewBtnSelectFile = null;
    }
}
