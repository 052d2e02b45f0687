package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.mvp.view.BaseDelegate;

import net.quamedor.equipment.R;

import contract.BaseListener;
import contract.PresenterView;
import contract.TitleView;

/**
 * Delegate for the activity_limit_setting layout; all clicks go through onViewClick.
 */
public class LimitSettingDelegate extends BaseDelegate implements TitleView, PresenterView<LimitSettingDelegate.Presenter> {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_close_btn)
    CustomFontTextView txtCloseBtn;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.txt_right_title)
    CustomFontTextView txtRightTitle;
    @BindView(R.id.ry_data_view)
    RecyclerView ryDataView;


    private Presenter presenter;

    @Override
    public void initWidget() {
        super.initWidget();
        setOnClickListener(this, R.id.btn_back, R.id.txt_confirm, R.id.txt_right_title);
    }

    @Override
    protected void onViewClick(int i, View view) {
        super.onViewClick(i, view);
        // No presenter call happens until the presenter is set and isClickAllowed passes.
        if (isClickAllowed() && presenter != null) {
            switch (i) {
                case R.id.btn_back:
                    presenter.onBack();
                    break;
                case R.id.txt_right_title:
                    // onRightTitleClick and onBack are not declared in Presenter, so they come
                    // from BaseListener.
                    presenter.onRightTitleClick();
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
    public CustomFontTextView getTitleView() {
        return txtBaseTitle;
    }

    @Override
    public CustomFontTextView getCloseButton() {
        return txtCloseBtn;
    }

    @Override
    public ImageButton getBackButton() {
        return btnBack;
    }

    public CustomFontTextView getTxtRightTitle() {
        return txtRightTitle;
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }


    public interface Presenter extends BaseListener {
        void onConfirm();
    }
}
