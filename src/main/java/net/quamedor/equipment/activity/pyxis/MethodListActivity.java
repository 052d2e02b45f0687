/*
 * Lists the device's methods, marks the active one, and lets the user delete a method or open
 * EditMethodActivity to add or edit one. Loading is a chain of requests: login stores a token and
 * calls loadActiveMethod, which fetches the active method's name and passes it to loadMethodList,
 * and loadMethodList sends control back to login when the response reports an invalid token.
 * onCreate starts the chain with or without a login, depending on whether a token is stored, and a
 * RESULT_OK from the editor runs it again. Every request runs on the io scheduler and reports on
 * the main thread, and its subscription goes into compositeDisposable, which onDestroy disposes.
 */
package net.quamedor.equipment.activity.pyxis;

import android.app.Activity;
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

import androidx.annotation.Nullable;

import cn.com.norvotro.utils.PreferenceUtils;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import io.reactivex.disposables.CompositeDisposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.adapter.MethodListAdapter;
import net.quamedor.equipment.entry.pyxis.PyxisMethodList;
import net.quamedor.equipment.network.EquipmentApi;
import net.quamedor.equipment.network.LocalEquipmentApi;
import net.quamedor.equipment.network.RetrofitEquipmentApi;
import net.quamedor.equipment.ui.CommonDialog;

public class MethodListActivity extends AppCompatActivity {

    /**
     * Shared by the add and edit launches; onActivityResult reloads only when the result carries
     * this code together with RESULT_OK.
     */
    public static final int REQUEST_CODE_EDIT_METHOD = 5433;
    /**
     * Same instance handed to the adapter; adapter positions index into it, and deleteMethod
     * removes rows by that index.
     */
    private final List<PyxisMethodList.Method> methodList = new ArrayList<>();
    /**
     * Picked once in onCreate from a preference; every request in this class goes through it.
     */
    private EquipmentApi pyxisService;
    private CompositeDisposable compositeDisposable;
    private MethodListAdapter methodAdapter;
    /**
     * One spinner for the whole load chain; it is shown at start and on reload, and dismissed by
     * whichever callback ends the chain.
     */
    private ProgressDialog progressDialog;

    private String pendingName;

    /**
     * Deletes on the device by name, then removes the row at index locally and refreshes the whole
     * adapter; index must still point at the same method when the response arrives.
     */
    private void deleteMethod(String name, int index) {
        compositeDisposable.add(
                pyxisService.deleteMethod(name).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(basePyxisData -> {
                            methodList.remove(index);
                            methodAdapter.notifyDataSetChanged();
                            ToastUtils2.showShortToast("删除成功");
                        }
                        , throwable -> {
                            // On failure, connection, timeout and unknown-host errors get the
                            // shared device-error string, and any other error gets a failure toast
                            // that includes the throwable's message.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Log.e("deleteMethod", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
                                ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
                            } else {
                                ToastUtils2.showLongToast("删除失败，请重试：" + throwable.getMessage());
                            }
                        }
                )
        );
    }

    /**
     * Fetches the active method file's name only so loadMethodList can mark it; errors are logged,
     * and only network-level errors are shown to the user.
     */
    private void loadActiveMethod() {
        compositeDisposable.add(
                pyxisService.getActiveMethod().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(activeMethod -> {
                    loadMethodList(activeMethod.getValues().getActiveMethodFile());
                }, throwable -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Log.e("getActiveMethod", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
                        ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
                    }
                })
        );
    }

    /**
     * Sends the stored token (-1 if none is stored) with every list request.
     */
    private void loadMethodList(String name) {
        compositeDisposable.add(
                pyxisService.getMethodList(PreferenceUtils.getLong(this, "PYXIS_TOKEN_KEY", -1L), "A").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(pyxisMethodList -> {
                    // Checked before the spinner is dismissed, so the spinner stays up while login
                    // runs and re-enters the chain.
                    if (pyxisMethodList.getDesc().toLowerCase().contains("invalid token")) {
                        login();
                        return;
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A status other than "ok" (compared case-insensitively) shows the description
                    // and leaves the previous list in place.
                    if (!pyxisMethodList.getStatus().toLowerCase().equals("ok")) {
                        ToastUtils2.showShortToast(pyxisMethodList.getDesc());
                        return;
                    }
                    // Clearing first makes a reload replace the rows instead of appending to them.
                    methodList.clear();
                    methodList.addAll(pyxisMethodList.getValues().getMethods());
                    // Only the first name that matches is marked, and none is marked if nothing
                    // matches; for example, with names [a, b, b] and active "b", only index 1 is
                    // selected.
                    for (PyxisMethodList.Method method :
                            methodList) {
                        if (method.getName().equals(name)) {
                            method.setSelected(true);
                            break;
                        }
                    }
                    methodAdapter.setMethods(methodList);
                    Log.i("getMethodList", pyxisMethodList.getValues().getMethods().size() + "");
                }, throwable -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Log.e("getMethodList", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
                        ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
                    }
                })
        );
    }

    /**
     * On an "ok" status, stores the token and restarts the chain through loadActiveMethod; on any
     * other status, dismisses the spinner and shows the description.
     */
    private void login() {
        compositeDisposable.add(
                pyxisService.login().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(loginResult -> {
                    if (!loginResult.getStatus().toLowerCase().equals("ok")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ToastUtils2.showShortToast("登录失败，请重启应用：" + loginResult.getDesc());
                        return;
                    }
                    // Later loadMethodList calls send this token, and onCreate reads it to decide
                    // whether a login is needed.
                    PreferenceUtils.put(this, "PYXIS_TOKEN_KEY", loginResult.getValues().getToken().intValue());
                    Log.i("pyxis login", "login succeeded");
                    loadActiveMethod();
                }, throwable -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Log.e("pyxis login", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                    if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
                        ToastUtils2.showLongToast(getString(R.string.text_pyxis_device_request_error));
                    }
                })
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_EDIT_METHOD) {
            if (progressDialog != null) {
                // Shown again because the load chain dismisses it when it finishes.
                progressDialog.show();
            }
            loadActiveMethod();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_method_list);

        ((CustomFontTextView) findViewById(R.id.txt_base_title)).setText("方法详情");
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.txt_close_btn).setVisibility(View.VISIBLE);
        ((CustomFontTextView) findViewById(R.id.txt_close_btn)).setText("添加");
        // Opens the editor in new-method mode; the reload happens in onActivityResult.
        findViewById(R.id.txt_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MethodListActivity.this, EditMethodActivity.class).putExtra("EXTRA_IS_NEW", true),
                        REQUEST_CODE_EDIT_METHOD);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.rv_method);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Delete asks for confirmation before calling deleteMethod; edit opens the editor with the
        // method's name and whether it may be changed.
        methodAdapter = new MethodListAdapter(new MethodListAdapter.MethodActionListener() {
            @Override
            public void onDelete(int position) {
                CommonDialog commonDialog = new CommonDialog(MethodListActivity.this);
                commonDialog.setMessage("确认删除该方法？");
                commonDialog.setButtonMode(CommonDialog.MODE_BOTH);
                commonDialog.setSubmitListener(new CommonDialog.SubmitListener() {
                    @Override
                    public void onSubmit(CommonDialog dialog) {
                        // position is the one captured when the dialog opened, and it is read
                        // again from methodList on confirm.
                        deleteMethod(methodList.get(position).getName(), position);
                        dialog.dismissDialog();
                    }

                    @Override
                    public void onCancel(CommonDialog dialog) {
                        dialog.dismissDialog();
                    }
                });
                commonDialog.show();
            }

            @Override
            public void onEdit(String name, boolean isEditable) {
                startActivityForResult(new Intent(MethodListActivity.this, EditMethodActivity.class)
                                .putExtra("EXTRA_NAME", name)
                                .putExtra("EXTRA_IS_EDITABLE", isEditable),
                        REQUEST_CODE_EDIT_METHOD);
            }
        });
        recyclerView.setAdapter(methodAdapter);

        // A true flag selects the Retrofit implementation; otherwise the local one is used.
        pyxisService = PreferenceUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY") ? RetrofitEquipmentApi.getInstance() : LocalEquipmentApi.getInstance();
        compositeDisposable = new CompositeDisposable();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_msg));
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so the user can dismiss the spinner while a request is still pending.
        progressDialog.setCancelable(true);
        progressDialog.show();
        // -1 is the sentinel for "no token stored", which forces a login first.
        if (PreferenceUtils.getLong(this, "PYXIS_TOKEN_KEY", -1) == -1) {
            login();
        } else {
            loadActiveMethod();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels pending subscriptions, so no callback touches this activity's views
        // after it is destroyed.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }
}
