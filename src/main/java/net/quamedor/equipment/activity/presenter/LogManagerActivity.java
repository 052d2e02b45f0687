/*
 * Lists log entries from LogManager in pages of 20, optionally filtered by a start and end time,
 * and lets the user tick entries and export them. The full result of a load or search is held in
 * logs, and paginate slices it. pageIndex, hasMore and loading track which slice comes next, and
 * the scroll listener asks for it when the last visible row nears the end. The two pickers only
 * fill the time fields, which onSearch then parses. Ticked entries are written to a CSV file and
 * served over Wi‑Fi by LogExportServer, which onDestroy stops.
 */
package net.quamedor.equipment.activity.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;

import com.android.commonweight.CustomFontTextView;
import com.android.commonweight.pickerview.TimePickerView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.LogItemAdapter;
import net.quamedor.equipment.db.greendao.entry.LogEntry;
import net.quamedor.equipment.mail.SendMailManager;
import net.quamedor.equipment.utils.LogExportServer;
import net.quamedor.equipment.utils.LogManager;

/**
 * 日志管理页面
 * - 时间段筛选
 * - 分页加载
 * - 勾选并导出日志
 */
public class LogManagerActivity extends AppCompatActivity {

    @BindView(R.id.txt_start_time) CustomFontTextView txtStartTime;
    @BindView(R.id.txt_end_time) CustomFontTextView txtEndTime;
    @BindView(R.id.txt_search) CustomFontTextView txtSearch;
    @BindView(R.id.txt_clear) CustomFontTextView txtClear;
    @BindView(R.id.txt_base_title) CustomFontTextView txtBaseTitle;
    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.txt_export) CustomFontTextView txtExport;
    @BindView(R.id.rv_logs) RecyclerView rvLogs;
    @BindView(R.id.txt_no_data) CustomFontTextView txtNoData;
    @BindView(R.id.cb_select_all) CheckBox cbSelectAll;

    private LogItemAdapter logAdapter;
    private TimePickerView startPicker;
    private TimePickerView endPicker;

    // 分页相关
    private static final int PAGE_SIZE = 20;
    /**
     * Index of the last page put on screen; set back to 0 by every new load or search.
     */
    private int pageIndex = 0;
    /**
     * Stops the scroll listener from starting a second page load while one is running.
     */
    private boolean loading = false;
    /**
     * Becomes false once a page comes back shorter than PAGE_SIZE.
     */
    private boolean hasMore = true;
    /**
     * Whole result of the last load or search; each page is a slice of it.
     */
    private List<LogEntry> logs = new ArrayList<>();
    /**
     * True while the list holds search results; loadDefaultLogs clears it.
     */
    private boolean searching = false;

    // 时间区间
    private long startMillis = 0;
    /**
     * End of the last searched range in milliseconds, set with startMillis in onSearch. Both stay
     * 0 until a search gets past its checks.
     */
    private long endMillis = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_log_manager);
        ButterKnife.bind(this);

        txtBaseTitle.setText(ResourceHelper.getStringRes(R.string.text_log_management));
        btnBack.setVisibility(android.view.View.VISIBLE);

        rvLogs.setLayoutManager(new LinearLayoutManager(this));
        rvLogs.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        logAdapter = new LogItemAdapter(this);
        rvLogs.setAdapter(logAdapter);
        // Keeps the select-all box in step with the row ticks. It is checked only when there is at
        // least one row and all rows are ticked: 5 of 5 checks it, while 4 of 5 or 0 of 0 clears
        // it.
        logAdapter.setSelectionListener((selectedCount, totalCount) ->
                cbSelectAll.setChecked(totalCount > 0 && selectedCount == totalCount));

        // The pickers and the scroll listener are set up before the first load, so paging works
        // from the first page on.
        initPickers();
        setupScrollListener();
        loadDefaultLogs();
    }

    private void initPickers() {
        Date now = new Date();
        // Both pickers span the 21 years ending next year: in year Y, maxYear is Y+1 and the range
        // runs from Y-19 to Y+1.
        int maxYear = DateUtils.getYear(now) + 1;
        DateUtils.getMonth(now);
        DateUtils.getDay(now);

        startPicker = new TimePickerView(this, TimePickerView.Type.ALL, false);

        startPicker.setTitle(ResourceHelper.getStringRes(R.string.text_please_select_first_time));
        startPicker.setCyclic(false);
        startPicker.setCancelable(true);
        startPicker.setRange(maxYear - 20, maxYear);
        startPicker.setTime(now, false);
        startPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The chosen date is written as text in the YYYY_MM_DD_HH_MM style, and onSearch
                // parses it back with the same style.
                String str = DateUtils.formatDate(date, DateStyle.YYYY_MM_DD_HH_MM);
                txtStartTime.setText(str);
            }
        });


        endPicker = new TimePickerView(this, TimePickerView.Type.ALL, false);

        endPicker.setTitle(ResourceHelper.getStringRes(R.string.text_please_select_second_time));
        endPicker.setCyclic(false);
        endPicker.setCancelable(true);
        endPicker.setRange(maxYear - 20, maxYear);
        endPicker.setTime(now, true);
        endPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String str = DateUtils.formatDate(date, DateStyle.YYYY_MM_DD_HH_MM);
                txtEndTime.setText(str);
            }
        });
    }

    @OnClick({R.id.txt_start_time, R.id.txt_end_time, R.id.txt_search, R.id.txt_clear, R.id.txt_export, R.id.btn_back, R.id.cb_select_all})
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.txt_start_time:
                // A picker is opened only when it is not already showing, so repeated taps do not
                // stack it.
                if (!startPicker.isShowing())
                    startPicker.show();
                break;
            case R.id.txt_end_time:
                if (!endPicker.isShowing())
                    endPicker.show();
                break;
            case R.id.txt_search:
                onSearch();
                break;
            case R.id.txt_clear:
                // Clearing empties both fields and reloads all logs with no filter.
                txtStartTime.setText("");
                txtEndTime.setText("");
                loadDefaultLogs();
                Toast.makeText(this, R.string.text_search_reset, Toast.LENGTH_SHORT).show();
                break;
            case R.id.txt_export:
                showExportDialog();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.cb_select_all:
                // Select-all uses the box's state after the click has toggled it.
                logAdapter.selectAll(cbSelectAll.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * Both fields empty means a plain reload. If only one is filled, the user is prompted for the
     * other, and a start later than the end is refused. Equal times pass.
     */
    private void onSearch() {
        String sTime = txtStartTime.getText().toString().trim();
        String eTime = txtEndTime.getText().toString().trim();
        if (TextUtils.isEmpty(sTime) && TextUtils.isEmpty(eTime)) {
            // 无时间条件，恢复默认分页
            loadDefaultLogs();
            return;
        }
        if (TextUtils.isEmpty(sTime)) {
            Toast.makeText(this, R.string.text_please_select_first_time, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(eTime)) {
            Toast.makeText(this, R.string.text_please_select_second_time, Toast.LENGTH_SHORT).show();
            return;
        }

        Date startDate = DateUtils.parseDate(sTime, DateStyle.YYYY_MM_DD_HH_MM);
        Date endDate = DateUtils.parseDate(eTime, DateStyle.YYYY_MM_DD_HH_MM);
        long startTime = startDate.getTime();
        long endTime = endDate.getTime();
        if (startTime > endTime) {
            Toast.makeText(this, R.string.text_choose_the_deadline_of_not_less_than_actually_date, Toast.LENGTH_SHORT).show();
            return;
        }

        // 搜索：从第一页开始
        pageIndex = 0;
        hasMore = true;
        loading = true;
        searching = true;
        startMillis = startTime;
        endMillis = endTime;

        // The whole range is fetched at once and kept in logs; only the first page goes on screen.
        // For example, 45 matches give a first page of 20 with hasMore true.
        List<LogEntry> all = LogManager.getLogsBetween(this, startTime, endTime);
        logs = all;
        List<LogEntry> page = paginate(logs, pageIndex);
        loading = false;
        // A full page means more may follow. If the last page holds exactly 20, hasMore stays true
        // until the next, empty page sets it false.
        hasMore = page.size() == PAGE_SIZE;
        showLogs(page, true);

        if (page.isEmpty()) {
            Toast.makeText(this, R.string.text_temporarily_no_data, Toast.LENGTH_SHORT).show();
        }
    }

    private void showExportDialog() {
        // Only the Wi‑Fi option is offered, so index 0 is the one choice handled.
        String[] options = new String[]{
                getString(R.string.text_export_by_wifi)
        };
        new AlertDialog.Builder(this)
                .setTitle(R.string.text_export_log)
                .setItems(options, (dialog, which) -> {
                    if (which == 0) {
                        exportByWifi();
                    }
                })
                .setNegativeButton(R.string.text_cancel, null)
                .show();
    }

    /**
     * 通过邮箱发送所选日志
     */
    private void exportByMail() {
        if (SendMailManager.getSingleton().initSendMailManager()) {
            Toast.makeText(this, R.string.text_mail_not_configured, Toast.LENGTH_LONG).show();
            return;
        }
        // Only entries ticked in the adapter are exported; with none ticked, a prompt is shown and
        // nothing is written.
        List<LogEntry> selected = logAdapter.getSelectedLogs();
        if (selected.isEmpty()) {
            Toast.makeText(this, R.string.text_please_select_logs, Toast.LENGTH_SHORT).show();
            return;
        }
        // A null file from exportToCsv means the export failed.
        File csv = LogManager.exportToCsv(this, selected, null);
        if (csv == null) {
            Toast.makeText(this, R.string.text_export_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        // 打开发送邮件页
        SendMailActivity.startWithFile(this, csv.getAbsolutePath());
    }

    /**
     * 启动 WiFi 文件共享，提供局域网下载地址
     */
    private void exportByWifi() {
        // 简单检测是否连接到 Wi‑Fi
        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isWifiConnected = false;
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            // Wi‑Fi counts as connected only when it is enabled and the connection reports a
            // non-zero IP address.
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            isWifiConnected = ipAddress != 0;
        }

        if (!isWifiConnected) {
            Toast.makeText(this, R.string.text_no_wifi_connected, Toast.LENGTH_LONG).show();
            return;
        }

        // Only ticked entries are exported, so an empty selection stops here.
        List<LogEntry> selected = logAdapter.getSelectedLogs();
        if (selected.isEmpty()) {
            Toast.makeText(this, R.string.text_please_select_logs, Toast.LENGTH_SHORT).show();
            return;
        }

        // 导出文件并启动本地服务给该文件
        File csv = LogManager.exportToCsv(this, selected, null);
        if (csv == null) {
            Toast.makeText(this, R.string.text_export_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The server is one shared instance. The new file replaces the one it serves, and it
            // is started only if not already running, so repeated exports reuse it.
            LogExportServer server = LogExportServer.getInstance(this);
            server.setExportFile(csv);
            if (!server.isAlive()) {
                server.start();
            }
            String ip = LogExportServer.getLocalIpAddress(this);
            // The address is built from the device's local IP and port 8765. If no IP is found,
            // the dialog shows an empty address.
            String url = ip != null ? ("http://" + ip + ":8765") : "";
            new AlertDialog.Builder(this)
                    .setTitle(R.string.text_wifi_server_started)
                    .setMessage(getString(R.string.text_wifi_export_address, url) + "\n\n" + getString(R.string.text_wifi_export_tip))
                    .setPositiveButton(R.string.text_confirm, null)
                    .show();
        } catch (Exception e) {
            // Any exception while starting the server or showing the address ends in this toast.
            Toast.makeText(this, R.string.text_wifi_server_start_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reloads every log, clears the search state and replaces the list with the first page.
     */
    private void loadDefaultLogs() {
        // 默认：分页加载全部
        pageIndex = 0;
        hasMore = true;
        loading = true;
        searching = false;
        logs = LogManager.getLogs(this);
        List<LogEntry> page = paginate(logs, pageIndex);
        loading = false;
        hasMore = page.size() == PAGE_SIZE;
        showLogs(page, true);
    }

    private void setupScrollListener() {
        rvLogs.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (lm == null) return;
                int lastVisible = lm.findLastVisibleItemPosition();
                int totalCount = lm.getItemCount();
                // Loads the next page once the last visible row is within 3 of the end. With 20
                // rows loaded, that happens when row 17 (0-based) comes into view.
                if (!loading && hasMore) {
                    if (lastVisible >= totalCount - 3) {
                        loadNextPage();
                    }
                }
            }
        });
    }

    private void loadNextPage() {
        // Returns at once if nothing is left or a load is running. pageIndex is advanced before
        // slicing.
        if (!hasMore || loading) return;
        loading = true;
        pageIndex++;
        List<LogEntry> page = paginate(logs, pageIndex);
        loading = false;
        hasMore = page.size() == PAGE_SIZE;
        showLogs(page, false);
    }

    /**
     * Returns a new list with the items from pageIdx*20 up to 20 further or the end of source,
     * whichever comes first. With 45 items, page 2 gives items 40 to 44, and page 3 gives an empty
     * list.
     */
    private List<LogEntry> paginate(List<LogEntry> source, int pageIdx) {
        List<LogEntry> result = new ArrayList<>();
        if (source == null || source.isEmpty()) return result;
        int from = pageIdx * PAGE_SIZE;
        int to = Math.min(from + PAGE_SIZE, source.size());
        if (from < source.size()) {
            result.addAll(source.subList(from, to));
        }
        return result;
    }

    private void showLogs(List<LogEntry> list, boolean replace) {
        // Replacing with an empty list shows the no-data text and hides the list. Appending an
        // empty page changes nothing.
        if (replace) {
            if (list == null || list.isEmpty()) {
                txtNoData.setVisibility(android.view.View.VISIBLE);
                rvLogs.setVisibility(android.view.View.GONE);
                logAdapter.setLogs(new ArrayList<>());
            } else {
                txtNoData.setVisibility(android.view.View.GONE);
                rvLogs.setVisibility(android.view.View.VISIBLE);
                logAdapter.setLogs(list);
            }
        } else {
            if (list != null && !list.isEmpty()) {
                logAdapter.addLogs(list);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Stops the shared server on exit so the exported file is no longer offered; any error
            // here is ignored.
            LogExportServer server = LogExportServer.getInstance(this);
            if (server.isAlive()) {
                server.stop();
            }
        } catch (Exception ignored) {}
    }
}
