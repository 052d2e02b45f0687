/*
 * Keeps a "log in after boot" flag and the saved account in a private SharedPreferences file.
 * saveLogin writes the flag, an MD5 digest of the account, the raw account and a salted PBKDF2
 * password string together in one edit. clearLogin resets all of them, while disableAutoLogin
 * changes only the flag. All writes use apply, so they finish asynchronously.
 */
package net.quamedor.equipment.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class LoginBootStore {

    private static final String PREFS_NAME = "LoginBootConfig";
    private static final String KEY_LOGIN_AFTER_BOOT = "is_login_after_boot";
    private static final String KEY_ENCRYPTED_ACCOUNT = "encrypted_account";
    private static final String KEY_ACCOUNT_RAW = "account_raw";
    private static final String KEY_ENCRYPTED_PASSWORD = "encrypted_password";
    private static final String SECRET_SALT = "your_app_secret_key";

    /**
     * Appends SECRET_SALT, hashes with the platform default charset and returns unwrapped Base64.
     * Returns "" if MD5 is unavailable.
     */
    private static String md5Hash(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return Base64.encodeToString(md.digest((input + SECRET_SALT).getBytes()), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Draws a fresh 16-byte salt on every call, so the same password gives a different string each
     * time. The format is "salt:hash": 24 Base64 characters for the salt, a colon and 44 for the
     * 256-bit PBKDF2-HMAC-SHA1 key (10000 iterations), 69 characters in all. A null password is
     * hashed as the text "null". On error it returns "".
     */
    private static String hashPassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        PBEKeySpec spec = new PBEKeySpec(String.valueOf(password).toCharArray(), salt, 10000, 256);
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Clears the spec's copy of the password on both the success and the error path.
            spec.clearPassword();
        }
    }

    /**
     * One edit, so the flag and all three stored values change together.
     */
    public static void clearLogin(Context context) {
        getPrefs(context).edit()
                .putBoolean(KEY_LOGIN_AFTER_BOOT, false)
                .remove(KEY_ENCRYPTED_ACCOUNT)
                .remove(KEY_ACCOUNT_RAW)
                .remove(KEY_ENCRYPTED_PASSWORD)
                .apply();
    }

    public static void saveLogin(Context context, String account, String password) {
        getPrefs(context).edit()
                .putBoolean(KEY_LOGIN_AFTER_BOOT, true)
                .putString(KEY_ENCRYPTED_ACCOUNT, md5Hash(account))
                .putString(KEY_ACCOUNT_RAW, account)
                .putString(KEY_ENCRYPTED_PASSWORD, hashPassword(password))
                .apply();
    }

    public static String getAccount(Context context) {
        // Returns "" if no account has been saved.
        return getPrefs(context).getString(KEY_ACCOUNT_RAW, "");
    }

    private static SharedPreferences getPrefs(Context context) {
        // The application context makes every caller use the same preferences file.
        return context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Leaves the stored account and hashes in place.
     */
    public static void disableAutoLogin(Context context) {
        getPrefs(context).edit()
                .putBoolean(KEY_LOGIN_AFTER_BOOT, false)
                .apply();
    }

    public static boolean isLoginAfterBoot(Context context) {
        return getPrefs(context).getBoolean(KEY_LOGIN_AFTER_BOOT, false);
    }
}
