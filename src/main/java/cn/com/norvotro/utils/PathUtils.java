package cn.com.norvotro.utils;

/**
 * The photo gallery root: one folder per scene ("scene-...") or quality-control run ("QC-...").
 */
public class PathUtils {
    public static final String ROOT_PATH = FileConversionUtils.ROOT_FOLDER_NAME_NEW + "Gallery/";
    public static final String APP_DIR = ROOT_PATH;
    public static final String rootDir = ROOT_PATH;
}
