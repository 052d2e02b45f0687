/*
 * Collects device, SIM, network, CPU and system facts through static and instance helpers that
 * reach platform services via the context supplied by UtilsBase. The telephony, Wi-Fi and
 * connectivity managers are looked up again on every call rather than cached. Several reads (IMEI,
 * IMSI, SIM serial, system properties, /proc/cpuinfo) catch failures, log them through WqzLogUtils
 * and fall back to an empty string, null or false. getUniqueIdentifiers chains IMEI, Android ID
 * and a persisted random UUID. getDeviceInfo joins model, OS version, carrier, network type and
 * CPU ABI flags into one query-style string.
 */
package com.bradania.library.develop.utils.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bradania.library.develop.utils.UtilsBase;
import com.bradania.library.develop.utils.file.WqzPreferenceUtil;
import com.bradania.library.develop.utils.other.WqzLogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

/**
 * System Information
 */

public class SystemUtils extends UtilsBase {
    private static final String TAG = SystemUtils.class.getName();

    /**
     * Preference key under which getUniqueIdentifiers stores its generated UUID, so the same
     * fallback id comes back on later calls.
     */
    private static final String SP_KEY = "uuid";

    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static WifiManager getWIFIManager() {
        // The manager is taken from the application context rather than from the context returned
        // by getContext.
        return (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public String getNativePhoneNumber() {
        // Null from the telephony service is turned into "" below, so callers can concatenate the
        // result without a null check.
        String nativePhoneNumber = getTelephonyManager().getLine1Number();
        // change null to empty
        if (nativePhoneNumber == null) {
            nativePhoneNumber = "";
        }
        return nativePhoneNumber;
    }

    // Service provider name, derived from the IMSI prefix
    public static String getProvidersName() {
        String providersName;
        // A null IMSI gives the bare fallback label. An IMSI with an unrecognised prefix gives the
        // fallback label, ":" and the full IMSI, so an IMSI starting "99999" yields the label
        // followed by ":99999…". Two different prefixes share the first carrier label.
        String IMSI = getIMSI();
        if (IMSI == null) {
            providersName = "其他服务商";
        } else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
            providersName = "中国移动";
        } else if (IMSI.startsWith("46001")) {
            providersName = "中国联通";
        } else if (IMSI.startsWith("46003")) {
            providersName = "中国电信";
        } else {
            providersName = "其他服务商" + ":" + IMSI;
        }
        return providersName;
    }

    public static String getUniqueIdentifiers() {
        // getIMEI never returns null, so this isEmpty check covers both a denied permission and a
        // missing id.
        String id = getIMEI();
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = getAndroidID();
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // This tier is reached only when both IMEI and Android ID are empty. It is also the only
        // one that writes to preferences, so repeated calls return the stored UUID instead of
        // generating a new one.
        id = WqzPreferenceUtil.getInstance().getString(SP_KEY, null);
        if (TextUtils.isEmpty(id)) {
            // if both null, generate random uuid ,save to sp file
            id = UUID.randomUUID().toString();
            WqzPreferenceUtil.getInstance().setString(SP_KEY, id);
        }

        return id;
    }

    // IMEI
    @SuppressLint("MissingPermission")
    public static String getIMEI() {
        String IMEI = null;
        try {
            // A SecurityException, for example when phone-state permission is missing, is caught
            // so the caller gets "" instead of a crash.
            IMEI = getTelephonyManager().getDeviceId();
        } catch (SecurityException e) {
            WqzLogUtils.e(TAG, TAG, e);
        }
        // change null to empty
        if (IMEI == null) {
            IMEI = "";
        }
        return IMEI;
    }

    public static String getAndroidID() {
        // This value is not normalised and may be null; getUniqueIdentifiers copes with that
        // through TextUtils.isEmpty.
        String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    // SIM Number
    @SuppressLint("MissingPermission")
    public String getSimNumber() {
        // Unlike getSimSN, this call has no exception handling, so a permission exception reaches
        // the caller.
        String SimNumber = getTelephonyManager().getSimSerialNumber();
        return SimNumber;
    }

    // MAC Address
    public String getMacAddress() {
        // The Wi-Fi service's connection info is read directly, with no null or permission
        // handling.
        String MacAddress = getWIFIManager().getConnectionInfo().getMacAddress();
        return MacAddress;
    }

    // Network Name
    public String getNetworkName() {
        String NetworkName = getTelephonyManager().getNetworkOperatorName();
        return NetworkName;
    }

    // Operation System Version
    public static String getOSVersion() {
        String release = Build.VERSION.RELEASE;
        // No separator is inserted, so release "9" becomes "android9".
        return "android" + release;
    }

    // Get IMSI , or get SubscriberId. SubscriberId is from SIM.
    @SuppressLint("MissingPermission")
    public static String getIMSI() {
        // Stays null both when there is no subscriber id and when the lookup throws;
        // getProvidersName treats null as an unknown carrier.
        String imsi = null;
        try {
            TelephonyManager tm = getTelephonyManager();
            // 唯一的用户ID:
            // 例如：IMSI(国际移动用户识别码) for a GSM phone.
            // 需要权限：READ_PHONE_STATE
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            WqzLogUtils.e(TAG, TAG, e);
        }
        return imsi;
    }

    public static int getOSVersionSDKINT() {
        return Build.VERSION.SDK_INT;
    }

    // Android Device Model
    public static String getDeviceModel() {
        String MODEL = android.os.Build.MODEL;
        return MODEL;
    }

    /**
     * Check Sim Card is available
     */
    public static boolean isCheckSimCardAvailable() {
        TelephonyManager tm = getTelephonyManager();
        // There is no try block here; isCanUseSim is the variant that catches failures and returns
        // false.
        return TelephonyManager.SIM_STATE_READY == tm.getSimState();
    }

    public static boolean isCanUseSim() {
        try {
            return TelephonyManager.SIM_STATE_READY == getTelephonyManager().getSimState();
        } catch (Exception e) {
            WqzLogUtils.e(TAG, TAG, e);
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    public static String getSimSN() {
        String sim_sn = null;
        try {
            sim_sn = getTelephonyManager().getSimSerialNumber();
        } catch (Exception e) {
            WqzLogUtils.e(TAG, TAG, e);
        }
        return sim_sn;
    }

    public static String getLocalAddress() {

        try {
            // Walks every interface and returns the first non-loopback IPv4 address found. It
            // returns "" if none exists or if enumerating the interfaces fails.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    // getIPString drains this enumeration itself, so the loop body runs at most
                    // once per interface. A null result means that interface had no match and the
                    // outer loop moves on.
                    String tempInetAddress = getIPString(enumIpAddr);
                    if (!TextUtils.isEmpty(tempInetAddress)) return tempInetAddress;
                }
            }
        } catch (SocketException ex) {
            WqzLogUtils.e(TAG, TAG, ex);
        }

        return "";
    }

    /**
     * Advances the caller's enumeration until it meets a non-loopback Inet4Address. IPv6 and
     * loopback entries are consumed and skipped.
     */
    private static String getIPString(Enumeration<InetAddress> enumIpAddr) {
        while (enumIpAddr.hasMoreElements()) {
            InetAddress inetAddress = enumIpAddr.nextElement();
            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                return inetAddress.getHostAddress();
            }
        }
        return null;
    }

    /**
     * Whether the network connection is working
     */
    public static boolean isConnect() {
        try {
            ConnectivityManager conManager = getConnectivityManager();
            if (conManager != null) {
                // Get NetworkInfo object
                NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // Whether the network connection is working
                    return networkInfo.isConnected() && (networkInfo.getState() == State.CONNECTED);
                }
            }

        } catch (Exception e) {
            WqzLogUtils.e(TAG, TAG, e);
        }
        return false;
    }

    public static String getNetType() {
        //Network interface
        ConnectivityManager conManager = getConnectivityManager();
        // This label is returned when no network is connected or no manager is available.
        String netType = "无网络";
        if (conManager != null) {
            // Get NetworkInfo
            NetworkInfo[] infos = conManager.getAllNetworkInfo();
            if (infos != null) {
                // Notes that there may be multiple networks
                for (NetworkInfo info : infos) {
                    netType = judgeNetType(netType, info);
                }
            }
        }
        return netType;
    }

    private static String judgeNetType(String netType, NetworkInfo info) {
        // For disconnected networks or other types, the incoming value is returned unchanged, so
        // the earlier result survives.
        if (info.getState() == State.CONNECTED) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";

            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String extraInfo = info.getExtraInfo();
                // The mobile extra info is compared case-insensitively against two fixed strings.
                // Anything else, including null, gives "CMNET".
                if ("cmwap".equalsIgnoreCase(extraInfo) || "cmwap:gsm".equalsIgnoreCase(extraInfo)) {
                    netType = "CMWAP";
                } else {
                    netType = "CMNET";
                }
            }
        }
        return netType;
    }

    /**
     * Get the device information<br>
     * Return values taken from the first two lines of /proc/cpuinfo
     */
    public static String[] getDivceInfo() {
        // Both slots start as "" so the += appends below build on an empty string rather than on
        // null.
        String[] deviceInfo = {"", ""};
        String path = "/proc/cpuinfo";
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(path);
            br = new BufferedReader(fr, 8192);
            String str = br.readLine();
            // The first line is split on whitespace, and tokens from index 2 onward are joined
            // with trailing spaces. For example, "Processor : abc def" becomes "abc def ",
            // skipping the field name and the colon token.
            String[] array = str.split("\\s+");
            for (int i = 2; i < array.length; i++) {
                deviceInfo[0] += array[i] + " ";
            }
            str = br.readLine();
            array = str.split("\\s+");
            // Only the third whitespace-separated token of the second line is kept.
            deviceInfo[1] += array[2];
        } catch (IOException e) {
            WqzLogUtils.e(TAG, TAG, e);
        } finally {
            // Each close has its own try, so a failure closing one reader still lets the other be
            // closed.
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
                WqzLogUtils.e(TAG, TAG, e);
            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                WqzLogUtils.e(TAG, TAG, e);
            }
        }
        return deviceInfo;
    }

    /**
     * Judge the machine to support NEON
     *
     * @return boolean
     */
    public static boolean isNEON() {
        boolean isNEON = false;
        String s = getCPUInfos();
        /*
         * Supports the Armv7 - regexp - prove the ARM on the provisional floating-point processor
         * supports the NEON - Neon is a single instruction, multiple data SIMD expansion, for
         * processing sound and video signal processing requires multimedia software. They can boost
         * multimedia applications performance twice in the doubling, and the re-encoding of the
         * video capture assist.
         */
        if (s != null) {
            // Lower-casing lets "NEON" or "neon" in the features text both match.
            s = s.toLowerCase();
            isNEON = (s != null) && s.contains("neon");
        }
        return isNEON;
    }

    private static String getCPUInfos() {
        String cpuinfo = null;
        String path = "/proc/cpuinfo";
        FileReader fr = null;
        BufferedReader br = null;
        // Lines are appended without separators into one string, which is enough for the substring
        // search in isNEON. cpuinfo stays null if reading fails.
        StringBuilder array = new StringBuilder();
        try {
            fr = new FileReader(path);
            br = new BufferedReader(fr, 8192);
            String line = null;
            while ((line = br.readLine()) != null) {
                array.append(line);
            }
            cpuinfo = array.toString();
        } catch (IOException e) {
            WqzLogUtils.e(TAG, TAG, e);
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
                WqzLogUtils.e(TAG, TAG, e);
            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                WqzLogUtils.e(TAG, TAG, e);
            }
        }
        return cpuinfo;
    }

    public static int getCPUModel() {
        // Combines the flags of both ABI properties with bitwise OR. For example, "armeabi-v7a"
        // (0x02) plus "armeabi" (0x01) gives 3. An empty, null or unknown value contributes 0.
        return matchABI(getSystemProperty("ro.product.cpu.abi")) | matchABI(getSystemProperty("ro.product.cpu.abi2"));
    }

    /**
     * Each known ABI maps to its own bit, so results from both properties combine without
     * colliding.
     */
    private static int matchABI(String abiString) {
        if (TextUtils.isEmpty(abiString)) {
            return 0;
        }
        if ("armeabi".equals(abiString)) {
            return 0x01;
        }
        if ("armeabi-v7a".equals(abiString)) {
            return 0x02;
        }
        if ("x86".equals(abiString)) {
            return 0x04;
        }
        if ("mips".equals(abiString)) {
            return 0x08;
        }
        return 0;
    }

    /**
     * Gets the number of processors available to the runtime.
     */
    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getRomversion() {
        String rom = "";
        try {
            // Both properties are read, and the display id overrides modversion when both are
            // non-empty. For example, "A" and "B" give "B"; the result is "" when both are empty.
            String modversion = getSystemProperty("ro.modversion");
            String buildVersion = getSystemProperty("ro.build.display.id");
            if (!TextUtils.isEmpty(modversion)) rom = modversion;
            if (!TextUtils.isEmpty(buildVersion)) rom = buildVersion;
        } catch (Exception e) {
            WqzLogUtils.e(TAG, TAG, e);
        }
        return rom;
    }

    public static String getSystemProperty(String propName) {

        String line = null;
        try {
            // android.os.SystemProperties is reached by reflection, and its static get(String) is
            // invoked with a null receiver. Any failure is logged and null is returned.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class);
            line = (get.invoke(null, propName)).toString();
        } catch (Exception e) {
            WqzLogUtils.e(TAG, TAG, e);
        }
        return line;
    }

    public static List<String> getSystemLibs() {
        PackageManager pm = getContext().getPackageManager();
        String[] libsArray = pm.getSystemSharedLibraryNames();
        // Arrays.asList gives a fixed-size list backed by the array, so add or remove on it throws
        // UnsupportedOperationException.
        List<String> libs = Arrays.asList(libsArray);
        return libs;
    }

    public static String getDeviceInfo() {
        // Values are inserted as-is into a key=value string joined by "&". The cpu field is the
        // getCPUModel bitmask in decimal, for example "cpu=3".
        return "model=" + getDeviceModel() + "&version=" + getOSVersion() + "&service=" + getProvidersName() + "&network=" + getNetType() + "&cpu=" + String.valueOf(getCPUModel());
    }

    public static boolean isRoot() {
        boolean rootFlag = false;
        try {
            // The check looks only for an su file in two fixed system directories.
            if (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) {
                rootFlag = true;
            }
        } catch (Exception e) {
            WqzLogUtils.e("isRoot", e);
        }
        return rootFlag;
    }
}
