/*
 * Shows a spinning image in a dialog while work runs. A call counter lets nested or parallel loads
 * share one dialog.
 */
package net.quamedor.equipment.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import net.quamedor.equipment.R;
import net.quamedor.equipment.listener.OnDialogControl;

/**
 * Non-cancelable spinner shared by overlapping loads. It stays up until every showLoading call has
 * a matching dismissLoading call.
 */
public class LoadingDialog extends Dialog implements OnDialogControl {
    private ImageView spinner;
    private Context context;
    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.progress_dialog, null);
        spinner = layout.findViewById(R.id.img);
        setContentView(layout);

        // Starts non-cancelable; callers can relax this later through setDismissible.
        setDismissible(false);
    }

    public void setDismissible(boolean canDismiss) {
        // When allowed, the back key closes the dialog, but a touch outside never does.
        if (canDismiss) {
            setCancelable(true);
            setCanceledOnTouchOutside(false);
        } else {
            setCancelable(false);
        }
    }

    /**
     * Number of unmatched showLoading calls; two shows and one dismiss leave it at 1 with the
     * dialog still up.
     */
    private int showCount = 0;
    @Override
    public void showLoading() {
        showCount++;
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void dismissLoading() {
        // Extra dismiss calls at zero are ignored, so the count never goes negative.
        if(showCount > 0) {
            showCount--;
            if (showCount == 0 && isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation is reloaded each time the dialog starts and cleared when it stops, so the
        // spinner only runs while the dialog is visible.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        spinner.setAnimation(animation);
    }

    @Override
    protected void onStop() {
        super.onStop();
        spinner.clearAnimation();
    }
}
