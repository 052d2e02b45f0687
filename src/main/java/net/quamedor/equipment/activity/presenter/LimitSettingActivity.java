/*
 * Shows the saved limit rules from the LimitInfo table as a vertical list and keeps the list, the
 * adapter and the database in step. initViewOther gets the DAO, builds the adapter, loads all rows
 * by ascending id into limitInfos, then attaches the list. Tapping a row opens LimitEditActivity
 * for result with type "1" (edit), and the right title button opens it with type "0" (add).
 * onActivityResult applies a saved result to both limitInfos and the DAO. Delete removes the row
 * from the database first, then from the in-memory list.
 */
package net.quamedor.equipment.activity.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.LimitSettingDelegate;
import net.quamedor.equipment.adapter.LimitSettingItemAdapter;
import net.quamedor.equipment.base.BaseMVPActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.db.greendaodemo.db.LimitInfoDao;

/**
 * 限制规则设置页（列表 + 新增/编辑）
 */
public class LimitSettingActivity extends BaseMVPActivity<LimitSettingDelegate> implements LimitSettingDelegate.Presenter {

    /**
     * In-memory copy of the rows on screen. Each add, edit and delete changes it together with the
     * DAO, so the adapter is never reloaded from the database.
     */
    private List<LimitInfo> limitInfos = new ArrayList<>();
    private LimitSettingItemAdapter adapter;

    private LimitInfoDao limitInfoDao;

    @Override
    public void initViewOther() {
        delegate.setOnDelegateClickCallBack(this);
        delegate.getTxtBaseTitle().setText(ResourceHelper.getStringRes(R.string.text_limit_setting));
        delegate.getBackBtn().setVisibility(View.VISIBLE);
        delegate.getTxtRightTitle().setVisibility(View.VISIBLE);

        // The DAO must be set before loadLimits and before any adapter callback, because both use
        // it.
        limitInfoDao = ((HKApplication) activity.getApplication()).getDaoSession().getLimitInfoDao();

        // initAdapter has to run before loadLimits, since loadLimits hands the list to the
        // adapter.
        initAdapter();
        loadLimits();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,
                RecyclerView.VERTICAL, false);
        delegate.getRecyclerView().setLayoutManager(linearLayoutManager);
        delegate.getRecyclerView().setAdapter(adapter);

    }

    private void initAdapter() {
        // Row callbacks. A tap starts an edit of that record, and the delete action removes it.
        adapter = new LimitSettingItemAdapter(this, new LimitSettingItemAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(LimitInfo data) {
                Intent intent = new Intent(activity, LimitEditActivity.class);
                // The edit request carries the tapped record and type "1"; onActivityResult reads
                // the type back from "limit_result_type" to pick the edit branch.
                intent.putExtra("limit_request_data", data);
                intent.putExtra("limit_request_type", "1");
                startActivityForResult(intent, LimitEditActivity.REQUEST_CODE);

            }

            @Override
            public void onDeleteClick(LimitInfo data) {
                // The database delete comes first; the matching entry in limitInfos is then found
                // by id. If none matches, the list on screen stays as it is.
                limitInfoDao.delete(data);
                LimitInfo removedData = null;
                for (LimitInfo limitInfo : limitInfos) {
                    if (data.getId() == limitInfo.getId()) {
                        removedData = limitInfo;
                        break;
                    }
                }
                if (removedData != null) {
                    limitInfos.remove(removedData);
                    adapter.setItems(limitInfos);
                }

            }
        });
    }

    private void loadLimits() {
        // 从数据库加载所有限制信息

        List<LimitInfo> listFromDb =
                limitInfoDao.queryBuilder().orderAsc(LimitInfoDao.Properties.Id)
                        .build().list();

        // An empty query leaves limitInfos empty, but the adapter is still given the list so it is
        // bound.
        if (listFromDb.size() > 0) {
            limitInfos.addAll(listFromDb);
        }
        adapter.setItems(limitInfos);
    }

    @Override
    public void onClickForRightBtn() {
        Intent intent = new Intent(activity, LimitEditActivity.class);
        // Type "0" marks an add, and no record is passed.
        intent.putExtra("limit_request_type", "0");
        startActivityForResult(intent, LimitEditActivity.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a saved result from the edit page is handled; any other request or result code
        // changes nothing.
        if (requestCode == LimitEditActivity.REQUEST_CODE && LimitEditActivity.RESULT_CODE_SAVED == resultCode) {
            if (data != null) {
                String resultType = data.getStringExtra("limit_result_type");
                LimitInfo result = (LimitInfo) data.getSerializableExtra("limit_result_data");

                if (TextUtils.equals(resultType, "1")) {
                    //编辑操作
                    for (LimitInfo limitInfo : limitInfos) {
                        // Rows without an id are skipped. The first row whose id equals the
                        // result's id takes the new values in memory, and the result is written
                        // with update.
                        if (limitInfo.getId() != null && limitInfo.getId().compareTo(result.getId()) == 0) {
                            limitInfo.updateLimitInfo(result);
                            limitInfoDao.update(result);
                            break;
                        }
                    }
                    // The entry was changed in place, so a data-set refresh is enough.
                    adapter.notifyDataSetChanged();
                } else {
                    //新增操作，如果已经存在相同的省+地区的规则，则提示已经重复。
                    for (LimitInfo item : limitInfos) {
                        // Duplicate check: a new rule whose district and province/city both equal
                        // those of an existing row is refused with a toast and nothing is stored.
                        // For example, adding a rule that matches an existing row on both fields
                        // returns here.
                        if (result.getDistrict().equals(item.getDistrict())
                                && result.getProvinceCity().equals(item.getProvinceCity())) {
                            ToastUtils2.showCenteredToast(getString(R.string.toast_limit_existed));
                            return;
                        }
                    }

                    // A new rule goes to the end of the list, is inserted into the database, and
                    // the adapter is given the list again.
                    limitInfos.add(result);
                    limitInfoDao.insert(result);
                    adapter.setItems(limitInfos);
                }

            }
        }
    }


    @Override
    public void onConfirm() {

    }


    @Override
    public void onClickForBackBtn() {
        finish();
    }

    @Override
    public void onClickForCloseBtn() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
