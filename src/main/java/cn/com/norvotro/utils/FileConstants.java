package cn.com.norvotro.utils;

/**
 * BASE_DIR: the app's storage root. FILE_DIR: the folder the exports are written to.
 */
public class FileConstants {
    public static final String BASE_DIR = FileConversionUtils.ROOT_FOLDER_NAME_NEW;
    public static final String FILE_DIR = FileConversionUtils.ROOT_FOLDER_NAME;
}
