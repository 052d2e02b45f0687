package cn.com.norvotro.utils;

/**
 * Folder that saved chart images go to, beside the exported files.
 */
public class FileConfig {
    public static final String SAVE_DIR = FileConversionUtils.ROOT_FOLDER_NAME;
}
