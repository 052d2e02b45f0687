/*
 * Edits a chain of numeric ranges, each with a label and a shared flag for whether its upper bound
 * counts as inside, and stores the chain as JSON in preferences under one key. Each item's max is
 * meant to equal the next item's min, and the last item's min serves as the overall top shown in
 * the header. The delete, edit and add handlers each patch a neighbouring item so the chain stays
 * joined, refresh the rows they touch, and raise an edited flag. Saving writes the whole list and
 * clears the flag, and leaving with unsaved edits asks for confirmation first.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.PreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradania.library.develop.utils.ui.ToastUtils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.BjDataRangeItemAdapter;
import net.quamedor.equipment.entry.DataRangeItem;
import net.quamedor.equipment.ui.AddDataRangeDialog;
import net.quamedor.equipment.ui.CommonDialog;

public class BjDataRangeSettingActivity extends AppCompatActivity {
    private List<DataRangeItem> mDataRangeItemList = new ArrayList<>();
    private BjDataRangeItemAdapter mDataRangeItemAdapter;
    /**
     * Prints up to three decimals with no trailing zeros, so 1000.0 shows as "1000" and 2.5 as
     * "2.5".
     */
    private final DecimalFormat numFormat = new DecimalFormat("#.###");
    /**
     * Raised by the handlers that change the list or the include-max flag, cleared only by a save,
     * and read by onBackPressed to decide whether to warn before leaving.
     */
    private boolean mIsEdited = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_bj_data_range_setting);

        TextView tvTitle = findViewById(R.id.txt_base_title);
        tvTitle.setText("量程设置");

        RecyclerView rvRange = findViewById(R.id.rv_range);
        rvRange.setLayoutManager(new LinearLayoutManager(this));

        String jsonList = PreferencesUtils.getString(this, "DATA_RANGE_KEY", "");

        // With nothing stored yet, four default ranges chain 0-10, 10-100, 100-1000 and
        // 1000-10000, which puts the displayed top at 1000.
        if (jsonList == null || jsonList.isEmpty()) {
            mDataRangeItemList.add(new DataRangeItem(0, 10, "注入", true));
            mDataRangeItemList.add(new DataRangeItem(10, 100, "清洗", true));
            mDataRangeItemList.add(new DataRangeItem(100, 1000, "采样", true));
            mDataRangeItemList.add(new DataRangeItem(1000, 10000, "分析中", true));
        } else {
            // below line is to get the type of our array list.
            Type type = new TypeToken<ArrayList<DataRangeItem>>() {}.getType();
            // in below line we are getting data from gson
            // and saving it to our array list
            mDataRangeItemList = new Gson().fromJson(jsonList, type);
        }

        TextView tvRange = findViewById(R.id.tv_range);
        // The header uses the last item's min, not its max, as the top of the whole range: with
        // the defaults it reads 0 ~ 1000.
        tvRange.setText("量程范围：0 ~ " + numFormat.format(mDataRangeItemList.get(mDataRangeItemList.size() - 1).getMin()));

        CheckBox cbIsIncludeMaxInRange = findViewById(R.id.cb_is_include_max_in_range);
        // The first item's flag seeds the checkbox, since the listener below keeps the flag the
        // same on every item.
        cbIsIncludeMaxInRange.setChecked(mDataRangeItemList.get(0).isIncludeMaxInRange());
        // Attached after setChecked, so the initial state does not fire it; by the time the user
        // toggles it, the adapter below has been assigned.
        cbIsIncludeMaxInRange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mDataRangeItemAdapter.setIsIncludeMaxInRange(isChecked);
                // Copied onto every item so the saved JSON carries the same choice as the
                // checkbox.
                for (DataRangeItem item : mDataRangeItemList) {
                    item.setIncludeMaxInRange(isChecked);
                }
                mIsEdited = true;
            }
        });

        mDataRangeItemAdapter = new BjDataRangeItemAdapter(mDataRangeItemList, cbIsIncludeMaxInRange.isChecked(), new BjDataRangeItemAdapter.OnChangeListener() {
            @Override public void onDelete(int position) {
                // A list of two items is never shortened, so a delete request at that size is
                // ignored.
                if (mDataRangeItemList.size() == 2) {
                    return;
                }

                // Before removal a neighbour absorbs the gap: deleting the first item makes the
                // next one start at 0, so dropping 0-10 from the defaults leaves 0-100.
                if (position == 0) {
                    mDataRangeItemList.get(position + 1).setMin(0);
                } else if (position == mDataRangeItemList.size() - 2) {
                    float curMin = mDataRangeItemList.get(position).getMin();
                    mDataRangeItemList.get(position + 1).setMin(curMin);
                    tvRange.setText("量程范围：0 ~ " + numFormat.format(curMin));
                } else {
                    // Any other position stretches the previous item's max over the gap: dropping
                    // 10-100 from the defaults turns 0-10 into 0-100, which already meets the next
                    // min of 100.
                    float curMax = mDataRangeItemList.get(position).getMax();
                    mDataRangeItemList.get(position - 1).setMax(curMax);
                }
                mDataRangeItemList.remove(position);
                // A full refresh, since the removal shifts every later position and may change a
                // neighbour's values.
                mDataRangeItemAdapter.notifyDataSetChanged();
                mIsEdited = true;
            }

            @Override public void onEditMax(int position, float max) {
                // For the item just before the last, only the lower bound is checked, because the
                // following item is the top whose min simply follows the new max.
                if (position == mDataRangeItemList.size() - 2 && max <= mDataRangeItemList.get(position).getMin()) {
                    // Rebinds the row from the unchanged item.
                    mDataRangeItemAdapter.notifyItemChanged(position);
                    if (max <= mDataRangeItemList.get(position).getMin()) {
                        ToastUtils.showTextToastLongTime("最大值需大于该量程段最小值");
                    }
                } else if (position != mDataRangeItemList.size() - 2 && (max <= mDataRangeItemList.get(position).getMin() || max >= mDataRangeItemList.get(position + 1).getMax())) {
                    mDataRangeItemAdapter.notifyItemChanged(position);
                    if (max <= mDataRangeItemList.get(position).getMin()) {
                        ToastUtils.showTextToastLongTime("最大值需大于该量程段最小值");
                    }
                    if (max >= mDataRangeItemList.get(position + 1).getMax()) {
                        ToastUtils.showTextToastLongTime("最大值需小于下一量程段最小值");
                    }
                } else {
                    // An accepted value moves this max and the next min together: with the
                    // defaults, setting item 1 to 50 gives 10-50 and 50-1000.
                    mDataRangeItemList.get(position).setMax(max);
                    mDataRangeItemList.get(position + 1).setMin(max);
                    // Only the neighbour whose min changed is refreshed here.
                    mDataRangeItemAdapter.notifyItemChanged(position + 1);
                    if (position == mDataRangeItemList.size() - 2) {
                        tvRange.setText("量程范围：0 ~ " + numFormat.format(max));
                    }
                }
                // The flag is raised after every call, including rejected values.
                mIsEdited = true;
            }

            @Override public void onEditDesc(int position, String desc) {
                mDataRangeItemList.get(position).setDesc(desc);
                mIsEdited = true;
            }
        });

        mDataRangeItemAdapter.setHasStableIds(true);
        rvRange.setAdapter(mDataRangeItemAdapter);

        View btnAddRange = findViewById(R.id.btn_add_range);
        btnAddRange.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The dialog is handed the current top, and the confirmed max must exceed it.
                AddDataRangeDialog dialog = new AddDataRangeDialog(BjDataRangeSettingActivity.this, mDataRangeItemList.get(mDataRangeItemList.size() - 1).getMin(), new AddDataRangeDialog.OnConfirmListener() {
                    @Override public void onConfirm(float max, String desc) {
                        if (max <= mDataRangeItemList.get(mDataRangeItemList.size() - 1).getMin()) {
                            ToastUtils.showTextToastLongTime("最大值需大于" + mDataRangeItemList.get(mDataRangeItemList.size() - 1).getMin());
                            return;
                        }
                        // The new range spans from the old top to the entered max and is inserted
                        // just before the last item, whose min rises to the entered max: with a
                        // top of 1000 and an entry of 2000, 1000-2000 goes in at index 3 and the
                        // header shows 0 ~ 2000.
                        int lastItemPosition = mDataRangeItemList.size() - 1;
                        float oldTop = mDataRangeItemList.get(lastItemPosition).getMin();
                        mDataRangeItemList.get(lastItemPosition).setMin(max);
                        mDataRangeItemAdapter.notifyItemChanged(lastItemPosition);
                        tvRange.setText("量程范围：0 ~ " + numFormat.format(max));
                        mDataRangeItemAdapter.notifyItemChanged(lastItemPosition - 1);
                        // New items take the checkbox's current include-max setting.
                        mDataRangeItemList.add(lastItemPosition, new DataRangeItem(oldTop, max, desc, cbIsIncludeMaxInRange.isChecked()));
                        mDataRangeItemAdapter.notifyItemInserted(lastItemPosition);
                        mIsEdited = true;
                    }
                });
                dialog.show();
            }
        });

        View btnSaveRange = findViewById(R.id.btn_save_range);
        btnSaveRange.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The whole list, last item and include-max flags included, is stored as one JSON
                // string under the same key onCreate reads.
                PreferencesUtils.putString(BjDataRangeSettingActivity.this, "DATA_RANGE_KEY", new Gson().toJson(mDataRangeItemList));
                ToastUtils.showTextToastGCST(getString(R.string.text_change_setting_need_restart));
                mIsEdited = false;
            }
        });
    }

    @Override public void onBackPressed() {
        // Without unsaved edits, back behaves normally.
        if (!mIsEdited) {
            super.onBackPressed();
            return;
        }

        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setMessage("确认退出该页面？当前修改将不会保存");
        commonDialog.setType(CommonDialog.MODE_BOTH);
        commonDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
            // Confirming leaves without saving; cancelling only closes the dialog and keeps this
            // screen open.
            @Override public void onSubmit(CommonDialog dialog) {
                finish();
            }

            @Override public void onCancel(CommonDialog dialog) {
                dialog.dismissLoading();
            }
        });
        commonDialog.show();
    }
}
