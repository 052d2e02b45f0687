/*
 * Lists Bluetooth devices as rows of name and address, and can badge the ones found in a stored
 * "commonly used" list. Rows come from setDevices, or from addDevice, which skips addresses
 * already listed. The constructor reads the badge set once, through SPUtils, from the
 * "Common_devices" entry. The static addCommonDevice rewrites that entry but leaves adapters
 * already built unchanged, so only adapters built afterwards reflect it. Row clicks go to the
 * listener set by setOnItemClickListener.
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

import cn.com.norvotro.utils.JsonUtils;
import cn.com.norvotro.utils.SPUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.fastjson.JSONException;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.AppHolder;
import com.bradania.library.develop.utils.other.FormatUtils;
import com.bradania.library.develop.utils.other.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.entry.BlueToothDeviceBean;

public class EquipmentHistoryListItemAdapter extends DelegateAdapter.Adapter<EquipmentHistoryListItemAdapter.EquipmentListItemViewHolder>{

    /**
     * Rows in display order; created empty and refilled in place by setDevices.
     */
    private List<BlueToothDeviceBean> devices;
    /**
     * Badge set loaded once at construction; addCommonDevice never updates it.
     */
    private List<BlueToothDeviceBean> commonDevices=new ArrayList<>();
    private Context context;

    private OnItemClickListener listener;
    /**
     * When false, onBindViewHolder leaves the badge view's visibility as it was inflated.
     */
    private boolean showCommonlyUsed;
    /**
     * Used once the stored list holds three or more entries: the new device goes to the front and
     * the entry at REMOVE_INDEX is dropped.
     */
    private final static int INSERT_INDEX = 0;
    private final static int REMOVE_INDEX = 2;


    private final static int MAX_COMMON_DEVICES = 3;

    public EquipmentHistoryListItemAdapter(Context context,boolean showCommonlyUsed){
        this.devices=new ArrayList<>();
        this.context=context;
        this.showCommonlyUsed=showCommonlyUsed;
        loadCommonDevices();
    }

    /**
     * Starts from the stored list when it parses to a non-null list, and otherwise from an empty
     * one. So an empty entry, a null parse or a JSONException all end with the stored list holding
     * just this device. insertCommonDevice writes the result back.
     */
    public static void addCommonDevice(BlueToothDeviceBean device) {
        List<BlueToothDeviceBean> commonDevices = new ArrayList<>();
        String jsonString = SPUtils.get(AppHolder.getContext(), "Common_devices", "");
        if (TextUtils.isEmpty(jsonString)) {//sp中还没有保存常用设备列表
            insertCommonDevice(commonDevices, device);
        } else {//sp中已经存在
            List<BlueToothDeviceBean> localDevices;
            try {
                localDevices = JsonUtils.parseList(jsonString, BlueToothDeviceBean.class);
                if (localDevices != null) {//json字符串解析成功，则插入新设备
                    commonDevices.addAll(localDevices);
                    insertCommonDevice(commonDevices, device);
                } else {
                    insertCommonDevice(commonDevices, device);//保存这个device
                }
            } catch (JSONException e) {
                LogUtils.error("json to BlueToothDeviceBean", e);
                insertCommonDevice(commonDevices, device);//保存这个device
            }

        }
    }

    /**
     * 添加新设备到常用设备列表
     *
     * @param deviceList 常用设备列表
     * @param device     新设备
     */
    private static void insertCommonDevice(List<BlueToothDeviceBean> deviceList, BlueToothDeviceBean device) {
        // A null list or null device writes nothing.
        if (deviceList != null && device != null) {
            // Walks backwards so that removing index i does not shift entries still to be checked.
            // Every entry with the same address is removed, so re-adding a device moves it instead
            // of duplicating it.
            for (int i = deviceList.size() - 1; i >= 0; i--) {
                if (FormatUtils.isAllSameIgnoreCase(deviceList.get(i).getAddress(), device.getAddress())) {
                    deviceList.remove(i);
                }
            }
            // Example: [A, B] plus C gives [A, B, C]; adding D then drops C at index 2 and gives
            // [D, A, B]. A list already longer than three keeps its length.
            if (deviceList.size() < MAX_COMMON_DEVICES) {
                deviceList.add(device);
            } else {
                deviceList.remove(REMOVE_INDEX);
                deviceList.add(INSERT_INDEX, device);
            }
            saveCommonDevices(deviceList, device);

        }
    }

    /**
     * An empty stored string or a failed parse leaves the badge set empty; the parse error is only
     * logged.
     */
    private void loadCommonDevices() {
        String jsonString = SPUtils.get(context, "Common_devices", "");
        if (TextUtils.isEmpty(jsonString)) {
            return;
        } else {
            List<BlueToothDeviceBean> localDevices;
            try {
                localDevices = JsonUtils.parseList(jsonString, BlueToothDeviceBean.class);
                if (localDevices != null) {
                    commonDevices.addAll(localDevices);
                }
            } catch (JSONException e) {
                LogUtils.error("json to BlueToothDeviceBean", e);
            }

        }
    }

    /**
     * Compares the address against every listed device. On any match nothing changes; otherwise
     * the device is appended and every row is redrawn.
     */
    public void addDevice(BlueToothDeviceBean device){
        boolean deviceExist=false;
        for (BlueToothDeviceBean d:devices){
            if (FormatUtils.isAllSameIgnoreCase(d.getAddress(),device.getAddress())){
                deviceExist=true;
            }
        }
        if (!deviceExist) {
            this.devices.add(device);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public EquipmentListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        return new EquipmentListItemViewHolder(LayoutInflater.from(context).inflate(R.layout.include_recycler_equipment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EquipmentListItemViewHolder holder, final int position) {
        // GONE collapses the badge's space on rows that are not common.
        if (showCommonlyUsed) {
            holder.txtCommonlyUsed.setVisibility(isCommonDevice(devices.get(position).getAddress()) ? View.VISIBLE : View.GONE);
        }

        holder.txtDeviceMac.setText(devices.get(position).getAddress());
        holder.txtDeviceName.setText(devices.get(position).getName());

        // The type label is always hidden in this list.
        holder.txtDeviceType.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made while no listener is set are ignored.
                if (listener != null) {
                    listener.onItemClick(devices.get(position), showCommonlyUsed);
                }
            }
        });
    }

    /**
     * Linear scan of the loaded badge set; returns true on the first matching address.
     */
    private boolean isCommonDevice(String address) {
        for (BlueToothDeviceBean d : commonDevices) {
            if (FormatUtils.isAllSameIgnoreCase(d.getAddress(), address)) {
                return true;
            }
        }
        return false;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    public interface OnItemClickListener{
        void onItemClick(BlueToothDeviceBean device,boolean showCommonlyUsed);
    }

    /**
     * Copies into the existing list; null clears all rows.
     */
    public void setDevices(List<BlueToothDeviceBean> devices) {
        this.devices.clear();
        if (devices!=null) {
            this.devices.addAll(devices);
        }
        notifyDataSetChanged();
    }

    /**
     * Serializes the whole list to JSON and overwrites the "Common_devices" entry; device is only
     * null-checked.
     */
    private static void saveCommonDevices(List<BlueToothDeviceBean> devices, BlueToothDeviceBean device) {
        if (devices != null && device != null) {
            SPUtils.put(AppHolder.getContext(), "Common_devices", JsonUtils.toJson(devices));
        }
    }

    /**
     * Inner class; ButterKnife.bind fills the four view fields when the holder is built.
     */
    public class EquipmentListItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_device_name)
        CustomFontTextView txtDeviceName;
        @BindView(R.id.txt_device_mac)
        CustomFontTextView txtDeviceMac;
        @BindView(R.id.txt_commonly_used)
        CustomFontTextView txtCommonlyUsed;
        @BindView(R.id.txt_device_type)
        CustomFontTextView txtDeviceType;
        public EquipmentListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
