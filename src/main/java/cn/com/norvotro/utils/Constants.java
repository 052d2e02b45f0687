package cn.com.norvotro.utils;

/**
 * The app's storage root (FileConversionUtils.ROOT_FOLDER_NAME_NEW).
 */
public class Constants {
    public static final String SdCardPath = FileConversionUtils.ROOT_FOLDER_NAME_NEW;
}
