/*
 * Lists files in a single column, each row showing the file name and text buttons for send,
 * delete, preview, share and, for CSV files only, print. setLists copies the given FilePath
 * entries into the adapter's own list and redraws everything. Each bind installs fresh click
 * handlers that forward the row's FilePath, or for delete its position, to the one listener
 * registered through setOnSelectFileListItemClickListener.
 */
package net.quamedor.equipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.FileSearchUtils.FilePath;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;

/**
 * filepath列表
 */

public class SelectFileItemAdapter extends DelegateAdapter.Adapter<SelectFileItemAdapter.SelectFileItemViewHolder> {
    /**
     * This is the backing list for every position; it is cleared and refilled, never reassigned.
     */
    private List<FilePath> files = new ArrayList<>();
    /**
     * This receives every button click and is set through the setter, not the constructor.
     */
    private OnSelectFileListItemClickListener listener;

    private Context context;

    public SelectFileItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing null leaves the list empty, so setLists(null) after three files shows no rows.
     */
    public void setLists(List<FilePath> files) {
        this.files.clear();
        if (files != null) {
            this.files.addAll(files);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The layout puts one item per line, with R.dimen.h30 margins on the left, top and right
        // of the list section and none at the bottom.
        MarginLayoutHelper marginLayoutHelper = new LinearLayoutHelper();
        int margin = (int) ResourceHelper.getDimension2(R.dimen.h30);
        marginLayoutHelper.setMargin(margin, margin, margin, 0);
        return marginLayoutHelper;
    }

    @Override
    public SelectFileItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false lets the row take layout params
        // suited to the parent while the RecyclerView does the attaching.
        return new SelectFileItemViewHolder(LayoutInflater.from(context).inflate(R.layout.include_recycler_view_for_select_file_item, parent, false));
    }

    /**
     * The click handlers call the listener with no null check, so the listener must be set before
     * rows can be clicked.
     */
    @Override
    public void onBindViewHolder(SelectFileItemViewHolder holder, int position) {
        String name = files.get(position).getName();
        holder.txtFileName.setText(name);
        // The check is case-sensitive and looks only at the end of the name, so "data.csv" shows
        // print while "data.CSV" or "data.txt" hide it.
        if (name.endsWith(".csv")) {
            holder.txtPrint.setVisibility(View.VISIBLE);
            holder.txtPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPrintFileClick(files.get(position));
                }
            });
        } else {
            // GONE removes the print button from the row's layout, and a hidden view receives no
            // clicks.
            holder.txtPrint.setVisibility(View.GONE);
        }
        holder.txtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectFileListItemClick(files.get(position));
            }
        });
        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete reports the index rather than the FilePath, and the index follows the
                // order of the list last given to setLists.
                listener.onDeleteFileClick(position);
            }
        });
        holder.txtPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreview(files.get(position));
            }
        });
        holder.txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare(files.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void setOnSelectFileListItemClickListener(OnSelectFileListItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * There is one callback per row button, and all of them except onDeleteFileClick receive the
     * row's FilePath.
     */
    public interface OnSelectFileListItemClickListener {
        void onSelectFileListItemClick(FilePath filePath);

        void onPreview(FilePath filePath);

        void onPrintFileClick(FilePath filePath);

        void onDeleteFileClick(int pos);

        void onShare(FilePath filePath);
    }

    /**
     * ButterKnife.bind in the constructor fills these views, so they are ready before the first
     * bind.
     */
    public class SelectFileItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_file_name)
        CustomFontTextView txtFileName;

        @BindView(R.id.txt_send)
        CustomFontTextView txtSend;

        @BindView(R.id.txt_delete)
        CustomFontTextView txtDelete;

        @BindView(R.id.txt_preview)
        CustomFontTextView txtPreview;

        @BindView(R.id.txt_print)
        CustomFontTextView txtPrint;
        @BindView(R.id.txt_share)
        CustomFontTextView txtShare;

        public SelectFileItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
