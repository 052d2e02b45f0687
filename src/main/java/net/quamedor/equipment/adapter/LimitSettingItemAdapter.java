/*
 * Lists LimitInfo records as rows in a vlayout DelegateAdapter section that uses a linear layout
 * with margins above and below. Each bind fills the row from one record: it turns the analysis
 * type code into a label and formats the create and update times. It also wires the row and its
 * delete view to the OnItemActionListener passed at construction. The adapter only reports taps.
 * Changing the data goes back through setItems.
 */
package net.quamedor.equipment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;

public class LimitSettingItemAdapter extends DelegateAdapter.Adapter<LimitSettingItemAdapter.LimitSettingItemViewHolder> {
    private Context context;
    private OnItemActionListener listener;
    /**
     * Adapter-owned list. setItems replaces its contents, and the click handlers read from it.
     */
    private List<LimitInfo> items = new ArrayList<>();

    public LimitSettingItemAdapter(Context context, OnItemActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(LimitSettingItemViewHolder holder, int position) {
        // The handlers are attached again on every bind. They look up the record by the position
        // captured at that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(items.get(position));
            }
        });

        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(items.get(position));
            }
        });

        LimitInfo limitInfo = items.get(position);
        // An empty, null or unknown code leaves the label empty. The isEmpty check keeps a null
        // code out of the String switch, which would otherwise throw.
        String analysisType = "";
        if (!TextUtils.isEmpty(limitInfo.getAnalysisTyp())) {
            switch (limitInfo.getAnalysisTyp()) {
                case "0":
                    analysisType = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_mode);
                    break;
                case "1":
                    analysisType = ResourceHelper.getStringRes(R.string.text_methane_mode);
                    break;
                case "2":
                    analysisType = ResourceHelper.getStringRes(R.string.text_un_methane_mode);
                    break;
            }
        }
        holder.txtAnalyseType.setText(analysisType);
        holder.txtProvinceCity.setText(limitInfo.getProvinceCity());
        holder.txtDistrict.setText(limitInfo.getDistrict());
        // Appending "" hands setText a String whatever type the getter returns, so setText's int
        // overload, which takes a resource id, is not chosen.
        holder.txtTotalHydrocarbonLimit.setText(limitInfo.getTotalHydrocarbonLimit() + "");
        holder.txtMethaneLimit.setText(limitInfo.getMethaneLimit() + "");
        holder.txtUnMethaneLimit.setText(limitInfo.getUnMethaneLimit() + "");
        holder.txtCreateTime.setText(DateUtils.format(limitInfo.getCreateTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        holder.txtUpdateTime.setText(DateUtils.format(limitInfo.getUpdateTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
    }


    public void setItems(List<LimitInfo> items) {
        this.items.clear();
        // A null list just clears the rows.
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Linear section whose top and bottom margins both come from dimension h20, truncated to
        // an int. The left and right margins are zero.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        int margin = (int) ResourceHelper.getDimension2(R.dimen.h20);
        layoutHelper.setMargin(0, margin, 0, margin);
        return layoutHelper;
    }

    @Override
    public LimitSettingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor, not the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.include_recycler_view_for_limit_setting_item, parent, false);
        return new LimitSettingItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class LimitSettingItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_analyse_type)
        CustomFontTextView txtAnalyseType;
        @BindView(R.id.txt_province_city)
        CustomFontTextView txtProvinceCity;
        @BindView(R.id.txt_district)
        CustomFontTextView txtDistrict;
        @BindView(R.id.txt_total_hydrocarbon_limit)
        CustomFontTextView txtTotalHydrocarbonLimit;
        @BindView(R.id.txt_methane_limit)
        CustomFontTextView txtMethaneLimit;
        @BindView(R.id.txt_un_methane_limit)
        CustomFontTextView txtUnMethaneLimit;
        @BindView(R.id.txt_create_time)
        CustomFontTextView txtCreateTime;
        @BindView(R.id.txt_update_time)
        CustomFontTextView txtUpdateTime;
        @BindView(R.id.txt_delete)
        CustomFontTextView txtDelete;

        public LimitSettingItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Callbacks for a row tap and a delete tap. Each receives the tapped record.
     */
    public interface OnItemActionListener {
        void onItemClick(LimitInfo info);
        void onDeleteClick(LimitInfo info);
    }
}
