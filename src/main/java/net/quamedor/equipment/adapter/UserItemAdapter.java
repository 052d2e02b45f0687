/*
 * Lists users by name. Each row has an edit action and, except for the user with id 1, a delete
 * action. setUsers copies the given users and refreshes all rows. Taps on edit or delete report
 * the row position through the UserActionListener given to setListener. The admin tag is hidden on
 * every row.
 */
package net.quamedor.equipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.commonweight.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.UserData;

public class UserItemAdapter extends RecyclerView.Adapter<UserItemAdapter.ViewHolder> {

    private Context context;
    /**
     * setUsers copies into this list, so rows keep the order of the list last passed in.
     */
    private List<UserData> users = new ArrayList<>();
    private UserActionListener listener;

    public UserItemAdapter(Context context) {
        this.context = context;
    }

    public void setUsers(List<UserData> users) {
        this.users.clear();
        // A null argument leaves the list empty.
        if(users != null)
            this.users.addAll(users);
        UserItemAdapter.super.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserData user = users.get(position);
        holder.txtUserName.setText(user.getUserName());
        // Set to GONE for every user, so the admin tag never appears.
        holder.txtAdminTag.setVisibility(View.GONE);
        // The user with id 1 cannot be deleted
        if(user.getId() == 1) {
            holder.txtUserDelete.setVisibility(View.GONE);
        } else {
            holder.txtUserDelete.setVisibility(View.VISIBLE);
        }
        // New listeners are attached on each bind and capture this bind's position. The listener
        // resolves that position against its own list.
        holder.txtUserAlter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEditUser(position);
            }
        });
        holder.txtUserDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteUser(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setListener(UserActionListener listener) {
        this.listener = listener;
    }

    public interface UserActionListener {
        void onEditUser(int position);
        /**
         * Positions follow the order of the list last passed to setUsers.
         */
        void onDeleteUser(int position);
    }

    /**
     * ButterKnife.bind fills these fields by id when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_user_name) CustomFontTextView txtUserName;
        @BindView(R.id.txt_user_alter) CustomFontTextView txtUserAlter;
        @BindView(R.id.txt_user_delete) CustomFontTextView txtUserDelete;
        @BindView(R.id.txt_admin_tag) CustomFontTextView txtAdminTag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
