/*
 * Supplies the layout activity_common_recyclerview, holding a back button, a title text and a
 * close text above a RecyclerView, and exposes those views through getters.
 * CommonDelegate_ViewBinding fills the view fields by id, so they are null until that binding runs
 * and null again after its unbind. Back and close clicks are registered in initWidget and passed
 * to whatever callback setOnDelegateClickCallBack last stored.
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
import net.quamedor.equipment.interfaces.ICommonRecyclerView;
import net.quamedor.equipment.interfaces.IInitBaseDelegateClickCallBack;

public class CommonDelegate extends BaseDelegate implements ICommonRecyclerView, IInitBaseDelegateClickCallBack<IBaseTitleCallBackInterface> {

    @BindView(R.id.ry_data_view)
    RecyclerView ryDataView;

    @BindView(R.id.btn_back)
    ImageButton btnBack;

    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.txt_close_btn)
    CustomFontTextView txtCloseBtn;

    /**
     * Receives the back and close clicks. It is null until setOnDelegateClickCallBack runs, and
     * each later call replaces it.
     */
    private IBaseTitleCallBackInterface presenter;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_common_recyclerview;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return ryDataView;
    }

    @Override
    public CustomFontTextView getTxtBaseTitle() {
        return txtBaseTitle;
    }

    @Override
    public ImageButton getBackBtn() {
        return btnBack;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Registers this delegate for clicks on just these two ids, which are the only ids the
        // switch in onViewClick handles.
        setOnClickListener(this, R.id.btn_back,R.id.txt_close_btn);
    }

    @Override
    protected void onViewClick(int viewId, View view) {
        // The base handling runs first, before the click gate and the dispatch below.
        super.onViewClick(viewId, view);
        // Both buttons are handled only while isClickAllowed returns true.
        if (isClickAllowed()) {
            // Clicks before setOnDelegateClickCallBack, or after null is passed to it, are dropped silently.
            if (presenter != null) {
                // Any id other than the two cases falls through with no effect.
                switch (viewId) {
                    case R.id.txt_close_btn:
                        presenter.onClickForCloseBtn();
                        break;
                    case R.id.btn_back:
                        presenter.onClickForBackBtn();
                        break;
                }
            }
        }
    }

    @Override
    public void setOnDelegateClickCallBack(IBaseTitleCallBackInterface presenter) {
        this.presenter = presenter;
    }

    @Override
    public CustomFontTextView getTxtCloseBtn() {
        return txtCloseBtn;
    }
}
