/*
 * Fills the QC group screen once, in onCreate. The group name from the intent selects one
 * QcGroupData row for the labels, two photo files in the group's folder for the image views, and
 * the PF300Data rows tagged with that name, in ascending Time, for the list. photo builds its
 * paths from groupName, so it relies on onCreate having set that field before it runs or before a
 * click arrives.
 */
package net.quamedor.equipment.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.PathConfig;
import cn.com.norvotro.utils.SpUtils;

import com.android.commonweight.CustomFontTextView;

import java.io.File;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.DataListItemAdapter;
import net.quamedor.equipment.base.AppBaseActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.QcGroupData;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;
import net.quamedor.equipment.db.greendaodemo.db.QcGroupDataDao;

/**
 * 质控组详情: the gas details of the QC group named by the "folder_name" extra, its start and end
 * photos (a tap opens one full size) and the records measured in the group.
 */
public class QcGroupDataActivity extends AppBaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.tv_qc_group_name)
    CustomFontTextView tvQcGroupName;
    @BindView(R.id.tv_qc_type)
    CustomFontTextView tvQcType;
    @BindView(R.id.title_gas_num)
    CustomFontTextView titleGasNum;
    @BindView(R.id.tv_gas_num)
    CustomFontTextView tvGasNum;
    @BindView(R.id.tv_standard_gas_type)
    CustomFontTextView tvStandardGasType;
    @BindView(R.id.title_gas_concentration)
    CustomFontTextView titleGasConcentration;
    @BindView(R.id.tv_gas_concentration)
    CustomFontTextView tvGasConcentration;
    @BindView(R.id.tv_expiry_date)
    CustomFontTextView tvExpiryDate;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.iv_end)
    ImageView ivEnd;
    @BindView(R.id.txt_column_sync_state)
    CustomFontTextView txtColumnSyncState;
    @BindView(R.id.rv_data_view)
    RecyclerView rvDataView;

    /**
     * Set once in onCreate from the extra, and it is null when the extra is missing. photo and the
     * record query both key on it.
     */
    private String groupName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qc_group_data);
        ButterKnife.bind(this);
        btnBack.setVisibility(View.VISIBLE);
        txtBaseTitle.setText(R.string.text_qc_group_data);

        groupName = getIntent().getStringExtra("folder_name");
        tvQcGroupName.setText(groupName);

        HKApplication app = (HKApplication) getApplication();
        // unique returns null when no row has this name and throws when more than one does. In the
        // null case the gas labels keep whatever the layout gave them.
        QcGroupData d = app.getDaoSession().getQcGroupDataDao().queryBuilder()
                .where(QcGroupDataDao.Properties.GroupName.eq(groupName)).unique();
        if (d != null) {
            // "1" is a standard-gas run, anything else a zero-gas run (see SelectQcTypeDialog).
            boolean standard = "1".equals(d.getQcType());
            tvQcType.setText(standard ? R.string.text_standard_gas : R.string.text_zero_gas);
            titleGasNum.setText(standard ? R.string.text_standard_gas_num_colon : R.string.text_zero_gas_num_colon);
            titleGasConcentration.setText(standard ? R.string.text_standard_gas_concentration_colon
                    : R.string.text_zero_gas_concentration_colon);
            tvGasNum.setText(d.getGasNum());
            // A zero-gas run has no standard gas, so its type shows dashes. A standard run shows
            // propane only for the exact string PROPANE, and methane for any other value.
            if (!standard) {
                tvStandardGasType.setText("----");
            } else if ("PROPANE".equals(d.getStandardGasType())) {
                tvStandardGasType.setText(R.string.text_propane);
            } else {
                tvStandardGasType.setText(R.string.text_methane);
            }
            // The value and the unit are joined by one space; for example, 50 and ppm show as 50
            // ppm.
            tvGasConcentration.setText(d.getGasConcentration() + " " + d.getGasConcentrationUnit());
            tvExpiryDate.setText(d.getGasExpiryDate());
        }

        // decodeFile returns null when the file is missing or unreadable, which leaves the image
        // view empty. The same paths are checked again before a photo is opened full size.
        ivStart.setImageBitmap(BitmapFactory.decodeFile(photo("start").getPath()));
        ivEnd.setImageBitmap(BitmapFactory.decodeFile(photo("end").getPath()));

        // The sync column is shown under the same setting as the rows' sync state.
        txtColumnSyncState.setVisibility(SpUtils.getBoolean(this, "ENABLE_SYNC_OPTION_KEY") ? View.VISIBLE : View.GONE);
        DataListItemAdapter adapter = new DataListItemAdapter(this, false, false);
        // The checkbox column is hidden here, before the records are handed over.
        adapter.setCheckboxHidden(true, false);
        rvDataView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvDataView.setAdapter(adapter);
        // A record belongs to the group through its QcGroupName field, so only rows tagged with
        // this exact name are listed.
        adapter.setItems(app.getDaoSession().getPF300DataDao().queryBuilder()
                .where(PF300DataDao.Properties.QcGroupName.eq(groupName))
                .orderAsc(PF300DataDao.Properties.Time).list());
    }

    /**
     * The photos are saved by the QC screen as "<group>-start.png" and "<group>-end.png" in the
     * group's folder.
     */
    private File photo(String which) {
        // Example: group G1 gives the folder BASE_PATH followed by G1, with G1-start.png inside
        // it. No separator is added here between BASE_PATH and the name.
        return new File(PathConfig.BASE_PATH + groupName, groupName + "-" + which + ".png");
    }

    @OnClick({R.id.btn_back, R.id.iv_start, R.id.iv_end})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_start:
            // Both photos share one branch, and the tapped view's id chooses start or end. A
            // missing file is ignored rather than opened.
            case R.id.iv_end: {
                File f = photo(v.getId() == R.id.iv_start ? "start" : "end");
                if (f.exists()) {
                    FileDisplayActivity.launch(this, f.getPath());
                }
                break;
            }
        }
    }
}
