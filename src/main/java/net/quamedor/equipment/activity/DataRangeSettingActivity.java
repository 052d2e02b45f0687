/*
 * Edits a list of measurement range segments, each with a min, a max, a description and an
 * include-max flag, and saves the list as JSON in preferences. The default list ends with an open
 * tail segment (min 10000, max 0), and the tail's min is shown as the overall upper bound. The
 * edit, delete and add handlers change neighbouring segments together, so each max stays equal to
 * the next min. Any change sets modified, which makes back press ask before discarding; saving
 * clears it.
 */
package net.quamedor.equipment.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.RangeItemAdapter;
import net.quamedor.equipment.entry.DataRangeItem;
import net.quamedor.equipment.ui.AddDataRangeDialog;
import net.quamedor.equipment.ui.CommonDialog;

public class DataRangeSettingActivity extends AppCompatActivity {
  /**
   * True after any edit since the screen opened or was last saved; it decides whether back press
   * asks for confirmation.
   */
  private boolean modified;
  private List<DataRangeItem> rangeItems = new ArrayList<>();
  private RangeItemAdapter rangeAdapter;
  private final DecimalFormat decimalFormat = new DecimalFormat("#.###");

  /**
   * With unsaved changes, back press asks first: confirming finishes without saving, and
   * cancelling only closes the dialog.
   */
  @Override
  public void onBackPressed() {
    if (!modified) {
      super.onBackPressed();
    } else {
      CommonDialog dialog = new CommonDialog(this);
      dialog.setMessage("确认退出该页面？当前修改将不会保存");
      dialog.setButtonMode(CommonDialog.MODE_BOTH);
      dialog.setSubmitListener(
          new CommonDialog.SubmitListener() {
            @Override
            public void onSubmit(CommonDialog dg) {
              finish();
            }

            @Override
            public void onCancel(CommonDialog dg) {
              dg.dismissDialog();
            }
          });
      dialog.show();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    setContentView(R.layout.activity_data_range_setting);
    ((TextView) findViewById(R.id.txt_base_title)).setText("量程设置");

    RecyclerView rvRange = findViewById(R.id.rv_range);
    rvRange.setLayoutManager(new LinearLayoutManager(this));

    String storedData = PreferenceUtils.getString(this, "DATA_RANGE_KEY", "");
    List<DataRangeItem> items;
    // Without stored data, the list starts from four decade segments and a tail whose min, 10000,
    // is the overall bound.
    if (storedData == null || storedData.isEmpty()) {
      rangeItems.add(new DataRangeItem(0f, 10f, "0～10mgC/m³", true));
      rangeItems.add(new DataRangeItem(10f, 100f, "0～100mgC/m³", true));
      rangeItems.add(new DataRangeItem(100f, 1000f, "0～1000mgC/m³", true));
      rangeItems.add(new DataRangeItem(1000f, 10000f, "0～10000mgC/m³", true));
      rangeItems.add(new DataRangeItem(10000f, 0f, "/", true));
    } else {
      Type listType = new TypeToken<ArrayList<DataRangeItem>>() {}.getType();
      Gson gson = new Gson();
      // Stored JSON replaces the list wholesale. Later code indexes the first and last items, so
      // it assumes the list is non-empty.
      items = gson.fromJson(storedData, listType);
      rangeItems = items;
    }

    TextView tvRange = findViewById(R.id.tv_range);
    tvRange.setText(
        "量程范围：0 ~ " + decimalFormat.format(rangeItems.get(rangeItems.size() - 1).getMin()));

    CheckBox cbIsIncludeMaxInRange = findViewById(R.id.cb_is_include_max_in_range);
    // The checkbox starts from the first segment's flag. Toggling it writes the new value to every
    // segment and to the adapter.
    cbIsIncludeMaxInRange.setChecked(rangeItems.get(0).isIncludeMaxInRange());
    cbIsIncludeMaxInRange.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            rangeAdapter.setIncluding(isChecked);
            for (DataRangeItem rangeItem : rangeItems) {
              rangeItem.setIncludeMaxInRange(isChecked);
            }
            // 标记为已修改
            modified = true;
          }
        });

    rangeAdapter =
        new RangeItemAdapter(
            rangeItems,
            cbIsIncludeMaxInRange.isChecked(),
            new RangeItemAdapter.RangeChangeListener() {
              @Override
              public void onMaxChanged(int position, float newMax) {
                // The last bounded segment, the one just before the tail, only needs newMax above
                // its own min. Every other segment must also stay below the next segment's max. On
                // rejection the row is rebound from the unchanged item. With the defaults, segment
                // 1 (10 to 100) accepts 50, and segment 2 then starts at 50. It rejects 2000,
                // which is not below segment 2's max of 1000.
                if (position == rangeItems.size() - 2
                    && newMax <= rangeItems.get(position).getMin()) {
                  rangeAdapter.notifyItemChanged(position);
                  if (newMax <= rangeItems.get(position).getMin()) {
                    ToastUtils2.showLongToast("最大值需大于该量程段最小值");
                  }
                } else if (position != rangeItems.size() - 2
                    && (newMax <= rangeItems.get(position).getMin()
                        || newMax >= rangeItems.get(position + 1).getMax())) {
                  rangeAdapter.notifyItemChanged(position);
                  if (newMax <= rangeItems.get(position).getMin()) {
                    ToastUtils2.showLongToast("最大值需大于该量程段最小值");
                  }
                  if (newMax >= rangeItems.get(position + 1).getMax()) {
                    ToastUtils2.showLongToast("最大值需小于下一量程段最小值");
                  }
                } else {
                  // Sets this segment's max and the next segment's min together, so the two
                  // segments still meet.
                  rangeItems.get(position).setMax(newMax);
                  rangeItems.get(position + 1).setMin(newMax);
                  rangeAdapter.notifyItemChanged(position + 1);
                  if (position == rangeItems.size() - 2) { // 末尾
                    tvRange.setText("量程范围：0 ~ " + decimalFormat.format(newMax));
                  }
                }
                // 标记为已修改
                modified = true;
              }

              @Override
              public void onDescChanged(int position, String newDesc) {
                rangeItems.get(position).setDesc(newDesc);
                // 标记为已修改
                modified = true;
              }

              @Override
              public void onDelete(int position) {
                // Deletion is refused when only one bounded segment and the tail are left.
                if (rangeItems.size() == 2) return;
                // A neighbour fills the gap left by a deleted segment. When the first segment
                // goes, its successor starts at 0. When the last bounded segment goes, its min
                // passes to the tail and becomes the shown bound. Any other deleted segment passes
                // its max to its predecessor, so deleting 100 to 1000 from the defaults turns 10
                // to 100 into 10 to 1000.
                if (position == 0) {
                  rangeItems.get(position + 1).setMin(0f);
                } else if (position == rangeItems.size() - 2) { // 删除末尾的前一项
                  float min = rangeItems.get(position).getMin();
                  rangeItems.get(position + 1).setMin(min);
                  tvRange.setText("量程范围：0 ~ " + decimalFormat.format(min));
                } else {
                  float max = rangeItems.get(position).getMax();
                  rangeItems.get(position - 1).setMax(max);
                }
                rangeItems.remove(position);
                rangeAdapter.notifyDataSetChanged();
                // 标记为已修改
                modified = true;
              }
            });
    rangeAdapter.setHasStableIds(true);
    rvRange.setAdapter(rangeAdapter);

    // 添加量程段
    findViewById(R.id.btn_add_range)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The dialog gets the tail's min as the lowest allowed max.
                new AddDataRangeDialog(
                        DataRangeSettingActivity.this,
                        rangeItems.get(rangeItems.size() - 1).getMin(),
                        new AddDataRangeDialog.OnConfirmListener() {
                          @Override
                          public void onConfirm(float maxValue, String desc) {
                            if (maxValue <= rangeItems.get(rangeItems.size() - 1).getMin()) {
                              ToastUtils2.showLongToast("最大值需大于" + rangeItems.get(rangeItems.size() - 1).getMin());
                              return;
                            }
                            // A new segment from the old tail min up to maxValue is inserted
                            // before the tail, and the tail then starts at maxValue. With tail min
                            // 10000 and 20000 entered, 10000 to 20000 is added at index 4, and the
                            // tail moves to index 5 starting at 20000.
                            int lastIndex = rangeItems.size() - 1; // 获取最后一个元素的索引
                            float last = rangeItems.get(lastIndex).getMin();
                            rangeItems.get(lastIndex).setMin(maxValue);
                            rangeAdapter.notifyItemChanged(lastIndex); // 通知适配器更新
                            tvRange.setText("量程范围：0 ~ " + decimalFormat.format(maxValue));
                            rangeAdapter.notifyItemChanged(lastIndex - 1);
                            rangeItems.add(
                                lastIndex, // 在最后一个元素之前插入新元素
                                new DataRangeItem(last, maxValue, desc, cbIsIncludeMaxInRange.isChecked()));
                            rangeAdapter.notifyItemInserted(lastIndex);

                            //  标记为已修改
                            modified = true;
                          }
                        })
                    .show();
              }
            });

    // 确定
    findViewById(R.id.btn_save_range)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Writes the whole list as JSON under the same key onCreate reads from. It then
                // clears modified, so back press leaves without asking.
                PreferenceUtils.putString(
                    DataRangeSettingActivity.this,
                    "DATA_RANGE_KEY",
                    new Gson().toJson(rangeItems));
                ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
                modified = false;
              }
            });
  }
}
