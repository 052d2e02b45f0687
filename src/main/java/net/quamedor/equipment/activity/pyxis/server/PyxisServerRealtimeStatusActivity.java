/*
 * Shows six live readings in data blocks and refreshes them by polling every 4 seconds. onCreate
 * binds the views, picks the test or real data manager from a stored preference, hides two blocks
 * for the PB150 setting and starts the first poll. Each poll runs on the io scheduler, updates the
 * blocks on the main thread and posts the next poll through mHandler. onDestroy removes pending
 * posts and disposes the subscriptions so the loop stops.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.PreferencesUtils;

import com.android.commonweight.CustomFontTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import net.quamedor.equipment.R;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.network.PyxisDataManager;
import net.quamedor.equipment.network.TestPyxisDataManager;
import net.quamedor.equipment.ui.PyxisDataBlockView;

public class PyxisServerRealtimeStatusActivity extends PyxisServerBaseActivity {


    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.block_column_temp)
    PyxisDataBlockView blockColumnTemp;
    @BindView(R.id.block_preconc_temp)
    PyxisDataBlockView blockPreconcTemp;
    @BindView(R.id.block_module_temp)
    PyxisDataBlockView blockModuleTemp;
    @BindView(R.id.block_prec_volume)
    PyxisDataBlockView blockPrecVolume;
    @BindView(R.id.block_prec_flow)
    PyxisDataBlockView blockPrecFlow;
    @BindView(R.id.block_pid_signal)
    PyxisDataBlockView blockPidSignal;

    /**
     * Collects every poll subscription; disposing it in onDestroy cancels the request in flight,
     * so its callbacks never post another poll.
     */
    private CompositeDisposable mCompositeDisposable;
    private AbsPyxisDataManager mAPI;
    /**
     * Created on the main thread when the activity is constructed, so delayed polls run there and
     * can touch views.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is shown, so the live values stay visible
        // without user input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pyxis_server_realtime_status);
        ButterKnife.bind(this);

        btnBack.setVisibility(View.VISIBLE);
        txtBaseTitle.setText(R.string.realtime_status);

        // Chosen once per activity instance; a changed preference takes effect the next time this
        // screen opens.
        mAPI = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY") ? TestPyxisDataManager.getInstance() : PyxisDataManager.getInstance();
        mCompositeDisposable = new CompositeDisposable();

        // A missing version key counts as PB150, so by default the volume and flow blocks are
        // hidden; they still receive values, just not shown.
        if (PreferencesUtils.getString(this, "PYXIS_VERSION_KEY", "PB150").equals("PB150")) {
            blockPrecVolume.setVisibility(View.GONE);
            blockPrecFlow.setVisibility(View.GONE);
        }

        getRTValues();
    }

    /**
     * Polls the real-time values. Each response, or error, schedules the next request 4 s later,
     * so polling goes on until the activity is destroyed.
     */
    private void getRTValues() {
        mCompositeDisposable.add(mAPI.getRTValues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rtValues -> {
                    // Values are shown only when the response status is OK and the device status
                    // is eRunning; any other status puts "--" in all six blocks.
                    if (rtValues.getStatus().equals("OK")) {
                        if (rtValues.getValues().getStatus().equals("eRunning")) {
                            blockColumnTemp.setValue("" +rtValues.getValues().getColumnTemp());
                            blockPreconcTemp.setValue("" +rtValues.getValues().getPreconcTemp());
                            blockModuleTemp.setValue("" +rtValues.getValues().getTempbox());
                            blockPrecVolume.setValue("" +rtValues.getValues().getVolPrec());
                            blockPrecFlow.setValue("" +rtValues.getValues().getFlwPrec());
                            // The cast truncates toward zero: a signal of 0.01234 becomes 12.34
                            // and shows as 12, and -0.0019 becomes -1.9 and shows as -1.
                            int pid = (int)(rtValues.getValues().getPidsignal() * 1000);
                            blockPidSignal.setValue("" + pid);
                        } else {
                            blockColumnTemp.setValue("--");
                            blockPreconcTemp.setValue("--");
                            blockModuleTemp.setValue("--");
                            blockPrecVolume.setValue("--");
                            blockPrecFlow.setValue("--");
                            blockPidSignal.setValue("--");
                        }
                    } else {
                        blockColumnTemp.setValue("--");
                        blockPreconcTemp.setValue("--");
                        blockModuleTemp.setValue("--");
                        blockPrecVolume.setValue("--");
                        blockPrecFlow.setValue("--");
                        blockPidSignal.setValue("--");
                    }

                    // The next poll is posted only after this one finishes, so requests never
                    // overlap and the real gap is 4 s plus the request time.
                    mHandler.postDelayed(() -> getRTValues(), 4000);
                }, throwable -> {
                    Log.e("getRTValues", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    // Only connection failures, timeouts and unknown hosts clear the blocks; other
                    // errors leave the last values on screen, and polling continues either way.
                    if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
                        blockColumnTemp.setValue("--");
                        blockPreconcTemp.setValue("--");
                        blockModuleTemp.setValue("--");
                        blockPrecVolume.setValue("--");
                        blockPrecFlow.setValue("--");
                        blockPidSignal.setValue("--");
                    }
                    mHandler.postDelayed(() -> getRTValues(), 4000);
                }));

    }



    /**
     * Only the back button is wired here; it closes the screen, and onDestroy then stops polling.
     */
    @OnClick({R.id.btn_back})
    public void click(View view){
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Pending posts are removed before disposing, so no queued getRTValues runs afterwards and
        // adds a subscription to a disposed composite.
        mHandler.removeCallbacksAndMessages(null);
        if(!mCompositeDisposable.isDisposed()){
            mCompositeDisposable.dispose();
        }
        super.onDestroy();
    }
}
