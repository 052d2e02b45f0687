package cn.com.norvotro.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files under a folder and deletes files and folders.
 */
public class FileSearchUtils {

    /**
     * A file found by a search.
     */
    public static class FilePath {
        private final File file;

        public FilePath(File file) {
            this.file = file;
        }

        public String getName() {
            return file.getName();
        }

        public String getPath() {
            return file.getPath();
        }
    }

    /**
     * The files under dir and its subfolders whose names contain keyword. Empty when dir does not
     * exist.
     */
    public static List<FilePath> searchFiles(String dir, String keyword) {
        List<FilePath> result = new ArrayList<>();
        collect(new File(dir), keyword, result);
        return result;
    }

    public static List<FilePath> getAllFileList(String dir, String keyword) {
        return searchFiles(dir, keyword);
    }

    private static void collect(File dir, String keyword, List<FilePath> result) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, keyword, result);
            } else if (file.getName().contains(keyword)) {
                result.add(new FilePath(file));
            }
        }
    }

    /**
     * Deletes a file, or a folder with everything in it. Returns whether the path is gone.
     */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    public static boolean deleteFolder(String path) {
        return deleteFile(path);
    }

    public static boolean deleteQuietly(String path) {
        return path != null && deleteFile(path);
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
