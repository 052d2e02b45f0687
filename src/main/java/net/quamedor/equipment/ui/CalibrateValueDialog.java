/*
 * Shows a peak integration result as area and retention time for up to four peaks and lets the
 * user accept, discard or cancel it. initView fills the text views from the result held at that
 * moment. Button taps reach onClick through the binding class, which forwards the decision to
 * CalibrateListener.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.entry.PeakIntegrationResp;

public class CalibrateValueDialog extends BaseDialog {
    /**
     * Callbacks for the two decisions; cancel has none and only closes the dialog.
     */
    public interface CalibrateListener {
        void onAccept();

        void onDiscard();
    }

    @BindView(R.id.tv_accept)
    TextView tvAccept;
    @BindView(R.id.tv_discard)
    TextView tvDiscard;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.tv_peak_area_0)
    TextView tvPeakArea0;
    @BindView(R.id.tv_peak_time_0)
    TextView tvPeakTime0;
    @BindView(R.id.tv_sensitivity_0)
    TextView tvSensitivity0;

    @BindView(R.id.tv_peak_area_1)
    TextView tvPeakArea1;
    @BindView(R.id.tv_peak_time_1)
    TextView tvPeakTime1;
    @BindView(R.id.tv_sensitivity_1)
    TextView tvSensitivity1;

    @BindView(R.id.tv_peak_area_2)
    TextView tvPeakArea2;
    @BindView(R.id.tv_peak_time_2)
    TextView tvPeakTime2;
    @BindView(R.id.tv_sensitivity_2)
    TextView tvSensitivity2;

    @BindView(R.id.tv_peak_area_3)
    TextView tvPeakArea3;
    @BindView(R.id.tv_peak_time_3)
    TextView tvPeakTime3;
    @BindView(R.id.tv_sensitivity_3)
    TextView tvSensitivity3;

    /**
     * Read only by initView; replacing it afterwards does not change text already shown.
     */
    private PeakIntegrationResp result;
    private CalibrateListener listener;

    public CalibrateValueDialog(Context context, PeakIntegrationResp result, CalibrateListener listener) {
        super(context);
        this.result = result;
        this.listener = listener;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void postInit() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_calibrate_result);
        ButterKnife.bind(this);

        // Peaks are placed by their id, not by list order; ids outside 0 to 3 are skipped, and the
        // sensitivity views are never set here.
        for (PeakIntegrationResp.Peak peak : result.getValues().getPeak()) {
            switch (peak.getId()) {
                case 0:
                    tvPeakArea0.setText(String.format(Locale.getDefault(), "%.2f", peak.getArea()));
                    // Rtheight is truncated to an int and divided by 1000, so 1500 shows as 1.50;
                    // both values use the default locale's decimal separator.
                    tvPeakTime0.setText(String.format(Locale.getDefault(), "%.2f", peak.getRtheight().intValue() / 1000.0f));
                    break;
                case 1:
                    tvPeakArea1.setText(String.format(Locale.getDefault(), "%.2f", peak.getArea()));
                    tvPeakTime1.setText(String.format(Locale.getDefault(), "%.2f", peak.getRtheight().intValue() / 1000.0f));
                    break;
                case 2:
                    tvPeakArea2.setText(String.format(Locale.getDefault(), "%.2f", peak.getArea()));
                    tvPeakTime2.setText(String.format(Locale.getDefault(), "%.2f", peak.getRtheight().intValue() / 1000.0f));
                    break;
                case 3:
                    tvPeakArea3.setText(String.format(Locale.getDefault(), "%.2f", peak.getArea()));
                    tvPeakTime3.setText(String.format(Locale.getDefault(), "%.2f", peak.getRtheight().intValue() / 1000.0f));
                    break;
            }
        }
    }

    @OnClick({R.id.tv_accept, R.id.tv_discard, R.id.tv_cancel})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Accept notifies the listener but does not dismiss, so the dialog stays open unless
            // something else closes it.
            case R.id.tv_accept:
                listener.onAccept();
                break;
            case R.id.tv_discard:
                // Discard notifies first, then closes.
                listener.onDiscard();
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Only replaces the stored result; views already filled by initView keep their old values.
     */
    public void setResult(PeakIntegrationResp result) {
        this.result = result;
    }
}
