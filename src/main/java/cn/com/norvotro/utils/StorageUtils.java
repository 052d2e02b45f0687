/*
 * Both constants hold FileConversionUtils.ROOT_FOLDER_NAME_NEW; ROOT_DIR is the same string under
 * another name.
 */
package cn.com.norvotro.utils;

/**
 * The app's storage root (FileConversionUtils.ROOT_FOLDER_NAME_NEW).
 */
public class StorageUtils {
    public static final String ROOT_PATH = FileConversionUtils.ROOT_FOLDER_NAME_NEW;
    public static final String ROOT_DIR = ROOT_PATH;
}
