/*
 * Lists File entries as folder rows, each showing the file name with view, upload, send and delete
 * buttons. setFiles copies the given files into the adapter's own list and redraws it, and binding
 * a row sets only the name. Click handlers are attached once per holder in its constructor and
 * read the holder's current adapter position at click time, so a recycled or moved row reports the
 * file it shows now. Every click goes to the listener set through setListener.
 */
package net.quamedor.equipment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;

public class SelectQcGroupAdapter extends DelegateAdapter.Adapter<SelectQcGroupAdapter.SelectQcGroupViewHolder> {
    /**
     * This is the backing list, shared with the inner view holder, which reads it at click time.
     */
    private List<File> files = new ArrayList<>();
    /**
     * This is read on every click without a null check, so setListener must run before rows can be
     * clicked.
     */
    private OnFolderActionListener listener;

    @Override
    public void onBindViewHolder(SelectQcGroupViewHolder holder, int position) {
        // Only the name is bound here, and the handlers need no rebinding because they work out
        // the position when clicked.
        String s = files.get(position).getName();
        holder.txtFileName.setText(s);
    }

    @NonNull
    @Override
    public SelectQcGroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The inflater comes from the parent's context, so the adapter needs no Context of its
        // own.
        return new SelectQcGroupViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.include_recycler_view_for_select_folder, viewGroup, false));
    }

    /**
     * A null argument just empties the list.
     */
    public void setFiles(List<File> files) {
        this.files.clear();
        if (files != null) {
            this.files.addAll(files);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The list is a single column with R.dimen.h30 margins on the left, top and right and none
        // below.
        MarginLayoutHelper marginLayoutHelper = new LinearLayoutHelper();
        int margin = (int) ResourceHelper.getDimension2(R.dimen.h30);
        marginLayoutHelper.setMargin(margin, margin, margin, 0);
        return marginLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void setListener(OnFolderActionListener listener) {
        this.listener = listener;
    }

    public interface OnFolderActionListener {
        void onView(File root);

        void onSend(File root);

        void onUpload(File root);

        void onDelete(int pos);
    }

    /**
     * As an inner class, its handlers reach the adapter's files and listener directly.
     */
    public class SelectQcGroupViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_file_name)
        CustomFontTextView txtFileName;
        @BindView(R.id.txt_view)
        CustomFontTextView txtView;
        @BindView(R.id.txt_upload)
        CustomFontTextView txtUpload;
        @BindView(R.id.txt_send)
        CustomFontTextView txtSend;
        @BindView(R.id.txt_delete)
        CustomFontTextView txtDelete;

        public SelectQcGroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            txtView.setOnClickListener(v -> onViewClick(v));
            // The upload button is made visible for every row, whatever the layout declares.
            txtUpload.setVisibility(View.VISIBLE);
            txtUpload.setOnClickListener(v -> onUploadClick(v));
            txtSend.setOnClickListener(v -> onSendClick(v));
            txtDelete.setOnClickListener(v -> onDeleteClick(v));
        }

        private void onViewClick(View v) {
            // A click on a holder with no current position is
            // ignored rather than indexing the list.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onView(files.get(getAdapterPosition()));
        }

        private void onUploadClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onUpload(files.get(getAdapterPosition()));
        }

        private void onSendClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onSend(files.get(getAdapterPosition()));
        }

        private void onDeleteClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Delete reports the position rather than the File, so a click on the third row passes
            // 2.
            listener.onDelete(getAdapterPosition());
        }

    }
}
