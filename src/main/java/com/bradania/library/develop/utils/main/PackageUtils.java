/*
 * Answers questions about installed packages through PackageManager and ActivityManager:
 * foreground state, notification permission, installation, running services, system-app flags,
 * version, label and meta-data. It also launches the APK installer, compares dotted version
 * strings and builds Resources for an external APK by reflection. getVersionName, getVersionCode
 * and getAppName all go through getCurrentPackageInfo and getPackageInfo, which return null for an
 * unknown package. The signature fingerprint is computed in stages: getApkSignatureByPackage
 * resolves the APK path, getApkSignature collects certificates from its signature blocks, the
 * append helpers turn key and signature bytes into hex, and stringHash reduces each hex string to
 * an int.
 */
package com.bradania.library.develop.utils.main;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.bradania.library.develop.utils.BaseUtils;
import com.bradania.library.develop.utils.other.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.PublicKey;
import java.security.cert.CertPath;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 包相关信息工具
 */
public class PackageUtils extends BaseUtils{

    /**
     *  判断app 应用是否在前台
     *
     */
    public static boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent, and compares its top activity's package with
        // this app's package; an empty list yields false.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return getContext().getPackageName().equals(topActivity.getPackageName());
        }
        return false;
    }

    /**
     * 检查通知是否开启
     */
    public static boolean isNotificationEnabled() {
        // Reflects the user's app-level notification switch for this package.
        return NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
    }

    /**
     * 判断是否有安装某应用
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        //获取已经安装的所有应用
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * 根据服务名判断一个Service是否正在运行 。
     */
    public static boolean isServiceRunning(String serviceName) {
        ActivityManager manager = (ActivityManager) getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 running services are inspected, and the match is exact against the
        // fully qualified class name.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(100);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
            if (runningServiceInfo.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断一个应用是否是非系统的应用
     *
     * @return true说明是非系统应用
     */
    public static boolean isNonSystemApp(PackageInfo pInfo) {
        boolean returnBool = false;
        if (pInfo != null && pInfo.applicationInfo != null) {
            int flags = pInfo.applicationInfo.flags;
            boolean isSysApp = ((flags & ApplicationInfo.FLAG_SYSTEM) != 0);//是否是系统应用
            // FLAG_SYSTEM together with FLAG_UPDATED_SYSTEM_APP → true; FLAG_SYSTEM alone → false;
            // neither flag → true; a null pInfo or applicationInfo → false.
            if (((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) || !isSysApp) {
                //系统应用升级而来 || 非系统应用
                returnBool = true;
            }
        }
        return returnBool;
    }

    /**
     * 判断是否是非系统应用
     *
     */
    public static boolean isNonSystemPackage(String appPkg) {
        PackageManager pckMan = getContext().getPackageManager();
        try {
            // An unknown package is logged and reported as false.
            PackageInfo pi = pckMan.getPackageInfo(appPkg, 0);
            return isNonSystemApp(pi);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logThrowable("e", e);
        }
        return false;
    }

    /**
     * 获得版本名
     *
     */
    public static String getVersionName() {
        return getCurrentPackageInfo().versionName;
    }

    /**
     * 获得版本号
     *
     */
    public static int getVersionCode() {
        return getCurrentPackageInfo().versionCode;
    }


    /**
     * 获得当前APP名字
     *
     */
    public static String getAppName() {
        // The label is loaded through PackageManager, so it resolves resource labels to their
        // localized text.
        return getCurrentPackageInfo().applicationInfo.loadLabel(getContext().getPackageManager()).toString();
    }

    /**
     * 获取包名对应的app名字
     *
     */
    public static String getAppNameByPackage(String packagename) {
        // Relies on getPackageInfo, which returns null when the package is not found.
        return getPackageInfo(packagename).applicationInfo.loadLabel(getContext().getPackageManager()).toString();
    }

    /**
     * 获取mate 的string数据
     *
     */
    public static String getMetaDataString(Context context, String name) {
        // An empty key returns null without querying the package manager.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String value = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo;
            if (packageManager != null) {
                // Meta-data is read for the global context's package; the context argument only
                // supplies the PackageManager. A missing key or a non-string value yields null.
                applicationInfo = packageManager.getApplicationInfo(
                        getContext().getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        value = applicationInfo.metaData.getString(name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logThrowable("e", e);
        }
        return value;
    }

    /**
     * 安装apk
     *
     */
    public static void installApk(File f) {
        // From Android 7 a file:// URI may not leave the app, so the installer gets a content URI
        // of the app's file provider and the right to read it.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", f)
                : Uri.fromFile(f);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than an Activity; the read grant lets the installer open the content URI, whose
        // authority is the package name plus ".fileprovider".
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //注意对context的引用
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        getContext().startActivity(intent);
    }

    /**
     * 获取已安装应用的签名信息
     *
     */
    public static String getApkSignatureByPackage(String packageName) {
        try {
            // sourceDir is the path of the installed APK file; a lookup failure or any error while
            // reading the signature is logged and gives null.
            return getApkSignature(getContext().getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA).sourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logThrowable("e", e);
        } catch (Exception e) {
            LogUtils.logThrowable("e", e);
        }
        return null;
    }

    /**
     * 获取apk文件签名信息
     *
     */
    public static String getApkSignature(String apkFile) throws Exception {
        if (apkFile == null) {
            return null;
        }
        CertificateFactory cf;
        List<ZipEntry> list = new ArrayList<>();
        ZipFile zipfile = new ZipFile(apkFile);
        try {
        Enumeration enu = zipfile.entries();
        while (enu.hasMoreElements()) {
            ZipEntry zipElement = (ZipEntry) enu.nextElement();
            String name = zipElement.getName();
            // Collects signature block files directly named by the META-INF/ prefix with an .RSA
            // or .DSA suffix; other block types such as .EC are not included.
            if (name.startsWith("META-INF/") && (name.endsWith(".RSA") || name.endsWith(".DSA"))) {
                list.add(zipElement);
            }
        }

        // Sorting by name, ignoring case, makes the concatenation order independent of the entry
        // order inside the zip.
        Collections.sort(list, new Comparator<ZipEntry>() {
            @Override
            public int compare(ZipEntry o1, ZipEntry o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });

        // Hex from every certificate of every block is concatenated into these two strings before
        // hashing.
        String sKey = "";
        String sSig = "";
        for (ZipEntry zipEntry : list) {
            InputStream inStream = zipfile.getInputStream(zipEntry);
            List<X509Certificate> list2 = null;
            try {
                // Each block is parsed as a PKCS7 certificate path; a CertificateException is
                // logged and that entry contributes nothing.
                cf = CertificateFactory.getInstance("X.509");
                CertPath certPath = cf.generateCertPath(inStream, "PKCS7");
                list2 = (List<X509Certificate>) certPath.getCertificates();
            } catch (CertificateException ce) {
                LogUtils.logThrowable("e", ce);
            } finally {
                if (inStream != null) {
                    inStream.close();
                }
            }

            if (list2 == null || list2.isEmpty()) {
                continue;
            }

            for (Object cert : list2) {
                if (!(cert instanceof X509Certificate)) {
                    continue;
                }
                X509Certificate x509Cert = (X509Certificate) cert;
                sKey = appendPublicKeyHex(sKey, x509Cert);
                sSig = appendSignatureHex(sSig, x509Cert);
            }
        }
        // If no certificate was found, the method returns null rather than a hash pair.
        if (TextUtils.isEmpty(sKey) || TextUtils.isEmpty(sSig)) {
            return null;
        }
        // Result format is "keyHash,sigHash", two decimal ints that may be negative.
        return stringHash(sKey) + "," + stringHash(sSig);
        } finally {
            // The zip is closed in the outer finally, so it is released even when reading an entry
            // throws.
            zipfile.close();
        }
    }

    /**
     * 补充公钥十六进制的信息
     *
     */
    private static String appendPublicKeyHex(String content, X509Certificate x509Cert) {
        StringBuilder buffer = new StringBuilder();
        buffer.setLength(0);
        // RSA keys contribute the modulus and DSA keys contribute y, as BigInteger
        // two's-complement bytes, which can carry a leading 0x00.
        byte[] pubKeyByte = getPublicKeyBytes(x509Cert.getPublicKey());
        for (byte b : pubKeyByte) {
            // Each byte becomes two uppercase hex digits; negative bytes are formatted unsigned,
            // e.g. -1 → "FF" and 10 → "0A".
            buffer.append(String.format("%02X", b));
        }
        return content + buffer.toString();
    }

    /**
     * 获取公钥字节数组
     *
     */
    private static byte[] getPublicKeyBytes(PublicKey key) {
        if (key instanceof RSAPublicKey) {
            return ((RSAPublicKey) key).getModulus().toByteArray();
        }
        if (key instanceof DSAPublicKey) {
            return ((DSAPublicKey) key).getY().toByteArray();
        }
        return null;
    }

    /**
     * 补充签名十六进制的信息
     */
    private static String appendSignatureHex(String content, X509Certificate x509Cert) {
        StringBuilder buffer = new StringBuilder();
        // The raw signature bytes of the certificate, hex-encoded the same way as the key.
        byte[] sig = x509Cert.getSignature();
        for (byte b : sig) {
            buffer.append(String.format("%02X", b));
        }
        return content + buffer.toString();
    }

    /**
     * 获取packageInfo
     *
     */
    public static PackageInfo getPackageInfo(String packagename)  {
        PackageManager packageManager = getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // A package that is not found is logged and yields null, which callers receive
            // unchanged.
            packageInfo = packageManager.getPackageInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logThrowable("e", e);
        }
        return packageInfo;
    }

    /**
     * 获得当前应用程序的packageInfo
     *
     */
    public static PackageInfo getCurrentPackageInfo() {
        return getPackageInfo(getContext().getPackageName());
    }

    /**
     * 判断版本号是否小于某个版本号
     *
     */
    public static boolean isVersionLessThan(String lowVersion, String highVersion) {
        boolean isLess = false;
        // An empty version on either side counts as not less.
        if (TextUtils.isEmpty(lowVersion) || TextUtils.isEmpty(highVersion)) {
            return isLess;
        }

        //按段逐个比较，缺少的段视为0
        String[] lowParts = lowVersion.split("\\.");
        String[] highParts = highVersion.split("\\.");
        try {
            // Segments are compared numerically, and a missing segment counts as 0: "1.2" vs
            // "1.10" → 2 < 10 → true; "1.0" vs "1" → all equal → false; "1.a" throws
            // NumberFormatException → false.
            int count = Math.max(lowParts.length, highParts.length);
            for (int i = 0; i < count; i++) {
                long lowCode = i < lowParts.length ? Long.parseLong(lowParts[i]) : 0;
                long highCode = i < highParts.length ? Long.parseLong(highParts[i]) : 0;
                if (lowCode != highCode) {
                    isLess = lowCode < highCode;
                    break;
                }
            }
        } catch (NumberFormatException e) {
            LogUtils.logThrowable("e", e);
            isLess = false;
        }
        return isLess;
    }

    /**
     * 计算字符串哈希值
     *
     */
    public static int stringHash(String s) {
        // Computes s[0]·31^(n-1) + … + s[n-1] with int wraparound, walking from the last
        // character. Example: "ab" → 98·1 + 97·31 = 3105; null → 0.
        int h = 0;
        if (s != null) {
            int len = s.length();
            char[] buffer = new char[len];
            s.getChars(0, len, buffer, 0);
            int sp = 0;
            // sp is 0, so the loop covers the whole string.
            len += sp;
            int multiple = 1;
            for (int ch = len - 1; ch >= sp; ch--) {
                h += buffer[ch] * multiple;
                // (m << 5) - m equals 31·m, advancing the multiplier to the next power of 31.
                multiple = (multiple << 5) - multiple;
            }
        }
        return h;
    }

    /**
     * 通过反射 加载资源
     *
     */
    public static Resources createResourcesFromPath(String path) throws Exception {
        Class<?> assetManagerClass;
        // Builds a fresh AssetManager through its no-argument constructor and calls addAssetPath
        // so it reads resources from the given path; any reflective failure propagates to the
        // caller.
        assetManagerClass = Class.forName("android.content.res.AssetManager");
        Constructor<?> constructor = assetManagerClass.getConstructor((Class[]) null);
        Object assetManagerObject = constructor.newInstance((Object[]) null);
        Method addAssetPathMethod = assetManagerClass.getDeclaredMethod("addAssetPath", String.class);
        addAssetPathMethod.invoke(assetManagerObject, path);
        Resources resources = getContext().getResources();
        Class<Resources> resourceClass = Resources.class;
        // The new Resources reuses the host's DisplayMetrics and Configuration, so values resolve
        // for the current screen and locale.
        Constructor<Resources> resourcesConstructor = resourceClass.getConstructor(assetManagerObject.getClass(),
                resources.getDisplayMetrics().getClass(), resources.getConfiguration().getClass());
        return resourcesConstructor.newInstance(assetManagerObject, resources.getDisplayMetrics(),
                resources.getConfiguration());
    }
}
