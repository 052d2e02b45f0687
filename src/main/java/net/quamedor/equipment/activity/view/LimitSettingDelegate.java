/*
 * Provides the widgets for a limit list screen: a title bar, a right-side title action and a
 * RecyclerView that is handed out through getRecyclerView. Taps on back, the right title and
 * confirm go through onViewClick to the Presenter. They are dropped while isClickAllowed is false,
 * or before setOnDelegateClickCallBack has stored a presenter.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.mvp.view.BaseDelegate;

import net.quamedor.equipment.R;
import net.quamedor.equipment.interfaces.IBaseTitleCallBackInterface;
import net.quamedor.equipment.interfaces.IBaseTitleInterface;
import net.quamedor.equipment.interfaces.IInitBaseDelegateClickCallBack;

public class LimitSettingDelegate extends BaseDelegate implements IBaseTitleInterface, IInitBaseDelegateClickCallBack<LimitSettingDelegate.Presenter> {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_close_btn)
    CustomFontTextView txtCloseBtn;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.txt_right_title)
    CustomFontTextView txtRightTitle;
    /**
     * There is no setup here; callers get it from getRecyclerView and fill it.
     */
    @BindView(R.id.ry_data_view)
    RecyclerView ryDataView;


    private Presenter presenter;

    @Override
    public void initWidget() {
        super.initWidget();
        // Registers these three ids so the base delegate sends their taps into onViewClick.
        setOnClickListener(this, R.id.btn_back, R.id.txt_confirm, R.id.txt_right_title);
    }

    @Override
    protected void onViewClick(int i, View view) {
        super.onViewClick(i, view);
        // Taps are ignored until a presenter has been set, and while clicks are not allowed.
        if (isClickAllowed() && presenter != null) {
            switch (i) {
                case R.id.btn_back:
                    presenter.onClickForBackBtn();
                    break;
                case R.id.txt_right_title:
                    // onClickForRightBtn and onClickForBackBtn are not declared in Presenter, so
                    // they come from IBaseTitleCallBackInterface.
                    presenter.onClickForRightBtn();
                    break;
                case R.id.txt_confirm:
                    presenter.onConfirm();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_limit_setting;
    }

    public RecyclerView getRecyclerView() {
        return ryDataView;
    }

    @Override
    public CustomFontTextView getTxtBaseTitle() {
        return txtBaseTitle;
    }

    @Override
    public CustomFontTextView getTxtCloseBtn() {
        return txtCloseBtn;
    }

    @Override
    public ImageButton getBackBtn() {
        return btnBack;
    }

    public CustomFontTextView getTxtRightTitle() {
        return txtRightTitle;
    }

    @Override
    public void setOnDelegateClickCallBack(Presenter presenter) {
        // Until this runs, onViewClick drops every tap.
        this.presenter = presenter;
    }


    /**
     * Adds confirm to the title-bar callbacks the Presenter inherits.
     */
    public interface Presenter extends IBaseTitleCallBackInterface {
        void onConfirm();
    }
}
