/*
 * Runs a list screen with a title bar and an add area that holds an edit box. The @BindView fields
 * are filled by SelectNameOrPlaceDelegate_ViewBinding. bindEvents routes clicks on the back
 * button, the close text and the add text to onViewClick, which forwards each to the Listener
 * stored by setOnDelegateClickCallBack. The getters hand the bound views to the code that drives
 * the screen, so it can fill the list and read the edit box.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.mvp.view.BaseViewDelegate;

import net.quamedor.equipment.R;
import net.quamedor.equipment.interfaces.IBaseTitleCallBackInterface;
import net.quamedor.equipment.interfaces.IInitBaseDelegateClickCallBack;
import net.quamedor.equipment.interfaces.ISelectNameOrPlaceInterface;

public class SelectNameOrPlaceDelegate extends BaseViewDelegate implements ISelectNameOrPlaceInterface,
        IInitBaseDelegateClickCallBack<SelectNameOrPlaceDelegate.Listener> {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_close_btn)
    CustomFontTextView txtCloseBtn;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.ry_data_view)
    RecyclerView ryDataView;
    @BindView(R.id.txt_add)
    CustomFontTextView txtAdd;
    @BindView(R.id.edit_context)
    ClearEditText editContext;
    @BindView(R.id.rlayout_add_context)
    RelativeLayout rlayoutAddContext;


    /**
     * This is the only receiver of clicks. Each setOnDelegateClickCallBack call replaces it, and
     * null turns off all forwarding.
     */
    private Listener listener;

    @Override
    public void bindEvents() {
        super.bindEvents();
        // Only these three ids report clicks here. The list, the edit box and the add layout get
        // no click handler from this class.
        setOnClickListener(this, R.id.btn_back,R.id.txt_close_btn,R.id.txt_add);
    }

    @Override
    protected void onViewClick(int viewId, View view) {
        super.onViewClick(viewId, view);
        // Clicks that canClick() rejects, or that arrive before setOnDelegateClickCallBack(), are dropped
        // silently.
        if (canClick()) {
            if (listener != null) {
                switch (viewId) {
                    // Each case calls exactly one Listener method, and an unlisted id falls
                    // through to default and does nothing.
                    case R.id.btn_back:
                        listener.onClickForBackBtn();
                        break;
                    // The close text view reports through onClickForCloseBtn. What it means on
                    // this screen is left to the listener.
                    case R.id.txt_close_btn:
                        listener.onClickForCloseBtn();
                        break;
                    case R.id.txt_add:
                        listener.onAddClick();
                        break;
                    default:
                        break;

                }
            }
        }
    }
    @Override
    public CustomFontTextView getTxtAddBtn() {
        return txtAdd;
    }

    @Override
    public int getRootLayoutId() {
        // The layout must contain every id named by the @BindView fields with a matching view
        // type, or binding throws.
        return R.layout.activity_select_name_or_place_view;
    }

    @Override
    public RelativeLayout getAddRelativeLayout(){
        // This returns the layout that holds the add edit box, so the caller can show or hide the
        // whole add area.
        return rlayoutAddContext;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return ryDataView;
    }

    @Override
    public ClearEditText getContextEdit() {
        return editContext;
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
    public void setOnDelegateClickCallBack(Listener listener) {
        this.listener = listener;
    }

    @Override
    public CustomFontTextView getTxtCloseBtn() {
        return txtCloseBtn;
    }

    /**
     * Adds the add-button callback to the title-bar callbacks of IBaseTitleCallBackInterface.
     */
    public interface Listener extends IBaseTitleCallBackInterface {
        /**
         * Called for a txt_add click only when canClick() is true and a listener is set.
         */
        void onAddClick();
    }
}
