package cn.com.norvotro.utils;

import android.os.Environment;

/**
 * BASE_PATH: the gallery root of PathUtils. LOCAL_ROOT: the device storage that the import dialog
 * browses.
 */
public class StoragePaths {
    public static final String BASE_PATH = PathUtils.ROOT_PATH;
    public static final String LOCAL_ROOT = Environment.getExternalStorageDirectory().getPath();
}
