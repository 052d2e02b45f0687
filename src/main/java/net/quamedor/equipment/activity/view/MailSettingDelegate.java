package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.mvp.view.BaseDelegate;

import net.quamedor.equipment.R;

import contract.BaseListener;
import contract.MailSettingView;
import contract.PresenterView;

/**
 * Delegate for mail settings; exposes the mail and authorization-code fields through
 * MailSettingView.
 */
public class MailSettingDelegate extends BaseDelegate implements MailSettingView, PresenterView<MailSettingDelegate.Presenter> {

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
        setOnClickListener(this, R.id.btn_back, R.id.txt_confirm);
    }


    @Override
    protected void onViewClick(int i, View view) {
        super.onViewClick(i, view);
        // Clicks are ignored until setPresenter is called and while isClickAllowed is false.
        if (isClickAllowed() && presenter != null) {
            switch (i) {
                case R.id.btn_back:
                    presenter.onBack();
                    break;
                case R.id.txt_confirm:
                    // There is no break, so control falls into default, which only breaks. A case
                    // inserted between them would also run after onConfirm.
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

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ClearEditText getAuthorizationCodeEdit() {
        return editAuthorizationCode;
    }

    @Override
    public ClearEditText getMailEdit() {
        return editQqMail;
    }

    public interface Presenter extends BaseListener {
        void onConfirm();
    }
}
