package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.mvp.view.BaseDelegate;

import net.quamedor.equipment.R;

import contract.BaseListener;
import contract.CommonListView;
import contract.PresenterView;

/**
 * Not private: CommonDelegate_ViewBinding in this package assigns these fields directly and nulls
 * them on unbind.
 */
public class CommonDelegate extends BaseDelegate implements CommonListView, PresenterView<BaseListener> {

    @BindView(R.id.ry_data_view)
    RecyclerView ryDataView;

    @BindView(R.id.btn_back)
    ImageButton btnBack;

    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.txt_close_btn)
    CustomFontTextView txtCloseBtn;

    private BaseListener presenter;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_common_recyclerview;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return ryDataView;
    }

    @Override
    public CustomFontTextView getTitleView() {
        return txtBaseTitle;
    }

    @Override
    public ImageButton getBackButton() {
        return btnBack;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Only these two ids reach onViewClick; another clickable view must be added to this list.
        setOnClickListener(this, R.id.btn_back,R.id.txt_close_btn);
    }

    @Override
    protected void onViewClick(int viewId, View view) {
        super.onViewClick(viewId, view);
        // Both buttons are handled only while canHandleClick returns true.
        if (canHandleClick()) {
            // Clicks before setPresenter, or after null is passed to it, are dropped silently.
            if (presenter != null) {
                switch (viewId) {
                    case R.id.txt_close_btn:
                        presenter.onCloseClick();
                        break;
                    case R.id.btn_back:
                        presenter.onBackClick();
                        break;
                }
            }
        }
    }

    @Override
    public void setPresenter(BaseListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public CustomFontTextView getCloseButton() {
        return txtCloseBtn;
    }
}
