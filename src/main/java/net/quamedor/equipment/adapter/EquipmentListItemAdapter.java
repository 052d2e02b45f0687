/*
 * Lists discovered Bluetooth devices as rows showing name, address, an optional "commonly used"
 * badge and a type label derived from the name. Rows come from setDevices, or from addDevice,
 * which skips addresses already listed. The constructor reads the badge set once from the
 * "Common_devices" entry, which EquipmentHistoryListItemAdapter also uses. The static
 * addCommonDevice rewrites that entry, and its growth stops at three devices. Row clicks go to one
 * listener field, which either setter can fill.
 */
package net.quamedor.equipment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.JsonUtils;
import cn.com.norvotro.utils.SPUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;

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
import net.quamedor.equipment.utils.QrCodeUtils;

public class EquipmentListItemAdapter extends DelegateAdapter.Adapter<EquipmentListItemAdapter.EquipmentListItemViewHolder> {

    /**
     * Rows in display order; getDevices hands out this same list.
     */
    private List<BtDevice> devices;
    private List<BtDevice> commonDevices=new ArrayList<>();
    private Context context;

    /**
     * Shared by both listener setters; the later call wins.
     */
    private OnDeviceClickListener listener;
    private boolean showCommonlyUsed;
    private final static int INSERT_INDEX = 0;
    private final static int REMOVE_INDEX = 2;


    private final static int MAX_COMMON_DEVICES = 3;

    public EquipmentListItemAdapter(Context context,boolean showCommonlyUsed){
        this.devices=new ArrayList<>();
        this.context=context;
        this.showCommonlyUsed=showCommonlyUsed;
        loadCommonDevices();
    }

    /**
     * Only a stored list that parses to non-null goes through insertCommonDevice. An empty entry,
     * a null parse or a JSONException instead save a new list holding just this device, through
     * saveCommonDevices.
     */
    public static void addCommonDevice(BtDevice device) {
        List<BtDevice> commonDevices = new ArrayList<>();
        String jsonString = SPUtils.get(AppHolder.getContext(), "Common_devices", "");
        if (TextUtils.isEmpty(jsonString)) {//sp中还没有保存常用设备列表
            saveCommonDevices(commonDevices, device);
        } else {//sp中已经存在
            List<BtDevice> localDevices;
            try {
                localDevices = JsonUtils.parseList(jsonString, BtDevice.class);
                if (localDevices != null) {//json字符串解析成功，则插入新设备
                    commonDevices.addAll(localDevices);
                    insertCommonDevice(commonDevices, device);
                } else {
                    saveCommonDevices(commonDevices, device);//保存这个device
                }
            } catch (JSONException e) {
                LogUtils.error("json to BtDevice", e);
                saveCommonDevices(commonDevices, device);//保存这个device
            }

        }
    }

    /**
     * 添加新设备到常用设备列表
     *
     * @param deviceList 常用设备列表
     * @param device     新设备
     */
    private static void insertCommonDevice(List<BtDevice> deviceList, BtDevice device) {
        // A null list or null device writes nothing.
        if (deviceList != null && device != null) {
            // Walks backwards so removals do not skip entries. Every entry with the same address
            // is removed, so re-adding a device moves it rather than duplicating it.
            for (int i = deviceList.size() - 1; i >= 0; i--) {
                if (FormatUtils.isAllSameIgnoreCase(deviceList.get(i).getAddress(), device.getAddress())) {
                    deviceList.remove(i);
                }
            }
            // Example: [A, B] plus C gives [A, B, C]; adding D then drops C at index 2 and gives
            // [D, A, B].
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
     * Runs once, from the constructor. An empty entry or a failed parse leaves the badge set
     * empty, and the error is only logged.
     */
    private void loadCommonDevices() {
        String jsonString = SPUtils.get(context, "Common_devices", "");
        if (TextUtils.isEmpty(jsonString)) {
            return;
        } else {
            List<BtDevice> localDevices;
            try {
                localDevices = JsonUtils.parseList(jsonString, BtDevice.class);
                if (localDevices != null) {
                    commonDevices.addAll(localDevices);
                }
            } catch (JSONException e) {
                LogUtils.error("json to BtDevice", e);
            }

        }
    }

    public void addDevice(BtDevice device){
        Log.d("====addDevice====",device.toString());
        boolean deviceExist=false;
        // A device is added only when no listed address matches it.
        for (BtDevice d:devices){
            if (FormatUtils.isAllSameIgnoreCase(d.getAddress(),device.getAddress())){
                deviceExist=true;
            }
        }
        if (!deviceExist) {
            this.devices.add(device);
            Log.d("++++addDevice++++",device.toString());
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
        return new EquipmentListItemViewHolder(LayoutInflater.from(context).inflate(R.layout.include_recycler_equipment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EquipmentListItemViewHolder holder, final int position) {
        if (showCommonlyUsed) {
            // INVISIBLE keeps the badge's space, so rows line up whether or not they are common.
            // When showCommonlyUsed is false, the visibility stays as inflated.
            holder.txtCommonlyUsed.setVisibility(isCommonDevice(devices.get(position).getAddress()) ? View.VISIBLE : View.INVISIBLE);
        }

        holder.txtDeviceMac.setText(devices.get(position).getAddress());
        holder.txtDeviceName.setText(devices.get(position).getName());
        // Many devices report no name; that is matched as "", because matches and toLowerCase
        // below dereference it.
        String deviceName = devices.get(position).getName() == null ? "" : devices.get(position).getName();
        //按设备名称匹配设备类型
        if (QrCodeUtils.isPrinterDevice(deviceName)) {
            holder.txtDeviceType.setText("打印设备");
        }
        // Whole-name match: "PF" and "PF12" qualify, while "PF12A" and "PFPB1" do not.
        if (deviceName.matches("PF\\d*")) {
            holder.txtDeviceType.setText("分析设备");
        }
        // Case-insensitive prefix, so "pfpb01" and "PFPB01" both qualify. It is tested last, so it
        // overrides a printer label set above.
        if (deviceName.toLowerCase().startsWith("pfpb")) {
            holder.txtDeviceType.setText("工况设备");
        }
        //匹配上其中之一就显示设备类型控件，普通设备隐藏
        if (QrCodeUtils.isPrinterDevice(deviceName)||deviceName.matches("PF\\d*")||deviceName.toLowerCase().startsWith("pfpb")) {
            holder.txtDeviceType.setVisibility(View.VISIBLE);
        }else {
            holder.txtDeviceType.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtDevice device = devices.get(position);
                // Called without a null check, so a listener must be set before rows are clicked.
                listener.onDeviceClick(device,showCommonlyUsed);
            }
        });
    }

    /**
     * Copies into the existing list; null clears all rows, and every row is redrawn.
     */
    public void setDevices(List<BtDevice> devices) {
        this.devices.clear();
        if (devices!=null) {
            this.devices.addAll(devices);
        }
        notifyDataSetChanged();
    }


    /**
     * Appends the device when contains does not find it, then writes the whole list as JSON to
     * "Common_devices". On the insertCommonDevice path the device is already in the list.
     */
    private static void saveCommonDevices(List<BtDevice> devices, BtDevice device) {
        if (devices != null && device != null) {
            if (!devices.contains(device)) {
                devices.add(device);
            }
            SPUtils.put(AppHolder.getContext(), "Common_devices", JsonUtils.toJson(devices));
        }
    }

    private boolean isCommonDevice(String address) {
        for (BtDevice d : commonDevices) {
            if (FormatUtils.isAllSameIgnoreCase(d.getAddress(), address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after the adapter is
     * notified.
     */
    public List<BtDevice> getDevices() {
        return devices;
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

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    public interface OnDeviceClickListener {
        void onDeviceClick(BtDevice device,boolean showCommonlyUsed);
    }

    /**
     * The older screens' listener.
     */
    public void setOnEquipmentListItemClickListener(OnEquipmentListItemClickListener listener) {
        // Wraps the older interface into the same listener field with a bound method reference, so
        // a null argument throws NullPointerException here.
        this.listener = listener::onEquipmentListItemClick;
    }

    public interface OnEquipmentListItemClickListener {
        void onEquipmentListItemClick(BtDevice device, boolean showCommonlyUsed);
    }
}
