/*
 * Shows live readings from a device while it runs: module temperature, column temperature and PID
 * signal. onCreate makes the first request, and every reply, successful or failed, posts
 * pollRunnable on pollHandler to request again. Because of this chain only one request is pending
 * at a time. onDestroy ends the chain by removing the posted runnable and disposing the pending
 * request.
 */
package net.quamedor.equipment.activity.pyxis;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.PreferenceUtils;

import com.android.commonweight.CustomFontTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import net.quamedor.equipment.R;
import net.quamedor.equipment.entry.RtValues;
import net.quamedor.equipment.network.EquipmentApi;
import net.quamedor.equipment.network.LocalEquipmentApi;
import net.quamedor.equipment.network.RetrofitEquipmentApi;

public class StatusChartActivity extends AppCompatActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.tv_module_temp)
    TextView tvModuleTemp;
    @BindView(R.id.tv_column_temp)
    TextView tvColumnTemp;
    @BindView(R.id.tv_pid_signal)
    TextView tvPidSignal;

    private EquipmentApi apiService;
    private CompositeDisposable disposables;
    /**
     * Created during construction on the main thread, so posted polls run on the main looper and
     * may touch views.
     */
    private final Handler pollHandler = new Handler();
    /**
     * Kept as one instance so onDestroy can remove exactly what was posted.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_status_chart);
        ButterKnife.bind(this);
        btnBack.setVisibility(View.VISIBLE);
        txtBaseTitle.setText("实时状态");
        // When the stored flag reads true, requests go to RetrofitEquipmentApi, otherwise to
        // LocalEquipmentApi.
        apiService = PreferenceUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY")
                ? RetrofitEquipmentApi.getInstance() : LocalEquipmentApi.getInstance();
        disposables = new CompositeDisposable();

        loadRtValues();
    }

    @OnClick(R.id.btn_back)
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending poll first so no new request starts after teardown.
        pollHandler.removeCallbacks(pollRunnable);
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    /**
     * Entry point used by the polling runnable to start the next request.
     */
    private void refresh() {
        loadRtValues();
    }

    /**
     * Every poll adds another disposable to the composite, so onDestroy can cancel whichever
     * request is pending.
     */
    private void loadRtValues() {
        disposables.add(apiService.getRtValues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rtValues -> onRtValuesLoaded(rtValues),
                        e -> onRtValuesError(e))
        );
    }

    private void onRtValuesLoaded(RtValues rtValues) throws Exception {
        // Exact, case-sensitive match on "OK", unlike the lower-cased check on the settings page.
        if (rtValues.getStatus().equals("OK")) {
            String status = rtValues.getValues().getRunState();
            // Readings appear only in the "eRunning" state; any other state blanks the three
            // fields.
            if (status.equals("eRunning")) {
                tvModuleTemp.setText(getString(R.string.module_temp, rtValues.getValues().getModuleTemp()));
                tvColumnTemp.setText(getString(R.string.column_temp, rtValues.getValues().getColumnTemp()));
                // Scaled by 1000 and rounded to whole mV; 0.0123 becomes 12, 0.005 becomes 5.
                int signal = (int) Math.round(rtValues.getValues().getPidSignal() * 1000.0);
                tvPidSignal.setText(getString(R.string.pid_signal, signal));
            } else {
                tvModuleTemp.setText("  ");
                tvColumnTemp.setText("  ");
                tvPidSignal.setText("  ");
            }
        } else {
            tvModuleTemp.setText("  ");
            tvColumnTemp.setText("  ");
            tvPidSignal.setText("  ");
        }
        // poll the device again after four seconds
        pollHandler.postDelayed(pollRunnable, 4000);
    }

    /**
     * An error also schedules the next poll, so polling continues after a failed request.
     */
    private void onRtValuesError(Throwable e) throws Exception {
        // Only network failures blank the readings; other errors leave the last values on screen.
        Log.e("getRTValues", e.getClass().getSimpleName() + ", " + e.getMessage());
        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
            tvModuleTemp.setText("  ");
            tvColumnTemp.setText("  ");
            tvPidSignal.setText("  ");
        }
        pollHandler.postDelayed(pollRunnable, 4000);
    }
}
