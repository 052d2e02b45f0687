/*
 * Shows a string as a QR code image in a dialog. The constructor keeps the string, and initView
 * sets the layout, binds the image view and draws the bitmap that QrCodeUtils.createQrCode builds
 * from it.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.commonweight.CustomFontRadioButton;
import com.bradania.library.develop.utils.other.ResourceHelper;

import net.quamedor.equipment.R;
import net.quamedor.equipment.utils.QrCodeUtils;

public class SelectQRCodeDialog extends BaseDialog {
    @BindView(R.id.qr_code_image_view)
    ImageView qrCodeImg;

    /**
     * Text encoded in the QR code; it is read only in initView.
     */
    private String content;

    public SelectQRCodeDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected void preInit() {

    }

    /**
     * Sets square bounds of the given dimension before setCompoundDrawables, which draws at the
     * drawable's existing bounds, and places the icon left of the text.
     */
    private void setButtonIcon(CustomFontRadioButton button, int icID, int dimen) {
        Drawable drawable = ResourceHelper.getDrawable2(icID);
        int size = (int) ResourceHelper.getDimension2(dimen);
        drawable.setBounds(0, 0, size, size);
        button.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_select_qr_code);
        ButterKnife.bind(this);

        // A fixed 500 by 500 size is passed to createQrCode for every string.
        Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(content, 500, 500);
        qrCodeImg.setImageBitmap(qrCodeBitmap);
    }


    @Override
    protected void postInit() {

    }
}
