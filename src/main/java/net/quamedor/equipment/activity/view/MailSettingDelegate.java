/*
 * Provides the widgets for a mail settings screen: the title bar, the mail and authorization-code
 * edit fields, and a confirm button. getQqMail and getAuthorizationCode hand those edit fields to
 * callers. Taps on back and confirm are routed through onViewClick to the Presenter once
 * setOnDelegateClickCallBack has stored it.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.mvp.view.BaseDelegate;

import net.quamedor.equipment.R;
import net.quamedor.equipment.interfaces.IBaseTitleCallBackInterface;
import net.quamedor.equipment.interfaces.IInitBaseDelegateClickCallBack;
import net.quamedor.equipment.interfaces.IMailSettingInterface;

/**
 * Delegate for mail settings; exposes the mail and authorization-code fields through
 * IMailSettingInterface.
 */
public class MailSettingDelegate extends BaseDelegate implements IMailSettingInterface, IInitBaseDelegateClickCallBack<MailSettingDelegate.Presenter> {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_close_btn)
    CustomFontTextView txtCloseBtn;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.edit_qq_mail)
    ClearEditText editQqMail;
    @BindView(R.id.edit_authorization_code)
    ClearEditText editAuthorizationCode;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;

    private Presenter presenter;

    @Override
    public void initWidget() {
        super.initWidget();
        // Only back and confirm are registered, so other views here produce no Presenter calls.
        setOnClickListener(this, R.id.btn_back, R.id.txt_confirm);
    }


    @Override
    protected void onViewClick(int i, View view) {
        super.onViewClick(i, view);
        // Clicks are ignored until setOnDelegateClickCallBack is called and while isClickAllowed is false.
        if (isClickAllowed() && presenter != null) {
            switch (i) {
                case R.id.btn_back:
                    presenter.onClickForBackBtn();
                    break;
                case R.id.txt_confirm:
                    // There is no break here, so control falls into default, which only breaks;
                    // confirm therefore triggers nothing beyond onConfirm.
                    presenter.onConfirm();
                default:
                    break;
            }
        }
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.activity_mail_setting;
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

    @Override
    public void setOnDelegateClickCallBack(Presenter presenter) {
        // Until this is called, taps are dropped.
        this.presenter = presenter;
    }

    @Override
    public ClearEditText getAuthorizationCode() {
        return editAuthorizationCode;
    }

    @Override
    public ClearEditText getQqMail() {
        return editQqMail;
    }

    /**
     * Adds confirm to the title-bar callbacks the Presenter inherits.
     */
    public interface Presenter extends IBaseTitleCallBackInterface {
        void onConfirm();
    }
}
