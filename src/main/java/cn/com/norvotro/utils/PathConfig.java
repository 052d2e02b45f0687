package cn.com.norvotro.utils;

/**
 * Folder of the quality-control photo folders (the gallery root of PathUtils).
 */
public class PathConfig {
    public static final String BASE_PATH = PathUtils.ROOT_PATH;
}
