/*
 * Lets the user review and edit a timed-sampling plan (run minutes, pause minutes, repeat count)
 * and choose an immediate or clock-time start, then returns the choice to the caller. The three
 * plan values live in PreferencesUtils. onCreate and the edit dialog's callback both read or write
 * them and render them as hours/minutes. The start button reads the stored run minutes again
 * before finishing. The chosen start time is kept in mScheduleOnTime by the time picker and read
 * only when the on-time radio button is checked.
 */
package net.quamedor.equipment.activity.o3.server;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.norvotro.utils.PreferencesUtils;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.ui.ToastUtils;

import java.util.Calendar;
import java.util.Date;

import net.quamedor.equipment.R;
import net.quamedor.equipment.ui.O3ScheduleDialog;
import net.quamedor.equipment.ui.O3TimePickerDialog;

public class O3ScheduleSettingActivity extends O3ServerBaseActivity implements View.OnClickListener {
    public static final String EXTRA_SCHEDULE_TIME = "EXTRA_SCHEDULE_TIME";
    /**
     * Sentinel sent under EXTRA_SCHEDULE_TIME when the immediate option is chosen, in place of an
     * epoch-millisecond time.
     */
    public static final long EXTRA_SCHEDULE_TIME_IMMEDIATE = -999;

    private TextView tvRunningDuration,tvPauseDuration,tvRepeatTime;
    private TextView tvScheduleOnTime;
    private RadioGroup rgScheduleStartMethod;

    /**
     * Epoch milliseconds of the last picked start time on today's date; it is written only by the
     * time-picker callback.
     */
    private long mScheduleOnTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o3_schedule_setting);
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        ((CustomFontTextView) findViewById(R.id.txt_base_title)).setText("定时采样设置");

        tvRunningDuration = findViewById(R.id.tv_schedule_running_duration);
        tvPauseDuration = findViewById(R.id.tv_schedule_pause_duration);
        tvRepeatTime = findViewById(R.id.tv_schedule_repeat_time);
        tvScheduleOnTime = findViewById(R.id.tv_schedule_on_time);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_change_schedule).setOnClickListener(this);
        findViewById(R.id.tv_start_schedule).setOnClickListener(this);
        findViewById(R.id.tv_schedule_on_time).setOnClickListener(this);

        rgScheduleStartMethod = findViewById(R.id.rg_schedule_start_method);
        rgScheduleStartMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Clearing the text hides any earlier pick; mScheduleOnTime keeps its value
                    // but is not read while this option is checked.
                    case R.id.rb_schedule_immediate:
                        tvScheduleOnTime.setVisibility(View.GONE);
                        tvScheduleOnTime.setText("");
                        break;
                    case R.id.rb_schedule_on_time:
                        // Checking the on-time option opens the picker straight away; tapping the
                        // time label (registered above) reopens it later.
                        showTimePicker();
                        break;
                }
            }
        });

        int minuteForRun = PreferencesUtils.getInt(O3ScheduleSettingActivity.this, "o3_scheduleRunningMin",0);
        int minuteForPause = PreferencesUtils.getInt(O3ScheduleSettingActivity.this, "o3_schedulePauseMin",0);
        int repeatTime = PreferencesUtils.getInt(O3ScheduleSettingActivity.this, "o3_scheduleRepeatTime",1);

        // Stored minutes are split with integer division and remainder, e.g. 135 gives 2 hours and
        // 15 minutes.
        tvRunningDuration.setText(""+minuteForRun/60 + "时" + minuteForRun%60 + "分");
        tvPauseDuration.setText(""+minuteForPause/60 + "时" + minuteForPause%60 + "分");
        tvRepeatTime.setText(""+repeatTime + "次");

        // Total span is every run plus the pauses between runs: run 120, repeat 3, pause 60 gives
        // 360 + 120 = 480, which is not above 480, so no warning; pause 61 gives 482 and shows it.
        // Here the warning is only ever made visible.
        if((minuteForRun * repeatTime + (repeatTime - 1) * minuteForPause) > 480) {
            findViewById(R.id.tv_8_hour_warning).setVisibility(View.VISIBLE);
        }
    }

    private void showTimePicker() {
        new O3TimePickerDialog(O3ScheduleSettingActivity.this, new O3TimePickerDialog.OnSelectListener() {
            @Override
            public void onSelect(int hour, int minute) {
                // Starts from the current date and time and overwrites the hour, minute and
                // second, so the result is the picked clock time today.
                Date date = Calendar.getInstance().getTime();
                date.setHours(hour);
                date.setMinutes(minute);
                date.setSeconds(0);
                mScheduleOnTime = date.getTime();

                tvScheduleOnTime.setVisibility(View.VISIBLE);
                tvScheduleOnTime.setText("启动时间：" + hour + "时" + minute + "分");
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_change_schedule:
                // The callback saves all three values first, so the start button and the next
                // onCreate see them, then redraws the labels the same way onCreate does.
                new O3ScheduleDialog(this, (runningMin, pauseMin, repeatTime) -> {
                    PreferencesUtils.putInt(O3ScheduleSettingActivity.this, "o3_scheduleRunningMin", runningMin);
                    PreferencesUtils.putInt(O3ScheduleSettingActivity.this, "o3_schedulePauseMin", pauseMin);
                    PreferencesUtils.putInt(O3ScheduleSettingActivity.this,"o3_scheduleRepeatTime", repeatTime);

                    tvRunningDuration.setText(""+runningMin/60 + "时" + runningMin%60 + "分");
                    tvPauseDuration.setText(""+pauseMin/60 + "时" + pauseMin%60 + "分");
                    tvRepeatTime.setText(""+repeatTime + "次");

                    // Same 480-minute span check as onCreate, but here the warning is hidden again
                    // when a new plan fits.
                    if((runningMin * repeatTime + (repeatTime - 1) * pauseMin) > 480) {
                        findViewById(R.id.tv_8_hour_warning).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.tv_8_hour_warning).setVisibility(View.GONE);
                    }
                }).show();
                break;
            case R.id.tv_schedule_on_time:
                showTimePicker();
                break;
            case R.id.tv_start_schedule:
                // Reads the saved value rather than the label; a run length of 0 shows a toast and
                // leaves the screen open.
                int minuteForRun = PreferencesUtils.getInt(O3ScheduleSettingActivity.this, "o3_scheduleRunningMin",0);
                if (minuteForRun == 0) {
                    ToastUtils.showTextToastGCST("单次时长不得小于1分钟，请重新设置");
                    break;
                }
                if (rgScheduleStartMethod.getCheckedRadioButtonId() == R.id.rb_schedule_on_time) {
                    final long scheduleTimeMs = mScheduleOnTime - 15000; // 15 seconds ahead of the chosen time

                    Date date = new Date(scheduleTimeMs);
                    // A start moment already past asks for confirmation. Confirming returns the
                    // same scheduleTimeMs, and no day is added in this method.
                    if (date.before(Calendar.getInstance().getTime())) {
                        new AlertDialog.Builder(this)
                                .setMessage("开始时间晚于当前时间，是否在明日该时刻开启定时采样？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCHEDULE_TIME, scheduleTimeMs));
                                        finish();
                                    }
                                }).setNegativeButton("取消", null)
                                .show();
                    } else {
                        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCHEDULE_TIME, scheduleTimeMs));
                        finish();
                    }
                } else {
                    // Immediate start returns the -999 sentinel instead of a time.
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCHEDULE_TIME, EXTRA_SCHEDULE_TIME_IMMEDIATE));
                    finish();
                }
                break;
        }
    }
}
