/*
 * USB-drive version of the file chooser, built on libaums UsbFile. It lists a folder's subfolders
 * and .fid files, folders first, and toggles file selection on tap. Selection is stored twice, as
 * path strings that decide highlighting and as the UsbFile objects, and both lists change
 * together. absolutePath rebuilds paths by walking parents. setData reads the folder before
 * touching any list, so a failed read keeps the current rows and selection.
 */
package net.quamedor.equipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mjdev.libaums.fs.UsbFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.quamedor.equipment.R;

/**
 * U盘文件选择适配器
 */
public class ImportUsbFileChooserAdapter extends RecyclerView.Adapter<ImportUsbFileChooserAdapter.UsbFileChooserHolder> {
    private List<UsbFile> mFileList = new ArrayList<>();
    /**
     * Holds the same files as mSelectedFilePathList, added, removed and cleared at the same
     * points, so the two lists stay in step.
     */
    private List<UsbFile> mSelectedFileList = new ArrayList<>();
    private OnClickUsbFileListener mOnClickUsbFileListener;
    private Context mContext;
    /**
     * Keyed by the string from absolutePath, because selection is checked by path value.
     */
    private List<String> mSelectedFilePathList = new ArrayList<>();

    public ImportUsbFileChooserAdapter(OnClickUsbFileListener onClickUsbFileListener) {
        mOnClickUsbFileListener = onClickUsbFileListener;
    }

    @Override
    public UsbFileChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which only runs after a holder exists.
        mContext = parent.getContext();
        View v = LayoutInflater.from(mContext).inflate(R.layout.include_recycler_file_chooser, parent, false);
        return new UsbFileChooserHolder(v);
    }

    class UsbFileChooserHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        public UsbFileChooserHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (mFileList.get(getBindingAdapterPosition()).isDirectory()) {
                        // The listener runs after the folder is read; an IOException from reading
                        // it is only printed.
                        UsbFile dir = mFileList.get(getBindingAdapterPosition());
                        try {
                            // setData clears the selection, so picks never span folders, and the
                            // listener then sees the folder already shown.
                            setData(dir);
                            mOnClickUsbFileListener.onClick(dir);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // absolutePath walks up to the root on every check, so each tap costs time
                        // in proportion to the file's depth.
                        if (mSelectedFilePathList.contains(absolutePath(mFileList.get(getBindingAdapterPosition())))) {
                            mSelectedFilePathList.remove(absolutePath(mFileList.get(getBindingAdapterPosition())));
                            mSelectedFileList.remove(mFileList.get(getBindingAdapterPosition()));
                        } else {
                            mSelectedFilePathList.add(absolutePath(mFileList.get(getBindingAdapterPosition())));
                            mSelectedFileList.add(mFileList.get(getBindingAdapterPosition()));
                        }
                        // Only this row rebinds, to switch its background.
                        notifyItemChanged(getBindingAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(UsbFileChooserHolder holder, int position) {
        holder.ivIcon.setImageDrawable(ContextCompat.getDrawable(mContext, mFileList.get(position).isDirectory() ? R.drawable.ic_folder : R.drawable.ic_file));
        holder.tvName.setText(mFileList.get(position).getName());
        holder.itemView.setBackgroundResource(mSelectedFilePathList.contains(absolutePath(mFileList.get(position))) ?
                R.drawable.bg_shape_0000_c4dp_ffff00_stroke_dddddd : R.drawable.bg_shape_0000_c4dp_ffffff_stroke_dddddd);
    }

    @Override
    public int getItemCount() {
        return mFileList.size();
    }

    public List<String> getSelectedList() {
        // Both getters return the live lists, not copies.
        return mSelectedFilePathList;
    }

    public List<UsbFile> getSelectedFileList() {
        return mSelectedFileList;
    }

    /**
     * Folders come first, then names in case-sensitive String.compareTo order, as for local files.
     */
    Comparator<UsbFile> comparator = (lhs, rhs) -> {
        if (lhs.isDirectory() && !rhs.isDirectory()) {
            return -1;
        } else if (rhs.isDirectory() && !lhs.isDirectory()) {
            return 1;
        } else {
            return lhs.getName().compareTo(rhs.getName());

        }
    };

    /**
     * 设置列表数据
     */
    public void setData(UsbFile usbFile) throws IOException {
        // Reading the USB folder may throw IOException to the caller; no list is cleared by
        // then.
        UsbFile[] usbFiles = usbFile.listFiles();
        // The three lists are cleared together, so no selection refers to a file from another
        // folder.
        mSelectedFilePathList.clear();
        mSelectedFileList.clear();
        mFileList.clear();
        // Only folders and names ending in .fid, in any case, are kept.
        for (UsbFile file : usbFiles) {
            if (file.isDirectory() || file.getName().toLowerCase().endsWith(".fid"))//过滤除文件夹和fid文件外的文件
                mFileList.add(file);
        }
        // 排序
        Collections.sort(mFileList, comparator);
        notifyDataSetChanged();
    }

    /**
     * The file's path from the device root, e.g. "/data/a.fid"; the root itself is "/".
     */
    public static String absolutePath(UsbFile file) {
        if (file.isRoot()) return "/";
        // For "a.fid" in folder "data", the root gives "/". That already ends in a slash, so
        // "data" becomes "/data" rather than "//data", and "a.fid" then gets a "/" added to give
        // "/data/a.fid".
        String parent = absolutePath(file.getParent());
        return (parent.endsWith("/") ? parent : parent + "/") + file.getName();
    }

    public interface OnClickUsbFileListener {
        /**
         * Called after the tapped folder's contents have loaded.
         */
        void onClick(UsbFile usbFile);
    }

}
