/*
 * Lets the user pick, add or delete stored text entries of one numeric category and returns the
 * picked text to the caller as an activity result. The static starters put the category and an
 * add-mode flag into the launch intent. initData reads them, opens the greenDAO table, loads the
 * rows of that category into the shared list and sets the title. That list is the one in-memory
 * copy that loading, adding and deleting all change, and every change is pushed to the adapter
 * with setItems. Row taps come back through the listener built in initAdapter.
 */
package net.quamedor.equipment.activity.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.SelectNameOrPlaceDelegate;
import net.quamedor.equipment.adapter.SelectNameOrPlaceItemAdapter;
import net.quamedor.equipment.base.BaseMVPActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.NameOrPlace;
import net.quamedor.equipment.db.greendaodemo.db.NameOrPlaceDao;

public class SelectNameOrPlaceActivity extends BaseMVPActivity<SelectNameOrPlaceDelegate> implements SelectNameOrPlaceDelegate.Listener {
    
    /**
     * Result extra key holding the picked entry's text.
     */
    public static final String EXTRA_CONTEXT = "context";

    /**
     * Same string as KEY_TYPE, so putting the type into the result intent overwrites the launch
     * value with the same number.
     */
    public static final String EXTRA_TYPE = "mType";
    private static final String KEY_TYPE = "mType";

    private static final String KEY_IS_ADD = "isAdd";

    /**
     * Request code that both starters use; a caller checks onActivityResult for this request code
     * together with RESULT_NAME_SELECTED to detect a completed pick.
     */
    public static final int REQUEST_SELECT_NAME = 1001;
    public static final int RESULT_NAME_SELECTED = 1002;

    private SelectNameOrPlaceItemAdapter adapter;
    private List<NameOrPlace> nameOrPlaces = new ArrayList<>();
    private NameOrPlaceDao nameOrPlaceDao;

    /**
     * Category read from the launch intent, 0 when absent; it filters the query, tags new rows and
     * chooses the title.
     */
    private int type = 0;
    /**
     * Text of the most recent row added on this screen, used only to reject an immediate repeat.
     */
    private String lastName = "";

    public static void startFromActivity(Activity activity, int type, boolean isAdd) {
        Intent intent = new Intent(activity, SelectNameOrPlaceActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_IS_ADD, isAdd);
        activity.startActivityForResult(intent, REQUEST_SELECT_NAME);
    }

    /**
     * The fragment's own startActivityForResult is used, so the result reaches the fragment's
     * onActivityResult.
     */
    public static void startFromFragment(Fragment fragment, int type, boolean isAdd) {
        Intent intent = new Intent(fragment.getActivity(), SelectNameOrPlaceActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_IS_ADD, isAdd);
        fragment.startActivityForResult(intent, REQUEST_SELECT_NAME);
    }

    /**
     * Alias of startFromActivity with the same arguments; the fragment overload and start below
     * forward the same way.
     */
    public static void actionStartForResult(Activity activity, int type, boolean isAdd) {
        startFromActivity(activity, type, isAdd);
    }

    public static void actionStartForResult(Fragment fragment, int type, boolean isAdd) {
        startFromFragment(fragment, type, isAdd);
    }

    public static void start(Activity activity, int type, boolean isAdd) {
        startFromActivity(activity, type, isAdd);
    }

    /**
     * Appends, not replaces, the stored rows whose type equals the current category, so a second
     * call would list them twice; adapter must already have been built by initAdapter.
     */
    private void loadNameOrPlaces() {
        List<NameOrPlace> list = nameOrPlaceDao.queryBuilder()
                .where(NameOrPlaceDao.Properties.Type.eq(type))
                .build()
                .list();
        if (list != null && !list.isEmpty()) {
            nameOrPlaces.addAll(list);
        }
        // Runs even when nothing matched, so the adapter receives the empty list.
        adapter.setItems(nameOrPlaces);
    }

    @Override
    public void onClickForRightBtn() {
    }

    @Override
    public void onAddClick() {
        // Input is trimmed, so only spaces counts as blank and is ignored.
        String name = delegate.getContextEdit().getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Only the last addition is compared: adding A, then B, then A again stores A twice, while
        // A followed by A stores it once.
        if (lastName.equals(name)) {
            return;
        }
        lastName = name;
        NameOrPlace nameOrPlace = new NameOrPlace();
        nameOrPlace.setContext(name);
        nameOrPlace.setType(type);
        // The list and adapter are updated before the row is written to the database.
        nameOrPlaces.add(nameOrPlace);
        adapter.setItems(nameOrPlaces);
        nameOrPlaceDao.insert(nameOrPlace);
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
        delegate.getBackBtn().setVisibility(View.VISIBLE);
        // The adapter has to exist before it is attached below and before loadNameOrPlaces calls
        // setItems on it.
        initAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        delegate.getRecyclerView().setLayoutManager(linearLayoutManager);
        delegate.getRecyclerView().setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        HKApplication app = (HKApplication) getApplication();
        nameOrPlaceDao = app.getDaoSession().getNameOrPlaceDao();
        type = getIntent().getIntExtra(KEY_TYPE, 0);
        boolean isAdd = getIntent().getBooleanExtra(KEY_IS_ADD, false);
        // The add row is shown only when the launcher passed isAdd as true; it is gone otherwise.
        delegate.getAddRelativeLayout().setVisibility(isAdd ? View.VISIBLE : View.GONE);
        loadNameOrPlaces();

        // Types 0 to 4 each set their own title; any other value leaves the title untouched.
        switch (type) {
            case 0:
                delegate.getTxtBaseTitle().setText(R.string.text_select_sampling_name);
                break;

            case 1:
                delegate.getTxtBaseTitle().setText(R.string.text_select_place);
                break;

            case 2:
                delegate.getTxtBaseTitle().setText(R.string.text_select_user_info);
                break;

            case 3:
                delegate.getTxtBaseTitle().setText(R.string.text_select_company_name);
                break;

            case 4:
                delegate.getTxtBaseTitle().setText(R.string.text_select_industry_title);
                break;
        }
    }

    private void initAdapter() {
        adapter = new SelectNameOrPlaceItemAdapter(this, new SelectNameOrPlaceItemAdapter.OnNameOrPlaceActionListener() {

            @Override
            public void onSelect(NameOrPlace nameOrPlace) {
                // Reuses this screen's launch intent as the result, so its original extras travel
                // back along with the text and type.
                Intent intent = SelectNameOrPlaceActivity.this.getIntent();
                intent.putExtra(EXTRA_CONTEXT, nameOrPlace.getContext());
                intent.putExtra(EXTRA_TYPE, type);
                activity.setResult(RESULT_NAME_SELECTED, intent);
                finish();
            }

            @Override
            public void onDelete(NameOrPlace nameOrPlace) {
                // The row is deleted from the database first, then the in-memory entry with the
                // same id is dropped from the list.
                nameOrPlaceDao.delete(nameOrPlace);
                for (NameOrPlace item : nameOrPlaces) {
                    if (nameOrPlace.getId() == item.getId()) {
                        nameOrPlaces.remove(item);
                        adapter.setItems(nameOrPlaces);
                        // Stopping right after the removal matters, since continuing the for-each
                        // over a list just modified can throw ConcurrentModificationException.
                        break;
                    }
                }
            }
        });
    }

}
