/*
 * Shows a list of files by name in a vlayout section, each row offering view, delete and send
 * actions. setFiles copies the given files and refreshes all rows. Each holder wires its three
 * buttons once, when it is created. On a click it reads its current adapter position and passes
 * the listener either the File (view, send) or the position (delete). The listener is set through
 * setListener and is read at click time, so it must be set before a row is tapped.
 */
package net.quamedor.equipment.adapter;

import android.content.Context;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;

public class SelectSceneFolderAdapter extends DelegateAdapter.Adapter<SelectSceneFolderAdapter.SelectSceneFolderViewHolder> {
    private Context context;
    /**
     * setFiles copies into this list; the caller's list is not kept.
     */
    private List<File> files = new ArrayList<>();
    private FolderActionListener listener;

    public SelectSceneFolderAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public SelectSceneFolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectSceneFolderViewHolder(LayoutInflater.from(context).inflate(R.layout.include_recycler_view_for_select_folder, parent, false));
    }

    public void setFiles(List<File> files) {
        this.files.clear();
        // A null argument leaves the list empty.
        if(files != null)
            this.files.addAll(files);
        SelectSceneFolderAdapter.super.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SelectSceneFolderViewHolder holder, int position) {
        // Only the file name is shown, not its directory path.
        String name = files.get(position).getName();
        holder.txtFileName.setText(name);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        MarginLayoutHelper helper = new LinearLayoutHelper();
        int val = (int) ResourceHelper.getDimension2(R.dimen.h30);
        // Arguments are left, top, right, bottom, so h30 is applied on the left, top and right,
        // with no margin below the section.
        helper.setMargin(val, val, val, 0);
        return helper;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void setListener(FolderActionListener listener) {
        this.listener = listener;
    }

    public interface FolderActionListener {
        /**
         * Receives a position, not the File, and the adapter removes nothing itself. The receiver
         * has to update its data and pass the new list to setFiles.
         */
        void deleteAt(int position);
        void onViewFile(File file);
        void onSendFile(File file);
    }

    public class SelectSceneFolderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_file_name) CustomFontTextView txtFileName;
        @BindView(R.id.txt_view) CustomFontTextView txtView;
        @BindView(R.id.txt_delete) CustomFontTextView txtDelete;
        @BindView(R.id.txt_send) CustomFontTextView txtSend;

        public SelectSceneFolderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once per holder rather than on each bind, so each handler reads the current
            // position when clicked.
            txtView.setOnClickListener(this::onViewClick);
            txtDelete.setOnClickListener(this::onDeleteClick);
            txtSend.setOnClickListener(this::onSendClick);
        }

        private void onViewClick(View v) {
            // The holder has no position while its row is being removed or the data is refreshed;
            // a click then is ignored.
            if(getAdapterPosition() == RecyclerView.NO_POSITION)  return;
            listener.onViewFile(files.get(getAdapterPosition()));
        }

        private void onDeleteClick(View v) {
            if(getAdapterPosition() == RecyclerView.NO_POSITION)  return;
            listener.deleteAt(getAdapterPosition());
        }

        private void onSendClick(View v) {
            if(getAdapterPosition() == RecyclerView.NO_POSITION)  return;
            listener.onSendFile(files.get(getAdapterPosition()));
        }
    }
}
