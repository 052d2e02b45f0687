package net.quamedor.equipment.activity.pyxis.server;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradania.library.develop.utils.ui.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.entry.BluetoothResultData;
import net.quamedor.equipment.entry.CheckNameBean;
import net.quamedor.equipment.entry.pyxis.PyxisMethodList;
import net.quamedor.equipment.network.AbsPyxisDataManager;
import net.quamedor.equipment.utils.ByteUtils;
import net.quamedor.equipment.utils.DataUtils;

public class PyxisServerMainActivity extends PyxisServerBaseActivity {
    /**
     * PYXIS接口封装后的实例对象的引用
     */
    private AbsPyxisDataManager mAPI;
    /**
     * Date fields in reply objects are serialized with this pattern.
     */
    private final Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    /**
     * RxJava的组件容器，回收不需要的管道通信，主要用于解除订阅关系
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * 发送给客户端的数据用于分包的大小
     */
    private int packageInterval = 800;
    /**
     * 拼接的Pyxis数据
     */
    private String mConcatPyxisData = "";
    /**
     * 拼接的Pyxis数据List
     */
    private final List<String> mPyxisGroupResultList = new ArrayList<>();

    /**
     * 停止设备
     */
    private void stopDevice() {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        // Every request subscription is added to mCompositeDisposable so all of them can be
        // disposed together. mAPI and mCompositeDisposable must be set before any request method
        // runs. Results are observed on the main thread because the handlers show toasts and read
        // string resources.
        mCompositeDisposable.add(
                mAPI.switchDevice(false)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(basePyxisData -> {
                            // A status other than "OK" sends nothing back and shows nothing.
                            if (basePyxisData.getStatus().equals("OK")) {
                                bluetoothResultData.setReturnCode(200);
                                bluetoothResultData.setReturnMsg("正在停止设备，请待设备状态变为“准备”后再次点击“标定”按钮");
                                DataUtils.writeValueFotContent("stopDevice()", mGson.toJson(bluetoothResultData));
                                ToastUtils.showTextToastLongTime("正在停止设备，请待设备状态变为“准备”后再次点击“标定”按钮");
                            }
                        }, throwable -> {
                            Log.e("stopDevice", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            // Only connection, timeout and unknown-host failures get a 400 reply
                            // and a toast. Any other error is only logged, so the client gets no
                            // reply for it. Most of the request methods below follow the same
                            // pattern.
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.writeValueFotContent("stopDevice()", mGson.toJson(bluetoothResultData));
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            }
                        })
        );

    }

    /**
     * 接收校准信息
     *
     * @param mCurrChromaFile 当前方法文件名称
     * @param calibrateInfo   校准信息
     */
    private void updateCalibrateInfo(String mCurrChromaFile, String calibrateInfo) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.updateCalibrateInfo(mCurrChromaFile, calibrateInfo)
                        .subscribeOn(Schedulers.io()) /*请求在新的线程中执行*/
                        .observeOn(AndroidSchedulers.mainThread())   /*请求完成后在主线程中执行*/
                        .subscribe(peakIntegrationResp -> {
                            // As in stopDevice, a status other than "OK" leaves the client without
                            // a reply.
                            if (peakIntegrationResp.getStatus().equals("OK")) {
                                bluetoothResultData.setReturnCode(200);
                                bluetoothResultData.setR(peakIntegrationResp);
                                DataUtils.writeValueFotContent("updateCalibrateInfo()", mGson.toJson(bluetoothResultData));
                            }
                        }, throwable -> {
                            Log.e("updateCalibrateInfo", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.writeValueFotContent("updateCalibrateInfo()", mGson.toJson(bluetoothResultData));
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            }
                        })
        )
        ;
    }

    /**
     * 检测设备状态的请求
     */
    private void checkDeviceStatus() {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.getRTValues()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(rtValues -> {
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setR(rtValues);
                            DataUtils.writeValueFotContent("checkDeviceStatus()", mGson.toJson(bluetoothResultData));
                        }, throwable -> {
                            Log.e("checkDeviceStatus", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.writeValueFotContent("checkDeviceStatus()", mGson.toJson(bluetoothResultData));
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            }
                        })
        );
    }

    /**
     * 接受前一次标定数据
     *
     * @param mCurrDataMethod 曲线数据，即当前方法名称
     * @param calibrateInfo   校准信息对象的Gson格式
     */
    private void acceptCalibrate(String mCurrDataMethod, String calibrateInfo) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        // The same method name is passed as both of the first two arguments.
        mCompositeDisposable.add(
                mAPI.acceptCalibrate(mCurrDataMethod, mCurrDataMethod, calibrateInfo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(basePyxisData -> {
                            Log.d("acceptCalibrate2222---", "22222");
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setR(basePyxisData);
                            DataUtils.writeValueFotContent("acceptCalibrate()", mGson.toJson(bluetoothResultData));
                        }, throwable -> {
                            Log.e("acceptCalibrate", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.writeValueFotContent("acceptCalibrate()", mGson.toJson(bluetoothResultData));
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            }
                        })
        );
    }

    /**
     * 获取单轴当前激活的方法名称
     */
    private void getActiveMethod() {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.getActiveMethod()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(activeMethod -> {
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setReturnMsg(activeMethod.getValues().getActiveMethodFile());
                            DataUtils.writeValueFotContent("getActiveMethodClient()", mGson.toJson(bluetoothResultData));
                        }, throwable -> {
                            // Unlike the other requests, every error is answered with 400 and the
                            // raw exception message, which may be null.
                            bluetoothResultData.setReturnCode(400);
                            bluetoothResultData.setReturnMsg(throwable.getMessage());
                            DataUtils.writeValueFotContent("getActiveMethodClient()", mGson.toJson(bluetoothResultData));
                            Log.e("getActiveMethod", "" + throwable.getMessage());
                        })
        );
    }

    private void getSingleMeasureTest(long measureId) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.GetGroupMeasure(measureId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(groupMeasure -> {
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setR(groupMeasure);
                            DataUtils.writeValueFotContent("getGroupMeasure()", mGson.toJson(bluetoothResultData));

                        }, throwable -> {
                            Log.e("getSingleMeasureTest", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                                // A network failure is answered with return code 200 here, so the
                                // client can tell it apart only by returnMsg.
                                bluetoothResultData.setReturnCode(200);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.writeValueFotContent("getGroupMeasure()", mGson.toJson(bluetoothResultData));
                            }
                        })
        );
    }

    /**
     * 修改方法参数
     *
     * @param methodContent Pyxis格式字符串方法参数
     */
    private void setMethod(String methodContent) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.setMethod(methodContent)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(basePyxisData -> {
                            // An expired token is detected from the description text before the
                            // status is read. loginForInvalidToken() is called and this request is
                            // answered with 400, so the client has to send it again. getDesc()
                            // must not be null here.
                            if (basePyxisData.getDesc().toLowerCase().contains("invalid token")) {
                                loginForInvalidToken();
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_action_error));
                                DataUtils.sendBlueToothData("setMethod(m)", mGson.toJson(bluetoothResultData));
                                return;
                            }
                            Log.i("setMethod", "" + basePyxisData.getStatus());
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setReturnMsg("");
                            DataUtils.writeValueFotContent("setMethod(m)", mGson.toJson(bluetoothResultData));
                        }, throwable -> {

                            Log.e("setMethod", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("setMethod(m)", mGson.toJson(bluetoothResultData));

                            }
                            // A response body Gson cannot parse is reported to the client as a
                            // successful change, with code 200 and an empty message. The match is
                            // on the simple class name, so any exception class named
                            // MalformedJsonException counts.
                            if (throwable.getClass().getSimpleName().equals("MalformedJsonException")) {
                                bluetoothResultData.setReturnCode(200);
                                bluetoothResultData.setReturnMsg("");
                                DataUtils.writeValueFotContent("setMethod(m)", mGson.toJson(bluetoothResultData));
                            } else {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg("修改失败，请重试：" + throwable.getMessage());
                                DataUtils.sendBlueToothData("setMethod(m)", mGson.toJson(bluetoothResultData));
                            }
                        })
        );
    }

    /**
     * 根据token和类型获取方法列表，数据在成功返回的方法中会被处理
     * 该方法主要用于检测方法名称是否可用
     *
     * @param checkNameBean 方法名称检查参数
     */
    private void getMethodListToCheckName(CheckNameBean checkNameBean) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.getMethodList(checkNameBean.getToken(), checkNameBean.getType())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pyxisMethodList -> {
                            // The token check comes before the status check, as in setMethod. Both
                            // failures are sent back through sendBlueToothData, while success goes
                            // through writeValueFotContent.
                            if (pyxisMethodList.getDesc().toLowerCase().contains("invalid token")) {
                                loginForInvalidToken();
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_action_error));
                                DataUtils.sendBlueToothData("getMethodList(token,type)", mGson.toJson(bluetoothResultData));
                                return;
                            }
                            if (!pyxisMethodList.getStatus().toLowerCase().equals("ok")) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(pyxisMethodList.getDesc());
                                DataUtils.sendBlueToothData("getMethodList(token,type)", mGson.toJson(bluetoothResultData));
                                return;
                            }

                            for (PyxisMethodList.Method method : pyxisMethodList.getValues().getMethods()) {
                                // Names are compared exactly and case-sensitively. A name already
                                // taken is answered with 400. An empty method list leaves every
                                // name free and reaches the 200 reply.
                                if (checkNameBean.getName().equals(method.getName())) {
                                    bluetoothResultData.setReturnCode(400);
                                    bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_method_name_exist));
                                    DataUtils.sendBlueToothData("getMethodList(token,type)", mGson.toJson(bluetoothResultData));
                                    return;
                                }
                            }

                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setReturnMsg("检查方法名字");
                            DataUtils.writeValueFotContent("getMethodList(token,type)", mGson.toJson(bluetoothResultData));
                        }, throwable -> {
                            Log.e("getMethodList", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("getMethodList(token,type)", mGson.toJson(bluetoothResultData));
                            }
                        })
        );
    }

    /**
     * 获取方法名称列表，会将数据传递给客户端
     *
     * @param checkNameBean 方法列表请求参数
     */
    private void getNonCalibratedMethodList(CheckNameBean checkNameBean) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.getMethodList(checkNameBean.getToken(), checkNameBean.getType())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pyxisMethodList -> {
                            if (pyxisMethodList.getDesc().toLowerCase().contains("invalid token")) {
                                // Here login() is called instead of loginForInvalidToken(), and a
                                // toast is shown as well.
                                login();
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_action_error));
                                DataUtils.sendBlueToothData("getMethodList(token,N)", mGson.toJson(bluetoothResultData));
                                ToastUtils.showTextToast(getString(R.string.text_pyxis_device_action_error));
                                return;
                            }
                            if (!pyxisMethodList.getStatus().toLowerCase().equals("ok")) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(pyxisMethodList.getDesc());
                                DataUtils.sendBlueToothData("getMethodList(token,N)", mGson.toJson(bluetoothResultData));
                                return;
                            }

                            // Only the method names are forwarded, in the order the server listed
                            // them. An empty list is still a 200 reply.
                            List<String> methodList = new ArrayList<>();
                            for (PyxisMethodList.Method method : pyxisMethodList.getValues().getMethods()) {
                                methodList.add(method.getName());
                            }
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setR(methodList);
                            DataUtils.writeValueFotContent("getMethodList(token,N)", mGson.toJson(bluetoothResultData));
                        }, throwable -> {
                            Log.e("getNonCalibMethodList", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setReturnMsg(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("getMethodList(token,N)", mGson.toJson(bluetoothResultData));
                            }
                        })
        );
    }

    /**
     * 获取方法详情
     *
     * @param name 方法名称
     */
    private void getMethod(String name) {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.getMethod(name)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pyxisMethod -> {
                            Log.d("BlueToothRequest333", "----");
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setR(pyxisMethod.getValues().getMethod());
                            DataUtils.writeValueFotContent("getDefaultMethod(name)", mGson.toJson(bluetoothResultData));
                        }, throwable -> {
                            Log.e("getMethod", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                // The error text goes into the R field here, not into returnMsg as
                                // in most other requests. getDefaultMethod does the same.
                                bluetoothResultData.setR(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("getDefaultMethod(name)", mGson.toJson(bluetoothResultData));
                            }
                        })
        );
    }

    public static void Log(String TAG, String msg) {
        // Each logged line is kept to 2001 characters minus the tag length. Example: tag "abc"
        // gives p = 1998, so a 5000-character message is logged as 1998, 1998 and 1004 characters.
        // TAG must be shorter than 2001 characters. At exactly 2001, p is 0 and the loop never
        // shortens a non-empty msg. Beyond that, substring throws.
        int p = 2001 - TAG.length();
        int r;
        while (msg.length() > p) {// 循环截取字符串
            String logContent = msg.substring(0, p); // 每次截取
            // r always equals p here, because the loop only runs while msg is longer than p.
            r = logContent.length();
            Log.i(TAG, logContent);
            msg = msg.substring(r);
        }
        Log.i(TAG, msg);
    }

    /**
     * 获取默认方法详情
     */
    private void getDefaultMethod() {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.getDefaultMethod()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                        .subscribe(pyxisMethod -> {
                            bluetoothResultData.setTag("getDefaultMethod()");
                            bluetoothResultData.setReturnCode(200);
                            bluetoothResultData.setR(pyxisMethod.getValues().getMethod());
                            String json = mGson.toJson(bluetoothResultData);
                            DataUtils.writeValueFotContent("getDefaultMethod()", json);
                        }, throwable -> {
                            Log.e("getDefaultMethod", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                bluetoothResultData.setReturnCode(400);
                                bluetoothResultData.setR(getString(R.string.text_pyxis_device_request_error));
                                DataUtils.sendBlueToothData("getDefaultMethod()", mGson.toJson(bluetoothResultData));
                            }
                        })

        );
    }

    /**
     * 分包数据发送给客户端方式一
     *
     * @param sendData 发送的字节数组
     */
    public void writeValueFotContent(byte[] sendData) {
        List<byte[]> list = new ArrayList<>();
        // Splits the payload into packets of packageInterval bytes. Example with 2000 bytes and
        // 800: front is 2 and last is 400. The header then announces 3 packages, and the list
        // holds the header, two 800-byte slices and one 400-byte slice.
        final int front = sendData.length / packageInterval;
        final int last = sendData.length % packageInterval;

        int packages = front;
        if (last != 0)
            packages += 1;

        // 首包为分包数量
        String jsonData = "{\"packages\":\"" + packages + "\"}";
        // The header counts only the data packets, not itself. getBytes() uses the platform
        // default charset.
        list.add(jsonData.getBytes());
        for (int i = 0; i < front; i++)
            list.add(ByteUtils.subBytes(sendData, i * packageInterval, packageInterval + i * packageInterval));
        // The remainder slice runs from length - last to the end of the array.
        list.add(ByteUtils.subBytes(sendData, sendData.length - last, sendData.length));
        for (int i = 0; i < list.size(); i++) {
            DataUtils.sendBlueToothDataByte(list.get(i));
            try {
                // Sending is synchronous, and each packet is followed by a 100 ms sleep on the
                // calling thread. The 2000-byte example therefore blocks for about 400 ms, which
                // stalls the UI if called on the main thread.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt is only printed, and the loop goes on to send the remaining
                // packets.
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取单轴当前激活的方法，根据方法名称再获取方法列表
     */
    private void getActiveMethodThenMethodList() {
        BluetoothResultData bluetoothResultData = new BluetoothResultData();
        mCompositeDisposable.add(
                mAPI.getActiveMethod()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(activeMethod -> {
                            Log.d("BlueToothRequest333", "----");
                            // On success no reply is built here. The active method file name is
                            // handed straight to getMethodList.
                            getMethodList(activeMethod.getValues().getActiveMethodFile());
                        }, throwable -> {
                            Log.e("getActiveMethod", throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
                            if (throwable instanceof ConnectException
                                    || throwable instanceof SocketTimeoutException
                                    || throwable instanceof UnknownHostException) {
                                ToastUtils.showTextToastLongTime(getString(R.string.text_pyxis_device_request_error));
                            }
                            // Any error, network or not, is answered with 400. The toast is shown
                            // only for network failures.
                            bluetoothResultData.setReturnCode(400);
                            bluetoothResultData.setReturnMsg("getActiveMethodThenMethodList()---" + getString(R.string.text_pyxis_device_request_error));
                            DataUtils.sendBlueToothData("getActiveMethodThenMethodList()", mGson.toJson(bluetoothResultData));
                        })
        );
    }

    /**
     * 将分段收到的Pyxis数据拼接成完整的"(...)"组，凑齐后返回，否则返回null
     */
    private List<String> dealWithPyxisData(String content) {
        // Reassembles groups shaped like "(...)" that arrive split across calls. Completed groups
        // are returned together. Null means nothing is complete yet, and any unfinished group
        // waits in mConcatPyxisData for the next call.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // A ")(" boundary means the chunk holds pieces of at least two groups. Splitting removes
        // the parentheses on both sides of every boundary, so each piece below gets back the ones
        // it lost. Example: "(a)(b" splits into "(a" and "b"; the first becomes "(a)" and the
        // second is buffered as "(b".
        if (content.contains(")(")) {
            final String[] split = content.split("\\)\\(");
            // 以(开头时第一段完整，否则与之前缓存的数据拼接
            if (content.startsWith("(")) {
                mPyxisGroupResultList.add(split[0] + ")");
            } else {
                // The chunk continues a group from an earlier call. Buffered "(x" plus chunk
                // "y)(z)" gives "(xy)" here and "(z)" below.
                mPyxisGroupResultList.add(mConcatPyxisData + split[0] + ")");
                mConcatPyxisData = "";
            }

            // Middle pieces lost both parentheses, so both are restored. For "(a)(b)(c)" this loop
            // yields "(b)".
            for (int i = 1; i < split.length - 1; i++) {
                mPyxisGroupResultList.add("(" + split[i] + ")");
            }
            // When the chunk ends with ")", the last piece kept its closing parenthesis, so only
            // "(" is prepended. Otherwise the piece starts an unfinished group and waits in the
            // buffer.
            if (content.endsWith(")")) {
                mPyxisGroupResultList.add("(" + split[split.length - 1]);
            } else {
                mConcatPyxisData = "(" + split[split.length - 1];
            }

        } else {
            // Without a boundary the chunk is one whole group, the start of a group, or a piece
            // continuing the buffered group.
            if (content.startsWith("(") && content.endsWith(")"))
                mPyxisGroupResultList.add(content);
            else if (content.startsWith("(")) {
                mConcatPyxisData = content;
                return null;
            } else {
                // Continuation pieces build up until the joined text ends with ")". For example,
                // "(b", then "c", then "d)" completes "(bcd)" on the third call.
                mConcatPyxisData = mConcatPyxisData + content;
                if (mConcatPyxisData.endsWith(")")) {
                    mPyxisGroupResultList.add(mConcatPyxisData);
                    mConcatPyxisData = "";
                } else
                    return null;
            }
        }
        if (!mPyxisGroupResultList.isEmpty()) {
            // The list is copied and cleared so each group is returned exactly once and the next
            // call starts empty.
            List<String> sendList = new ArrayList<>(mPyxisGroupResultList);
            mPyxisGroupResultList.clear();
            return sendList;
        }
        return null;
    }


}
