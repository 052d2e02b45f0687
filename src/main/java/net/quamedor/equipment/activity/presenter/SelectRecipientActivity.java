/*
 * Lists the stored mail recipients, lets the user add or delete addresses, and returns a tapped
 * address to the caller as an activity result. It reuses the name-or-place screen's delegate, with
 * the add row always shown and a fixed title. initData opens the recipient table and loads every
 * row into the shared list. Adding and deleting keep that list, the adapter and the database in
 * step.
 */
package net.quamedor.equipment.activity.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.SelectNameOrPlaceDelegate;
import net.quamedor.equipment.adapter.SelectRecipientItemAdapter;
import net.quamedor.equipment.base.BaseMVPActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.RecipientEntry;
import net.quamedor.equipment.db.greendaodemo.db.RecipientDao;

public class SelectRecipientActivity extends BaseMVPActivity<SelectNameOrPlaceDelegate> implements SelectNameOrPlaceDelegate.Listener {
    
    public static final String EXTRA_CONTEXT = "context";

    /**
     * Request code used by startFromActivity; a caller checks it together with
     * RESULT_RECIPIENT_SELECTED to detect a completed pick.
     */
    public static final int REQUEST_SELECT_RECIPIENT = 1011;
    public static final int RESULT_RECIPIENT_SELECTED = 1012;

    private List<RecipientEntry> recipients = new ArrayList<>();
    private SelectRecipientItemAdapter adapter;

    private RecipientDao recipientDao;
    /**
     * Last address added on this screen; only an immediate repeat of it is rejected.
     */
    private String lastEmail = "";

    public static void startFromActivity(Activity activity) {
        Intent intent = new Intent(activity, SelectRecipientActivity.class);
        activity.startActivityForResult(intent, REQUEST_SELECT_RECIPIENT);
    }

    /**
     * Loads every recipient row with no filter and appends them to the list; needs the adapter
     * already created by initAdapter.
     */
    private void loadRecipients() {
        List<RecipientEntry> list = recipientDao.queryBuilder()
                .build()
                .list();
        if (list != null && !list.isEmpty()) {
            recipients.addAll(list);
        }
        adapter.setItems(recipients);
    }

    @Override
    public void onClickForRightBtn() {
    }

    @Override
    public void onAddClick() {
        String email = delegate.getContextEdit().getText().toString().trim();
        // An address counts as valid when it is non-blank and contains an @ sign, so "a@" is
        // stored while "abc" gets the error toast.
        if (!TextUtils.isEmpty(email) && email.contains("@")) {
            if (lastEmail.equals(email)) {
                return;
            }
            lastEmail = email;
            RecipientEntry recipient = new RecipientEntry();
            recipient.setEmail(email);
            // List and adapter change before the row is inserted into the database.
            recipients.add(recipient);
            adapter.setItems(recipients);
            recipientDao.insert(recipient);
        } else {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_enter_correct_email));
        }
    }

    @Override
    public void onClickForBackBtn() {
        finish();
    }

    @Override
    public void onClickForCloseBtn() {
        finish();
    }

    @Override
    public void initViewOther() {
        delegate.setOnDelegateClickCallBack(this);
        delegate.getTxtBaseTitle().setText(ResourceHelper.getStringRes(R.string.text_please_select_recipient));
        delegate.getBackBtn().setVisibility(View.VISIBLE);
        delegate.getAddRelativeLayout().setVisibility(View.VISIBLE);
        // The adapter is created before it is attached and before initData's load calls setItems
        // on it.
        initAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        delegate.getRecyclerView().setLayoutManager(linearLayoutManager);
        delegate.getRecyclerView().setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        HKApplication app = (HKApplication) getApplication();
        recipientDao = app.getDaoSession().getRecipientDao();
        loadRecipients();
    }

    private void initAdapter() {
        adapter = new SelectRecipientItemAdapter(this, new SelectRecipientItemAdapter.RecipientActionListener() {

            @Override
            public void onEdit(RecipientEntry recipient) {
                // Reuses the launch intent as the result, with the address under EXTRA_CONTEXT,
                // where SendMailActivity reads it.
                Intent intent = SelectRecipientActivity.this.getIntent();
                intent.putExtra(EXTRA_CONTEXT, recipient.getEmail());
                activity.setResult(RESULT_RECIPIENT_SELECTED, intent);
                finish();
            }

            @Override
            public void onDelete(RecipientEntry recipient) {
                // Deletes from the database first, then removes the list entry with the same id
                // and stops at once, because going on iterating the modified list can throw
                // ConcurrentModificationException.
                recipientDao.delete(recipient);
                for (RecipientEntry item : recipients) {
                    if (recipient.getId() == item.getId()) {
                        recipients.remove(item);
                        adapter.setItems(recipients);
                        break;
                    }
                }
            }
        });
    }

}
