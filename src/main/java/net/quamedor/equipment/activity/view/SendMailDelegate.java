/*
 * Runs a mail screen with a title bar, a tappable recipient text, and subject and body edit boxes.
 * bindEvents shows the back and close buttons, sets the title and relabels close as send. Clicks
 * on back, send and the recipient go through onViewClick to the Listener stored by
 * setOnDelegateClickCallBack. The getters let the driver read the subject and body and set the
 * recipient text. The fields are filled by SendMailDelegate_ViewBinding, and that binding must run
 * before bindEvents.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.mvp.view.BaseViewDelegate;

import net.quamedor.equipment.R;
import net.quamedor.equipment.interfaces.IBaseTitleCallBackInterface;
import net.quamedor.equipment.interfaces.IInitBaseDelegateClickCallBack;
import net.quamedor.equipment.interfaces.ISendMailInterface;

public class SendMailDelegate extends BaseViewDelegate implements ISendMailInterface, IInitBaseDelegateClickCallBack<SendMailDelegate.Listener> {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_close_btn)
    CustomFontTextView txtCloseBtn;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.txt_recipient)
    CustomFontTextView txtRecipient;
    @BindView(R.id.txt_subject)
    ClearEditText txtSubject;
    @BindView(R.id.edit_context)
    ClearEditText editContext;

    /**
     * This is the single click receiver. It is replaced by each setOnDelegateClickCallBack call
     * and may be null, in which case clicks are ignored.
     */
    private Listener listener;

    @Override
    public void bindEvents() {
        super.bindEvents();
        // The recipient is a clickable text view rather than an edit box, so choosing recipients
        // goes through onRecipientClick.
        setOnClickListener(this, R.id.btn_back, R.id.txt_close_btn, R.id.txt_recipient);
        // These calls use btnBack, txtBaseTitle and txtCloseBtn, so a NullPointerException follows
        // if the views are not yet bound.
        btnBack.setVisibility(View.VISIBLE);
        txtBaseTitle.setText(ResourceHelper.getStringRes(R.string.text_send_mail));
        txtCloseBtn.setVisibility(View.VISIBLE);
        // Relabels the close button as send, so onClickForCloseBtn is the send request for this screen.
        txtCloseBtn.setText(ResourceHelper.getStringRes(R.string.text_send));
    }

    @Override
    protected void onViewClick(int viewId, View view) {
        super.onViewClick(viewId, view);
        // A click is forwarded only when canClick() is true and a listener is set. Otherwise it is
        // dropped without notice.
        if (canClick()) {
            if (listener != null) {
                switch (viewId) {
                    case R.id.btn_back:
                        listener.onClickForBackBtn();
                        break;
                    case R.id.txt_close_btn:
                        listener.onClickForCloseBtn();
                        break;
                    case R.id.txt_recipient:
                        listener.onRecipientClick();
                        break;
                    default:
                        break;

                }
            }
        }
    }
    @Override
    public ClearEditText getSubject() {
        return txtSubject;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_send_mail;
    }

    @Override
    public CustomFontTextView getRecipient() {
        return txtRecipient;
    }

    @Override
    public ClearEditText getContext() {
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
     * Adds the recipient callback to the back and close callbacks from IBaseTitleCallBackInterface.
     */
    public interface Listener extends IBaseTitleCallBackInterface {
        /**
         * Called for a txt_recipient click that passes canClick() while a listener is set.
         */
        void onRecipientClick();

    }
}
