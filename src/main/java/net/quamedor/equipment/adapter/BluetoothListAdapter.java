/*
 * Shows Bluetooth devices by name and adds a disconnect label to connected ones. Row taps are
 * forwarded to the listener with this adapter's secure flag, and disconnect taps with the device
 * name. Devices arrive through setData, which replaces the list, or addDevice, which appends only
 * unseen addresses. Separately, a "common devices" list is read from preferences as JSON at
 * construction. beforeSaveDevice reorders and trims that list and writes it back through
 * saveCommonDevices.
 */
package net.quamedor.equipment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.FastJsonUtils;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.heaton.blelibrary.spp.BtDevice;

import com.alibaba.fastjson.JSONException;
import com.bradania.library.Wqz;
import com.bradania.library.develop.utils.other.StringUtils;
import com.bradania.library.develop.utils.other.WqzLogUtils;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;

public class BluetoothListAdapter extends RecyclerView.Adapter<BluetoothListAdapter.BluetoothItem> {
    private List<BtDevice> mList = new ArrayList<>();
    private List<BtDevice> commonAddress = new ArrayList<>();
    /**
     * The common list holds three entries. When it is full, the entry at index 2 is dropped and
     * the new device goes to index 0.
     */
    private static final int MAX_COMMON_DEVICE = 3;
    private static final int ADD_COMMON_DEVICE_INDEX = 0;
    private static final int REMOVE_COMMON_DEVICE_INDEX = 2;
    private OnEquipmentListItemClickListener mOnEquipmentListItemClickListener;
    private boolean isDarkTheme;
    private boolean secure;
    private Context mContext;

    public BluetoothListAdapter(Context context, boolean secure) {
        mContext = context;
        this.secure = secure;
        initCommonDevices();
    }

    public void setOnEquipmentListItemClickListener(OnEquipmentListItemClickListener l) {
        mOnEquipmentListItemClickListener = l;
    }

    @NonNull
    @Override
    public BluetoothItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_layout, parent, false);
        return new BluetoothItem(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BluetoothItem holder, int position) {
        holder.appCompatTextView.setText(mList.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final BtDevice btDevice = mList.get(position);
                // The listener must be set before any tap, since it is called without a null
                // check.
                mOnEquipmentListItemClickListener.onEquipmentListItemClick(btDevice, secure);
            }
        });
        // GONE frees the label's space on devices that are not connected.
        if (mList.get(position).isConnect()) {
            holder.tvDisconnect.setVisibility(View.VISIBLE);
        } else {
            holder.tvDisconnect.setVisibility(View.GONE);
        }
        holder.tvDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnEquipmentListItemClickListener.onEquipmentDisConnect(mList.get(position).getName());
            }
        });

    }

    public void setData(List<BtDevice> list) {


        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so a caller's edits change the rows without any notify.
     */
    public List<BtDevice> getData() {
        return mList;
    }

    public void addDevice(BtDevice btDevice) {
        Log.d("====addDevice====", btDevice.toString());
        boolean isExist = false;
        // Devices match by address, not by object, and the loop scans the whole list even after a
        // match.
        for (BtDevice device : mList) {
            if (StringUtils.isEquals(device.getAddress(), btDevice.getAddress())) {
                isExist = true;
            }
        }
        if (!isExist) {
            mList.add(btDevice);
            Log.d("++++addDevice++++", btDevice.toString());
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private void initCommonDevices() {
        // A missing or empty preference leaves the common list empty.
        String tmpJson = PreferencesUtils.getString(mContext, "Common_devices", "");
        if (TextUtils.isEmpty(tmpJson)) {
            return;
        }
        try {
            // Malformed JSON is logged and the list stays empty, so construction never fails on
            // bad stored data.
            List<BtDevice> btDevices = FastJsonUtils.json2list(tmpJson, BtDevice.class);
            if (null != btDevices) {
                commonAddress.addAll(btDevices);
            }
        } catch (JSONException e) {
            WqzLogUtils.e("json to BtDevice", e);
        }
    }

    /**
     * Appends the device if not already listed and rewrites the whole list as JSON. Because the method is static, it
     * uses the application context.
     */
    private static void saveCommonDevices(List<BtDevice> commonAddress, BtDevice btDevice) {
        if (commonAddress == null || btDevice == null) {
            return;
        }
        // When called from beforeSaveDevice the device was just added, so contains finds it and no
        // second copy is appended.
        if (!commonAddress.contains(btDevice)) {
            commonAddress.add(btDevice);
        }
        String newJson = FastJsonUtils.obj2json(commonAddress);
        PreferencesUtils.putString(Wqz.getApp(), "Common_devices", newJson);
    }

    private static void beforeSaveDevice(List<BtDevice> commonAddress, BtDevice btDevice) {
        if (commonAddress == null || btDevice == null) {
            return;
        }
        // Walks backwards so removing an entry does not shift the indices still to be checked.
        // Every entry with the same address is removed.
        for (int i = commonAddress.size() - 1; i >= 0; i--) {
            if (StringUtils.isEquals(commonAddress.get(i).getAddress(), btDevice.getAddress())) {
                commonAddress.remove(i);
            }
        }
        // With [A, B], adding C appends it to give [A, B, C]. With [A, B, C], adding D drops C and
        // prepends D to give [D, A, B]. A device already present is first removed, so it is
        // re-placed rather than duplicated.
        if (commonAddress.size() < MAX_COMMON_DEVICE) {
            commonAddress.add(btDevice);
        } else {
            commonAddress.remove(REMOVE_COMMON_DEVICE_INDEX);
            commonAddress.add(ADD_COMMON_DEVICE_INDEX, btDevice);
        }
        saveCommonDevices(commonAddress, btDevice);
    }

    static class BluetoothItem extends RecyclerView.ViewHolder {
        @BindView(R.id.blue_name)
        AppCompatTextView appCompatTextView;
        @BindView(R.id.tv_disconnect)
        AppCompatTextView tvDisconnect;

        public BluetoothItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the screen holding the list, which receives the tapped device, the adapter's
     * secure flag, or the name of the device to disconnect.
     */
    public interface OnEquipmentListItemClickListener {
        void onEquipmentListItemClick(BtDevice btDevice, boolean secure);

        void onEquipmentDisConnect(String deviceName);
    }
}
