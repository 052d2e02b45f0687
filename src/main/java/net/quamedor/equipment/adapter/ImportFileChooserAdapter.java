/*
 * Lists one folder's subfolders and .fid files, folders first, and lets the user walk into folders
 * and pick files. setData fills the list and clears the selection. A folder tap notifies the
 * listener and then loads that folder. A file tap toggles the file's absolute path in
 * mSelectedFilePathList, which decides each row's background.
 */
package net.quamedor.equipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.quamedor.equipment.R;

/**
 * 文件选择适配器
 */
public class ImportFileChooserAdapter extends RecyclerView.Adapter<ImportFileChooserAdapter.FileChooserHolder> {
    private List<File> mFileList = new ArrayList<>();
    private OnClickFileListener mOnClickListener;
    private Context mContext;
    /**
     * Selection is kept as absolute path strings, so contains and remove compare by value.
     */
    private List<String> mSelectedFilePathList = new ArrayList<>();

    public ImportFileChooserAdapter(OnClickFileListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public FileChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which RecyclerView only calls after a holder has been
        // created.
        mContext = parent.getContext();
        View v = LayoutInflater.from(mContext).inflate(R.layout.include_recycler_file_chooser, parent, false);
        return new FileChooserHolder(v);
    }

    class FileChooserHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView ivIcon;
        TextView tvName;

        public FileChooserHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The listener sees the folder before setData replaces the list and clears the
                    // selection, so picks never span folders.
                    if (mFileList.get(getBindingAdapterPosition()).isDirectory()) {
                        mOnClickListener.onClick(mFileList.get(getBindingAdapterPosition()));
                        setData(mFileList.get(getBindingAdapterPosition()));
                    } else {
                        // A second tap on a selected file deselects it.
                        if (mSelectedFilePathList.contains(mFileList.get(getBindingAdapterPosition()).getAbsolutePath())) {
                            mSelectedFilePathList.remove(mFileList.get(getBindingAdapterPosition()).getAbsolutePath());
                        } else {
                            mSelectedFilePathList.add(mFileList.get(getBindingAdapterPosition()).getAbsolutePath());
                        }
                        // Only this row rebinds, to switch its background.
                        notifyItemChanged(getBindingAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(FileChooserHolder holder, int position) {
        holder.ivIcon.setImageDrawable(ContextCompat.getDrawable(mContext, mFileList.get(position).isDirectory() ? R.drawable.ic_folder : R.drawable.ic_file));
        holder.tvName.setText(mFileList.get(position).getName());
        holder.itemView.setBackgroundResource(mSelectedFilePathList.contains(mFileList.get(position).getAbsolutePath()) ?
                R.drawable.bg_shape_0000_c4dp_ffff00_stroke_dddddd : R.drawable.bg_shape_0000_c4dp_ffffff_stroke_dddddd);

    }

    @Override
    public int getItemCount() {
        return mFileList.size();
    }

    public List<String> getSelectedList() {
        // Returns the live list, so later taps, setData and clearSelect change what the caller
        // holds.
        return mSelectedFilePathList;
    }

    /**
     * Folders sort before files. Within each kind, String.compareTo orders names case-sensitively,
     * so "B.fid" comes before "a.fid".
     */
    Comparator<File> comparator = (lhs, rhs) -> {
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
    public void setData(File folder) {
        mSelectedFilePathList.clear();
        mFileList.clear();
        File[] files = folder.listFiles();
        // listFiles returns null when the path is not a readable folder, and that case gives an
        // empty list.
        for (File file : files != null ? files : new File[0]) {
            // The extension check ignores case, so "RUN1.FID" is kept.
            if (file.isDirectory() || file.getName().toLowerCase().endsWith(".fid"))//过滤除文件夹和fid文件外的文件
                mFileList.add(file);
        }
        // 排序
        Collections.sort(mFileList, comparator);
        notifyDataSetChanged();
    }

    public interface OnClickFileListener {
        void onClick(File file);
    }

    public void clearSelect() {
        // There is no notify call here, so rows already drawn keep their highlight until they are
        // rebound.
        mSelectedFilePathList.clear();
    }

}
