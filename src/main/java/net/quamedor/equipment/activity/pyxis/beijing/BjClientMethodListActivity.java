/*
 * Shows and manages the list of methods held on a Pyxis device, talking to it over Bluetooth
 * through string-named requests. onCreate builds the toolbar and list, shows a loading dialog and
 * sends "login()". Replies come back through the PyxisMethodReceiver callback, which dispatches on
 * the request name. A successful login stores the token and then requests the method list, which
 * replaces the adapter's data. Deleting a row asks for confirmation, sends "deleteMethod()" and
 * removes the row only when the device answers 200. Adding or editing opens
 * BjClientEditMethodActivity for a result, and RESULT_OK reloads the list.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.PreferencesUtils;

import com.android.commonweight.CustomFontTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradania.library.develop.utils.ui.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.PyxisMethodAdapter;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.entry.BluetoothResultData;
import net.quamedor.equipment.entry.DeleteMethodBean;
import net.quamedor.equipment.entry.pyxis.PyxisMethodList;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.network.PyxisDataManager;
import net.quamedor.equipment.network.TestPyxisDataManager;
import net.quamedor.equipment.receiver.PyxisDataReceiver;
import net.quamedor.equipment.receiver.PyxisMethodReceiver;
import net.quamedor.equipment.ui.CommonDialog;
import net.quamedor.equipment.utils.DataUtils;
import net.quamedor.equipment.utils.JsonUtil2;

public class BjClientMethodListActivity extends AppCompatActivity {
    /**
     * One request code serves both the add and the edit launches, so onActivityResult reloads the
     * list after either one.
     */
    public static final int RC_ADD_METHOD = 5433;
    /**
     * Chosen once in onCreate from a stored preference flag, either the test manager or the
     * regular one.
     */
    private AbsPyxisDataManager mAPI;

    private PyxisMethodAdapter mPyxisMethodAdapter;
    private CompositeDisposable mCompositeDisposable;
    private ProgressDialog mLoadingDialog;

    /**
     * Backs the adapter. onDelete and the delete reply index into this same list, so its order
     * must match the rows on screen.
     */
    private List<PyxisMethodList.Method> mMethodList = new ArrayList<>();
    private static final int REQUEST_ENABLE_BT = 3;
    private PyxisDataReceiver mReceiver;
    private String mToken;
    private PyxisMethodReceiver pyxisMethodReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_client_method_list);

        // The callback switches on "from", which carries the name passed to
        // DataUtils.sendBlueToothData. Each case string must match the request name exactly, or
        // the reply falls into the default branch and is ignored.
        pyxisMethodReceiver = new PyxisMethodReceiver(this, new PyxisMethodReceiver.PyxisDataReceiverCallBack() {
            @Override
            public void onUpdateBlueToothStatus(BtDeviceEnum btDeviceEnum, int i) {

            }

            @Override
            public void onDataReceiverCallBackUpView() {

            }

            @Override
            public void onDataReceiverCallBack(String from, String content) {
                Log.d("DataReceiverCallBack---",from);
                // Every reply closes the loading dialog, whichever request it answers, including
                // replies that failed.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                switch (from) {
                    case "login()":
                        Log.d("DataReceiverCallBack---",content);
                        BluetoothResultData bluetoothResultData = new Gson().fromJson(content, BluetoothResultData.class);
                        // On return code 200 the token goes both into preferences under
                        // "PYXIS_TOKEN_KEY" and into the static PyxisDataManager.PYXIS_TOKEN. Only
                        // then is the method list requested, so the list is never loaded before a
                        // login succeeds.
                        if (bluetoothResultData.getReturnCode() == 200) {
                            PreferencesUtils.putLong(BjClientMethodListActivity.this, "PYXIS_TOKEN_KEY", Integer.valueOf(bluetoothResultData.getToken()));
                            PyxisDataManager.PYXIS_TOKEN = Integer.valueOf(bluetoothResultData.getToken());
                            BjClientMethodListActivity.this.getActiveMethodThenMethodList();
                        } else {
                            ToastUtils.showTextToast(bluetoothResultData.getReturnMsg());
                        }
                        break;
                    case "getActiveMethodThenMethodList()":
                        Log.d("DataReceiverCallBack2---",content);
                        // A TypeToken is needed because Gson cannot see the generic element type
                        // from a plain class. Without it the list elements would not be
                        // PyxisMethodList.Method objects.
                        BluetoothResultData<List<PyxisMethodList.Method>> resultData = new Gson().fromJson(content,
                                new TypeToken<BluetoothResultData<List<PyxisMethodList.Method>>>() {
                                }.getType());
                        mMethodList.clear();
                        // The field now points at the parsed list, and the adapter gets that same
                        // reference, so later positions in onDelete and in the delete reply refer
                        // to what is displayed.
                        mMethodList = resultData.getR();
                        mPyxisMethodAdapter.setData(mMethodList);
                        break;
                    case "deleteMethod()":
                        Log.d("DataReceiverCallBack2---",content);
                        BluetoothResultData bluetoothResultData1 = new Gson().fromJson(content, BluetoothResultData.class);
                        // The row leaves the list only on code 200. Example: deleting row 2 sets
                        // indexDel to 2, and a 200 reply removes element 2. Any other code leaves
                        // the list as it was, and the device's message is shown as a toast either
                        // way.
                        if (bluetoothResultData1.getReturnCode() == 200) {
                            mMethodList.remove(indexDel);
                            mPyxisMethodAdapter.notifyDataSetChanged();
                        }
                        ToastUtils.showTextToast(bluetoothResultData1.getReturnMsg());
                        break;
                    default:
                        break;
                }
            }
        });

        final CustomFontTextView toolbarTitle = findViewById(R.id.txt_base_title);
        toolbarTitle.setText("方法信息");

        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BjClientMethodListActivity.this.finish();
            }
        });

        findViewById(R.id.txt_close_btn).setVisibility(View.VISIBLE);
        ((CustomFontTextView) findViewById(R.id.txt_close_btn)).setText("添加");
        findViewById(R.id.txt_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_IS_NEW marks an add. The edit path below passes the method name and an
                // editable flag instead.
                BjClientMethodListActivity.this.startActivityForResult(new Intent(BjClientMethodListActivity.this, BjClientEditMethodActivity.class)
                        .putExtra("EXTRA_IS_NEW", true), RC_ADD_METHOD);
            }
        });

        final RecyclerView rvMethod = findViewById(R.id.rv_method);
        rvMethod.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvMethod.setLayoutManager(new LinearLayoutManager(this));
        rvMethod.setAdapter(mPyxisMethodAdapter = new PyxisMethodAdapter(new PyxisMethodAdapter.OnClickMethodListener() {
            @Override
            public void onEdit(String mName, boolean isEditable) {
                BjClientMethodListActivity.this.startActivityForResult(new Intent(BjClientMethodListActivity.this, BjClientEditMethodActivity.class)
                        .putExtra("EXTRA_NAME", mName)
                        .putExtra("EXTRA_IS_EDITABLE", isEditable), RC_ADD_METHOD);

            }

            @Override
            public void onDelete(final int index) {
                final CommonDialog commonDialog = new CommonDialog(BjClientMethodListActivity.this);
                commonDialog.setMessage("确认删除该方法？");
                commonDialog.setType(CommonDialog.MODE_BOTH);
                commonDialog.setOnCommonDialogListener(new CommonDialog.OnCommonDialogListener() {
                    @Override
                    public void onSubmit(CommonDialog dialog) {
                        // The name is read from mMethodList when the user confirms, using the row
                        // position the adapter reported.
                        deleteMethod(mMethodList.get(index).getName(), index);
                        // The confirm dialog is closed right away and does not wait for the
                        // device's reply. The activity's own loading dialog covers the wait.
                        dialog.dismissLoading();
                    }

                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.dismissLoading();
                    }
                });
                commonDialog.show();

            }

        }));

        // When the "PYXIS_ENABLE_TEST_API_KEY" preference is true, the test data manager is used.
        mAPI = PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY")
                ? TestPyxisDataManager.getInstance()
                : PyxisDataManager.getInstance();

        mCompositeDisposable = new CompositeDisposable();

        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(getString(R.string.loading_msg));
        mLoadingDialog.setIndeterminate(true);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog is cancelable, so the user can close it if the device never answers.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();

        // Starts the request chain: login first, then the method list from the login reply.
        login();
    }

    private void login() {
        DataUtils.sendBlueToothData("login()", "");
    }

    private void getActiveMethodThenMethodList() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        // The dialog is shown again because the receiver callback closes it on every reply.
        DataUtils.sendBlueToothData("getActiveMethodThenMethodList()", "");
    }

    // Position of the method awaiting deletion; removed from the list once the device confirms.
    private int indexDel;
    /**
     * The position is sent to the device together with the name, and is also kept locally for the
     * removal once the device answers.
     */
    private void deleteMethod(String name, final int index) {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        // Only one pending position is kept. A second delete sent before the first reply arrives
        // overwrites it.
        indexDel = index;
        DeleteMethodBean deleteMethodBean = new DeleteMethodBean();
        deleteMethodBean.setName(name);
        deleteMethodBean.setIndex(index);
        DataUtils.sendBlueToothData("deleteMethod()", JsonUtil2.beanToString(deleteMethodBean));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit screen does not trigger a reload.
        if (requestCode == RC_ADD_METHOD && resultCode == RESULT_OK) {
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
            getActiveMethodThenMethodList();
        }
    }

    @Override
    protected void onDestroy() {
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        // The receiver created in onCreate is released before super.onDestroy.
        pyxisMethodReceiver.destroyBroadCast();
        super.onDestroy();
    }
}
