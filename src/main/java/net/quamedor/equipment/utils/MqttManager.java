/*
 * Maintains one Paho MQTT Android client per process and publishes device status as JSON to a
 * topic derived from the device number. The constructor reads the device number and server URI
 * from preferences, derives clientId and publishTopic, then builds the connect options. connect
 * creates the client on first use and starts an asynchronous connection. The connected and
 * connecting flags are set from both the connect listener and the client callback, and they gate
 * repeat connects and publishing. uploadStatus goes through publishPayload and publishMessage at
 * QoS 1; when not connected, it starts a reconnect and a background retry two seconds later.
 * release and updateConfig close the client so the next connect builds a new one, and a single
 * listener field receives all status and publish-error callbacks.
 */
package net.quamedor.equipment.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.com.norvotro.utils.PreferenceUtils;

import com.google.gson.Gson;

import net.quamedor.equipment.entry.mqtt.StatusData;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttManager {

    // 日志标签
    private static final String TAG = "MqttManager";
    // 单例实例（避免重复创建连接）
    private static volatile MqttManager instance;
    // 应用上下文
    private Context context;
    // MQTT 客户端实例
    private MqttAndroidClient client;
    // 连接配置
    private MqttConnectOptions connectOptions;
    // 服务器地址
    private String serverUri;

    /**
     * Account used by the connect options. Both values must be non-null before configureOptions
     * runs, because the password is converted with toCharArray.
     */
    private String userName;
    private String password;
    // 客户端ID（ZR+设备编号+00000001）
    private String clientId;
    // 发布主题（ZR/device/ZR-设备编号/00000001）
    private String publishTopic;
    // 设备编号（从配置读取）
    private String deviceNum;

    // 连接状态（避免重复连接）
    private boolean connected = false;
    /**
     * Set just before client.connect and cleared on every success, failure and exception path, so
     * a second connect during an attempt reports progress instead of starting another attempt.
     */
    private boolean connecting = false;

    // 外部监听接口（回调结果）
    private MqttListener listener;

    /**
     * MQTT 监听接口（连接结果 / 发布错误）
     */
    public interface MqttListener {
        /**
         * 连接状态回调
         *
         * @param success 是否成功
         * @param msg     结果描述
         */
        void onStatus(boolean success, String msg);

        /**
         * 发布错误回调
         *
         * @param success 是否成功
         * @param topic   发布主题
         * @param msg     结果描述
         */
        void onPublishError(boolean success, String topic, String msg);
    }

    // ========================= 初始化 =========================

    /**
     * 私有构造方法（单例）
     */
    private MqttManager(Context context) {
        // 获取应用上下文（避免内存泄漏）
        this.context = context.getApplicationContext();
        // 读取设备编号
        this.deviceNum = PreferenceUtils.getString(context, "device_num", "PF453");

        // 初始化MQTT配置
        initConfig(deviceNum);
        // 配置连接参数
        configureOptions();
    }

    /**
     * 获取单例实例
     *
     * @param context 上下文
     */
    public static MqttManager getInstance(Context context) {
        // Double-checked locking on the volatile field. The context matters only when the instance
        // is created, which happens on the first call and again after release clears the instance.
        if (instance == null) {
            synchronized (MqttManager.class) {
                if (instance == null) {
                    instance = new MqttManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 配置MQTT连接参数
     */
    private void configureOptions() {
        // The options are rebuilt from scratch on each call, so updateConfig can call this again
        // to apply changed credentials.
        connectOptions = new MqttConnectOptions();
        // 设置账号密码
        connectOptions.setUserName(userName);
        connectOptions.setPassword(password.toCharArray());
        // 其余连接参数
        connectOptions.setAutomaticReconnect(true);
        // A persistent session lets the broker keep state for this clientId across reconnects,
        // which depends on the clientId staying the same for a device.
        connectOptions.setCleanSession(false);
        // Both values are in seconds.
        connectOptions.setConnectionTimeout(30);
        connectOptions.setKeepAliveInterval(60);
    }

    // ========================= 配置初始化（clientId/topic自动生成） =========================

    /**
     * 初始化MQTT配置
     *
     * @param deviceNum 设备编号
     */
    private void initConfig(String deviceNum) {
        // 服务器地址与账号（地址取自设置 MQTT_URI_KEY，未设时为默认地址）
        serverUri = PreferenceUtils.getString(context, "MQTT_URI_KEY", "tcp://203.0.113.10:8018");
        userName = "YOUR_MQTT_USERNAME";
        password = "YOUR_MQTT_PASSWORD";

        // 1. 生成clientId：ZR+设备编号+00000001
        clientId = String.format("ZR%s00000001", deviceNum);
        // 2. 生成publishTopic：ZR/device/ZR-设备编号/00000001
        publishTopic = String.format("ZR/device/ZR-%s/00000001", deviceNum);

        // 打印配置日志（方便调试）
        Log.d(TAG, "MQTT 配置初始化：");
        Log.d(TAG, "Server URI：" + serverUri);
        Log.d(TAG, "Client ID：" + clientId);
        Log.d(TAG, "Publish Topic：" + publishTopic);
    }

    /**
     * 延迟发布方法
     *
     * @param content 发布内容
     */
    private void delayedPublish(String content) {
        try {
            // This blocks the calling thread, so uploadStatus calls it only from its own
            // background thread. If the connection is still down after the wait, publishMessage
            // reports a failure and starts another connect, and the payload is not retried again.
            Thread.sleep(2000); // 等待2秒
            publishPayload(content);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接MQTT服务器
     *
     * @param listener 连接结果监听器
     */
    public void connect(MqttListener listener) {
        // The listener is replaced even when the call returns early below, and passing null
        // silences all later callbacks.
        this.listener = listener;

        // 避免重复连接
        if (connected || connecting) {
            if (listener != null) {
                listener.onStatus(connected, connected ? "已连接，无需重复操作" : "正在连接中...");
            }
            return;
        }

        // 初始化客户端（避免空指针）
        if (client == null) {
            // The client and its callback are created once and reused by later connects until
            // release or updateConfig sets client back to null.
            client = new MqttAndroidClient(context, serverUri, clientId);
            // 设置回调（连接状态 / 消息接收 / 发布结果）
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    // This also runs after automatic reconnects, which is how the flags recover
                    // without any call to connect.
                    connected = true;
                    connecting = false;
                    Log.d(TAG, "连接完成（reconnect=" + reconnect + "）：" + serverURI);
                }

                @Override
                public void connectionLost(Throwable cause) {
                    connected = false;
                    connecting = false;
                    String msg = "连接断开：" + (cause != null ? cause.getMessage() : "未知原因");
                    Log.e(TAG, msg);
                    if (MqttManager.this.listener != null) {
                        MqttManager.this.listener.onStatus(false, msg);
                    }
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    // The payload is decoded with the platform default charset. No code in this
                    // class subscribes to a topic, so this only logs.
                    String msgContent = new String(message.getPayload());
                    Log.d(TAG, "接收消息：topic=" + topic + "，content=" + msgContent);
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                    try {
                        // getMessage can throw MqttException, which is rethrown unchecked on the
                        // client's callback thread.
                        Log.d(TAG, "消息送达：" + token.getMessage().toString());
                        if (MqttManager.this.listener != null) {
                            // 暂无发布成功回调
                        }
                    } catch (MqttException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }

        // 执行连接
        try {
            // Set before the call so that an overlapping connect sees an attempt in progress.
            connecting = true;
            client.connect(connectOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    connected = true;
                    connecting = false;
                    String msg = "连接成功（Client ID：" + clientId + "）";
                    Log.d(TAG, msg);
                    if (MqttManager.this.listener != null) {
                        MqttManager.this.listener.onStatus(true, msg);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    connected = false;
                    connecting = false;
                    String msg = "连接失败：" + (exception != null ? exception.getMessage() : "未知错误");
                    Log.e(TAG, msg);
                    if (MqttManager.this.listener != null) {
                        MqttManager.this.listener.onStatus(false, msg);
                    }
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
            // A synchronous failure clears the flag so a later call can retry.
            connecting = false;
            if (listener != null) {
                listener.onStatus(false, "连接异常：" + e.getMessage());
            }
        }
    }

    /**
     * 断开MQTT连接
     */
    public void disconnect() {
        // Returns without telling the listener when there is nothing to disconnect.
        if (client == null || !connected) {
            Log.d(TAG, "无需断开：MQTT 未连接");
            return;
        }
        try {
            // Paho's disconnect is asynchronous, and the flag is cleared at once without waiting
            // for it to finish. The listener then gets false, meaning not connected rather than
            // failure.
            client.disconnect();
            connected = false;
            String msg = "断开连接成功（Client ID：" + clientId + "）";
            Log.d(TAG, msg);
            if (listener != null) {
                listener.onStatus(false, msg);
            }
        } catch (MqttException e) {
            e.printStackTrace();
            String msg = "断开连接失败：" + e.getMessage();
            Log.e(TAG, msg);
            if (listener != null) {
                // Reports the unchanged connected state, which is still true here.
                listener.onStatus(connected, msg);
            }
        }
    }

    // ========================= 发布消息（复用clientId/topic） =========================

    /**
     * 发布消息（核心方法）
     *
     * @param topic      发布主题
     * @param content    消息内容
     * @param qos        消息质量
     */
    public void publishMessage(String topic, String content, int qos) {
        // 1. 空值/未连接校验
        if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(content)) {
            String msg = "发布失败：主题或内容为空";
            Log.w(TAG, msg);
            if (listener != null) {
                listener.onPublishError(false, topic, msg);
            }
            return;
        }
        if (!connected) {
            String msg = "发布失败：MQTT 未连接，正在重试连接...";
            Log.w(TAG, msg);
            if (listener != null) {
                listener.onPublishError(false, topic, msg);
            }
            // 自动重试连接
            connect(this.listener);
            return;
        }

        // 2. 构建MQTT消息
        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            MqttMessage mqttMessage = new MqttMessage(content.getBytes());
            // 设置消息质量
            mqttMessage.setQos(qos);
            // 不保留消息
            mqttMessage.setRetained(false);

            // 3. 执行发布
            Log.d(TAG, "发布消息：topic=" + topic + "，content=" + content);
            // publish only queues the message; delivery is reported later through
            // deliveryComplete.
            client.publish(topic, mqttMessage);
        } catch (MqttException e) {
            e.printStackTrace();
            String msg = "发布异常：" + e.getMessage();
            Log.e(TAG, msg);
            if (listener != null) {
                listener.onPublishError(false, topic, msg);
            }
        }
    }

    /**
     * 快速上传StatusData（自动复用clientId/topic，JSON序列化）
     *
     * @param data 状态数据（StatusData实体）
     */
    public void uploadStatus(StatusData data) {
        if (data == null) {
            // A null payload is only logged, and the listener is not told.
            Log.e(TAG, "上传数据为空");
            return;
        }
        // 转JSON字符串
        String jsonContent = new Gson().toJson(data);
        Log.d(TAG, "待上传 MQTT 数据：" + jsonContent);

        // 未连接时在后台线程延时发布，避免阻塞调用线程
        if (client == null || !client.isConnected()) {
            Log.w(TAG, "MQTT 未连接，尝试重连后上传");
            connect(this.listener);  // 先发起重连
            // 异步延时发送，调用线程立即返回
            new Thread(() -> {
                delayedPublish(jsonContent);
            }).start();
            return;
        }
        // Already connected, so the payload is published directly on the calling thread.
        publishPayload(jsonContent);
    }

    /**
     * 释放MQTT资源（建议在页面销毁/应用退出时调用）
     */
    public void release() {
        // 1. 断开连接
        disconnect();
        // 2. 释放客户端引用（避免内存泄漏）
        if (client != null) {
            try {
                client.close();
            } catch (IllegalArgumentException e) {
                // 已断开的连接已被服务移除，无需再关闭
            }
            // Runs even when close throws, detaching the client from the background service.
            client.unregisterResources();
        }
        client = null;
        listener = null;
        // The next getInstance builds a new manager that reads the device number and URI from
        // preferences again. A caller still holding this object can call connect, which creates a
        // new client.
        instance = null; // 释放单例（下次使用时重新初始化）
        Log.d(TAG, "MQTT 资源已释放");
    }

    // ========================= 工具方法（可选） =========================
    /**
     * 更新MQTT配置（动态修改serverUri/账号，按新设备编号生成新clientId/topic）
     *
     * @param newServerUri 新服务器地址（为空则不修改）
     * @param newDeviceNum 新设备编号（为空则不修改）
     * @param newUserName  新账号（为空则不修改）
     * @param newPassword  新密码（为空则不修改）
     */
    public void updateConfig(String newServerUri, String newDeviceNum, String newUserName, String newPassword) {
        // 断开当前连接
        disconnect();

        // 更新参数（空值则保留原有）
        this.serverUri = TextUtils.isEmpty(newServerUri) ? this.serverUri : newServerUri;
        // Changed values live only in this instance. After release, the next manager reads the
        // preferences and the fixed account again.
        this.userName = TextUtils.isEmpty(newUserName) ? this.userName : newUserName;
        this.password = TextUtils.isEmpty(newPassword) ? this.password : newPassword;

        // 设备编号不为空则重新生成clientId/topic
        if (!TextUtils.isEmpty(newDeviceNum) && !newDeviceNum.equals("00000001")) {
            this.clientId = String.format("ZR%s00000001", newDeviceNum);
            this.publishTopic = String.format("ZR/device/ZR-%s/00000001", newDeviceNum);
        }

        // 重新配置连接参数
        configureOptions();
        // 重置客户端（强制重新初始化）
        if (client != null) {
            // The client is closed and dropped, so the next connect creates one with the new URI
            // and clientId. This method does not reconnect by itself.
            try {
                client.close();
            } catch (IllegalArgumentException e) {
                // 已断开的连接已被服务移除，无需再关闭
            }
            client.unregisterResources();
        }
        client = null;
        Log.d(TAG, "MQTT 配置更新完成，需重新连接");
    }

    /**
     * 获取当前Client ID（格式：ZR+设备编号+00000001）
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * 获取当前设备对应的Publish Topic
     */
    public String getPublishTopic() {
        return publishTopic;
    }

    /**
     * 获取当前连接状态
     */
    public boolean isConnected() {
        // Returns the flag, which callbacks update and which can briefly differ from the
        // client.isConnected check used in uploadStatus.
        return connected;
    }

    /**
     * Replaces the callback target without connecting; passing null stops all callbacks.
     */
    public void setListener(MqttListener listener) {
        this.listener = listener;
    }

    /**
     * 发布实时数据到当前设备的主题（QoS 1）
     *
     * @param content 发布内容
     */
    public void publishPayload(String content) {
        // QoS 1 gives at-least-once delivery, so the broker can receive the same status more than
        // once.
        publishMessage(publishTopic, content, 1);
    }

}
