package cn.com.norvotro.utils;

/**
 * Settings access used by the file list; same store as PreferencesUtils.
 */
public class ShareUtil extends PreferencesUtils {
}
