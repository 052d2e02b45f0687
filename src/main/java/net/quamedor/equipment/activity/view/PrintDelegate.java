/*
 * Runs the printer settings screen. It binds the title bar, a list and three unit checkboxes, and
 * exposes them through getters so the presenter can fill and read them. The delegate handles only
 * the back, confirm and txt_future_generations taps, and passes each one to the PrintCallback as a
 * method call. The select-all state has no field of its own: it is kept in the text of
 * txtSelectAll, which flips between two strings on each tap.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.mvp.view.BaseDelegate;

import net.quamedor.equipment.R;
import net.quamedor.equipment.interfaces.IBaseTitleCallBackInterface;
import net.quamedor.equipment.interfaces.IInitBaseDelegateClickCallBack;
import net.quamedor.equipment.interfaces.IPrintInterface;

/**
 * Printer settings screen. Clicks are forwarded to the PrintCallback set through setOnDelegateClickCallBack.
 */
public class PrintDelegate extends BaseDelegate implements IPrintInterface, IInitBaseDelegateClickCallBack<PrintDelegate.PrintCallback> {
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.txt_close_btn)
    CustomFontTextView txtCloseBtn;
    @BindView(R.id.txt_text)
    CustomFontTextView txtText;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.ry_print_view)
    RecyclerView ryPrintView;
    /**
     * Set by setOnDelegateClickCallBack. It stays null until then, and onViewClick ignores clicks
     * while it is null.
     */
    private PrintCallback presenter;
    @BindView(R.id.txt_future_generations)
    CustomFontTextView txtSelectAll;

    @BindView(R.id.cb_print_unit_mg_m3_ch4_and_mg_c_m3)
    CheckBox cbPrintUnitMgCh4;
    @BindView(R.id.cb_print_unit_mgc_m3)
    CheckBox cbPrintUnitMgcM3;
    @BindView(R.id.cb_print_unit_ppmch4)
    CheckBox cbPrintUnitPpmch4;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_print;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Only these three ids reach onViewClick. The checkboxes and list items are handled
        // through the getters by whoever holds this delegate.
        setOnClickListener(this, R.id.btn_back, R.id.txt_close_btn, R.id.txt_future_generations);
        // 设置按钮
        txtCloseBtn.setText(ResourceUtils.getString(R.string.text_dialog_confirm));
        txtCloseBtn.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        // The title bar is reused here, with the close button relabelled as confirm and both it
        // and back made visible.
        txtBaseTitle.setText(ResourceUtils.getString(R.string.text_printer_config));
    }

    @Override
    protected void onViewClick(int viewId, View view) {
        super.onViewClick(viewId, view);
        // With no presenter there is nothing to forward to, so clicks before setOnDelegateClickCallBack are
        // dropped silently.
        if (!isClickAllowed() || presenter == null) {
            return;
        }
        switch (viewId) {
            case R.id.btn_back:
                presenter.onClickForBackBtn();
                break;
            case R.id.txt_close_btn:
                presenter.onClickForCloseBtn();
                break;
            case R.id.txt_future_generations: {
                // Trimming means stray surrounding spaces in the label do not break the comparison
                // with the resource string.
                String text = txtSelectAll.getText().toString().trim();
                boolean selectAll = false;
                // The label doubles as the state. If it reads the text_future_generations string,
                // the tap selects all and the label becomes text_cancel. Any other text deselects
                // and restores that string. So the first tap sends true, the second sends false,
                // and any label set elsewhere to other text makes the next tap send false.
                if (ResourceUtils.getString(R.string.text_future_generations).equals(text)) {
                    selectAll = true;
                    txtSelectAll.setText(ResourceUtils.getString(R.string.text_cancel));
                } else {
                    txtSelectAll.setText(ResourceUtils.getString(R.string.text_future_generations));
                }
                // The label is updated before the presenter is told, so the presenter sees the new
                // text if it reads the view.
                presenter.setSelectAll(selectAll);
                break;
            }
        }
    }

    /**
     * These getters hand out the bound views themselves. The presenter changes the screen through
     * them, and they return null after the binding is released.
     */
    @Override
    public CustomFontTextView getTxtCloseBtn() {
        return txtCloseBtn;
    }

    @Override
    public CustomFontTextView getHeaderTextView() {
        return txtText;
    }

    @Override
    public ImageButton getBackBtn() {
        return btnBack;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return ryPrintView;
    }

    @Override
    public CustomFontTextView getTxtBaseTitle() {
        return txtBaseTitle;
    }

    /**
     * The three unit checkboxes are exposed for the presenter to read or set. This delegate never
     * reads or changes their state itself.
     */
    public CheckBox getCbPrintUnitMgCh4() {
        return cbPrintUnitMgCh4;
    }

    public CheckBox getCbPrintUnitMgcM3() {
        return cbPrintUnitMgcM3;
    }

    public CheckBox getCbPrintUnitPpmch4() {
        return cbPrintUnitPpmch4;
    }

    /**
     * Replaces any earlier callback. Passing null turns click forwarding off again.
     */
    @Override
    public void setOnDelegateClickCallBack(PrintCallback presenter) {
        this.presenter = presenter;
    }

    /**
     * Back and close come from the inherited title-bar interface. setSelectAll receives true when
     * select-all is turned on by the toggle and false when it is turned off.
     */
    public interface PrintCallback extends IBaseTitleCallBackInterface {
        void setSelectAll(boolean selectAll);
    }
}
