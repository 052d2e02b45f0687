/*
 * Wraps java.io and Android storage calls for the app: it picks storage roots once when the class
 * loads, then writes, appends, copies, reads, creates, deletes, renames and measures files, and
 * moves bitmaps, assets and properties files to and from disk. All methods are static, and those
 * that need a Context get it through getContext(), so the app Context must be set before this
 * class is first touched. The writers call createFile so that missing parent folders exist,
 * readFile reads through readInputStream, and copyFiles chains deleteFile and writeFile. Most
 * failures are logged through WqzLogUtils and reported as false, null or an empty string rather
 * than thrown.
 */
package com.bradania.library.develop.utils.file;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.bradania.library.develop.utils.UtilsBase;
import com.bradania.library.develop.utils.other.WqzLogUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * 文件工具类
 *
 * 内部存储路径 /data/data/packagename/files
 * 内部存储缓存 /data/data/packagename/cache
 * SD卡存储根目录 /storage/emulated/0
 * SD卡存储缓存 -> sdcard/Android/data/包名/cache
 *
 */
public final class WqzFileUtil extends UtilsBase {

    /**
     * The full class name, used as both tag and message in most of the log calls below.
     */
    public static final String TAG = WqzFileUtil.class.getName();

    /**
     * These are set once in the static block and do not change if storage is mounted or unmounted
     * later.
     */
    public static final String SDCARD_ROOT_PATH;
    public static final String SDCARD_ANDROID_CACHE;
    public static final String LOCAL_PATH_FILES;
    public static final String LOCAL_PATH_CACHE;
    public static final String CURRENT_PATH;
    public static final String CURRENT_PATH_FOR_CACHE;

    static {
        // Runs when the class is first loaded; if getContext() throws here, class initialisation
        // fails with ExceptionInInitializerError and later uses of the class fail as well.
        SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
        // When getExternalCacheDir() returns null, the external storage root is used in its place.
        SDCARD_ANDROID_CACHE = getContext().getExternalCacheDir() != null
                ? getContext().getExternalCacheDir().getAbsolutePath()
                : Environment.getExternalStorageDirectory().getPath();
        LOCAL_PATH_FILES = getContext().getFilesDir().getAbsolutePath();
        LOCAL_PATH_CACHE = getContext().getCacheDir().getAbsolutePath(); // value = "/data/用户/0/应用包名/cache"
        // Both current paths follow the mount state at load time: mounted external storage gives
        // the external root and its cache, otherwise the internal files and cache folders.
        CURRENT_PATH = !isSDCardAvailable() ? LOCAL_PATH_FILES : SDCARD_ROOT_PATH;
        CURRENT_PATH_FOR_CACHE = !isSDCardAvailable() ? LOCAL_PATH_CACHE : SDCARD_ANDROID_CACHE;
    }

    /**
     * 检测SDCARD是否可用
     *
     * @return true or false
     */
    public static boolean isSDCardAvailable() {
        // Only MEDIA_MOUNTED counts, so a read-only mount or a removed card gives false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 检测SDCARD是否有足够的空间
     * @param needSpace  长度，单位为B
     * @return true or false
     */
    @SuppressWarnings({ "deprecation", "AlibaDeprecation" })
    public static boolean haveEnoughSpace(long needSpace) {
        // Measures whichever volume holds CURRENT_PATH, which is internal storage if external
        // storage was not mounted when the class loaded.
        StatFs sf = new StatFs(CURRENT_PATH);
        long blockSize = 0;
        long availCount = 0;

        // The long getters exist from API 18; older versions use the int getters, whose results
        // are widened to long here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = sf.getBlockSizeLong();
            availCount = sf.getAvailableBlocksLong();
        } else {
            blockSize = sf.getBlockSize();
            availCount = sf.getAvailableBlocks();
        }

        // Free bytes are free blocks times block size, e.g. 1000 blocks of 4096 bytes give
        // 4,096,000.
        long availSpace = availCount * blockSize;

        // The comparison is strict, so needing exactly the free amount, e.g. 4,096,000 in the
        // example above, returns false.
        if (needSpace < availSpace) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 写文件
     *
     * @param destFilePath 文件路径(包含文件名)
     * @param data         需要写的字节流
     * @param startPos     data 中开始写入的位置
     * @param length       写入的长度
     * @return True if write success, otherwise false.
     */
    public static boolean writeFile(String destFilePath, byte[] data, int startPos, int length) {
        FileOutputStream fos = null;

        try {
            // Opening the stream creates or truncates the file first, so createFile normally finds
            // it present and returns true; a missing parent folder makes this constructor throw
            // FileNotFoundException, caught below as an IOException, giving false.
            fos = new FileOutputStream(destFilePath);
            if (createFile(destFilePath, false)) {
                // startPos and length must lie inside data; otherwise write throws
                // IndexOutOfBoundsException, which this method does not catch.
                fos.write(data, startPos, length);
                fos.flush();
            } else {
                return false;
            }
            return true;
        } catch (IOException e) {
            WqzLogUtils.e(TAG, TAG, e);
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                WqzLogUtils.e(TAG, TAG, e);
            }
        }
    }

    /**
     * 将inSteam写入file路径对应的文件中
     *
     * @param destFilePath 待写入路径
     * @param in   输入流
     *
     * @return 文件写入是否成功
     */
    public static boolean writeFile(String destFilePath, InputStream in) {
        FileOutputStream fos = null;
        try {
            // createFile runs before the stream opens so missing parent folders exist; an existing
            // file is kept by createFile but then truncated by the FileOutputStream.
            if (createFile(destFilePath, false)) {
                fos = new FileOutputStream(destFilePath);
                // Copies in 1024-byte chunks, so memory use stays the same whatever the input
                // size.
                byte[] buffer = new byte[1024];
                int count = 0;
                // 如果返回值为-1的话就说明文件已经读取完了
                while ((count = in.read(buffer)) != -1) {
                    // 循环写入
                    fos.write(buffer, 0, count);
                }
                // 刷新缓冲区
                fos.flush();
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            WqzLogUtils.e(TAG, TAG, e);
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                WqzLogUtils.e(TAG, TAG, e);
            }
            // The caller's stream is closed here too, whether or not writing succeeded, so it
            // cannot be reused after this returns.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                WqzLogUtils.e(TAG, TAG, e);
            }
        }
    }

    /**
     * 追加文件：使用RandomAccessFile
     * @param fileURI    文件路径
     * @param data       写入的字节流
     * @param datapos    data 中开始写入的位置
     * @param datalength 写入的长度
     */
    public static boolean appendFile(String fileURI, byte[] data, int datapos, int datalength) {
        RandomAccessFile rf = null;

        try {
            // Its result is ignored: RandomAccessFile in "rw" mode creates the file itself, so
            // this call mainly makes the parent folders.
            createFile(fileURI, false);
            rf = new RandomAccessFile(fileURI, "rw");
            // Seeking to the current length puts the write after the existing bytes; without it,
            // "rw" would start at offset 0 and overwrite the start of the file.
            rf.seek(rf.length());
            rf.write(data, datapos, datalength);
            return true;
        } catch (Exception e) {
            // Any exception, including an out-of-range datapos or datalength, is logged and
            // reported as false.
            WqzLogUtils.e(TAG, TAG, e);
            return false;
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException e) {
                    WqzLogUtils.e(TAG, TAG, e);
                }
            }
        }
    }

    /**
     * 读取文件
     *
     * @param filePath 文件路径(包含文件名)
     *
     * @return 文件的字节流
     */
    public static byte[] readFile(String filePath) {

        byte[] bytes = null;
        try {
            File file = new File(filePath);
            // A missing path returns null without logging; a path that exists but cannot be
            // opened, such as a folder, is caught as FileNotFoundException and also gives null.
            if (file.exists()) {
                FileInputStream fi = new FileInputStream(filePath);
                // readInputStream closes fi and returns null on a read error, which is passed back
                // unchanged.
                bytes = readInputStream(fi);
            } else {
                return null;
            }
        } catch (FileNotFoundException e) {
            WqzLogUtils.e(TAG, TAG, e);
            return null;
        }
        return bytes;
    }

    /**
     * 读取InputStream输入流
     *
     * @param in ：输入流
     *
     * @return 从输入流解析出来的字节流
     */
    public static byte[] readInputStream(InputStream in) {
        ByteArrayOutputStream outStream = null;
        int readcount = 0;
        byte[] bytein = null;
        try {
            outStream = new ByteArrayOutputStream();
            // available() 可能为 0，而空缓冲区的 read 永远返回 0，因此缓冲区至少 1024 字节
            bytein = new byte[Math.max(in.available(), 1024)];
            // Loops until read returns -1, so short reads are handled; e.g. a 3000-byte stream
            // whose available() is 0 takes three reads of at most 1024 bytes before -1.
            while ((readcount = in.read(bytein)) != -1) {
                outStream.write(bytein, 0, readcount);
            }
            // The buffer variable is reused for the result, so the caller gets exactly the bytes
            // read, not the scratch buffer.
            bytein = outStream.toByteArray();
        } catch (IOException e) {
            WqzLogUtils.e(TAG, TAG, e);
            bytein = null;
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                WqzLogUtils.e(TAG, e);
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                WqzLogUtils.e(TAG, e);
            }
        }
        return bytein;
    }

    /**
     * 复制文件
     * @param sourceFile    源文件
     * @param destFile      目的文件
     * @param shouldOverlay 是否先删除已存在的目的文件
     * @return      true：复制成功，false：复制失败
     */
    public static boolean copyFiles(String sourceFile, String destFile, boolean shouldOverlay) {
        // Returns false when the source file cannot be opened or the destination cannot be written.
        try {
            if (shouldOverlay) {
                // deleteFile's result is not checked; a missing destination just makes it return
                // false.
                deleteFile(destFile);
            }

            FileInputStream fi = new FileInputStream(sourceFile);
            // writeFile closes fi in its finally block, so no close is needed here.
            if (!writeFile(destFile, fi)) {
                return false;
            }
        } catch (FileNotFoundException e) {
            WqzLogUtils.e(TAG, TAG, e);
            return false;
        }
        return true;
    }

    /**
     * 在SD卡上创建文件
     *
     * @param filePath 文件路径(包含文件名)
     * @param reCreate 是否重新创建；true：如果文件已经存在，则先删除再创建；false：文件存在就不再创建
     *
     * @return true:文件创建成功；false：文件创建失败
     */
    public static boolean createFile(String filePath, boolean reCreate) {

        return createFile(new File(filePath), reCreate);

    }

    /**
     * 创建文件，文件已存在时不再创建
     *
     * @param file 待创建文件
     */
    public static boolean createFile(File file) {
        return createFile(file, false);
    }

    /**
     * 创建文件，父文件夹不存在时一并创建
     *
     * @param file 待创建文件
     * @param reCreate 是否重新创建；true：如果文件已经存在，则先删除再创建；false：文件存在就不再创建
     */
    public static boolean createFile(File file, boolean reCreate) {
        boolean fileCreatSuccess = false;
        try {
            // Missing parent folders are made first, since createNewFile throws IOException when
            // the parent does not exist.
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    // The result of mkdirs is not checked; if it fails, createNewFile throws, the
                    // exception is logged and false is returned.
                    file.getParentFile().mkdirs();
                }

                fileCreatSuccess = file.createNewFile();

            } else {
                // With reCreate the old file is deleted and an empty one made, so its content is
                // lost; without it an existing file counts as success and is left untouched.
                if (reCreate) {
                    file.delete();
                    fileCreatSuccess = file.createNewFile();
                } else {
                    fileCreatSuccess = true;
                }
            }
        } catch (IOException e) {
            WqzLogUtils.e(TAG, TAG, e);
        }
        return fileCreatSuccess;
    }

    /**
     * 在SD卡上创建目录
     * <p>如果文件夹已经存在就不需要重复创建了
     *
     * @param folderPath 目录路径
     * @return true：创建文件夹成功或者已经存在文件夹，false：创建文件夹失败
     */
    public static boolean createFolder(String folderPath) {
        // 获取结果
        boolean fileCreatSuccess = false;

        File dir = new File(folderPath);
        // An existing path returns true with no further check; otherwise mkdirs creates every
        // missing level, e.g. "/a/b/c" when only "/a" exists.
        if (dir.exists()) {
            fileCreatSuccess = true;
        } else {
            fileCreatSuccess = dir.mkdirs();
        }

        return fileCreatSuccess;
    }

    /**
     * <p>Description: 删除一个路径下全部文件</p>
     *
     * @param directoryPath ：文件夹
     */
    public static void clearFolder(File directoryPath) {

        if (directoryPath.exists() && directoryPath.isDirectory()) {
            // Only the direct entries are passed to delete; subfolders are not walked, and
            // File.delete removes a folder only when it is empty.
            File[] files = directoryPath.listFiles();

            for (File file : files) {
                file.delete();
            } 
        }
    }

    /**
     * <p>Description: 删除指定的文件或文件夹</p>
     *
     * @param fileAbsolutePath ：文件/夹的绝对路径
     *
     * @return 是否删除成功，true：删除成功，false：删除失败或者文件不存在
     */
    public static boolean deleteFile(String fileAbsolutePath) {
        try{
            File file = new File(fileAbsolutePath);
            // A missing file gives false, the same as a failed delete; a folder is removed only if
            // it is empty.
            if (file.exists()) {
                return file.delete();
            }
        } catch (Exception e){
            WqzLogUtils.e(TAG, TAG, e);
        }
        return false;
    }

    /**
     * <p>Description: 重命名指定的文件或文件夹下的全部文件，将路径中的 beforeStr 替换为 afterStr</p>
     *
     * @param f ：文件或文件夹
     */
    public static void reNameSuffix(File f, String beforeStr, String afterStr) {
        // Walks folders depth first and renames only plain files, so folders keep their own names.
        if (f.isDirectory()) {
            File[] fa = f.listFiles();
            if (fa != null) {
                for (int i = 0; i < fa.length; i++) {
                    File fs = fa[i];
                    reNameSuffix(fs, beforeStr, afterStr);
                }
            }
        } else {
            // String.replace changes every occurrence in the whole path, e.g. "/d/a.tmp" with
            // ".tmp" to ".txt" becomes "/d/a.txt"; the result of renameTo is not checked.
            f.renameTo(new File(f.getPath().replace(beforeStr, afterStr)));
        }
    }

    /**
     * <p>
     * Description: 存储Bitmap到文件
     * <br><br>
     *
     * @param bitmap   : 存储的Bitmap
     * @param filePath : 存储的文件路径,包括文件名和文件后缀，如png
     * @param quality  : 存储后的图片质量 1-100 100是最好质量
     *
     * @return 是否存储成功，true：存储成功，false：存储失败
     */
    public static boolean writeImage(Bitmap bitmap, String filePath, int quality) {
        boolean isSuccess = true;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            deleteFile(filePath);// 如果存在，就先删除，避免重复创建以及图片格式转化失败后的垃圾文件残留
            // After the delete above, createFile makes a fresh empty file, creating parent folders
            // as needed.
            if (createFile(filePath, false)) {
                fos = new FileOutputStream(filePath);
                bos = new BufferedOutputStream(fos);
                // The format is always PNG whatever suffix filePath has; PNG is lossless, and
                // Android ignores the quality value for it.
                if(bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos))
                    bos.flush();
                else
                    isSuccess = false;
                bos.close();
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            isSuccess = false;
            WqzLogUtils.e(TAG, e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                WqzLogUtils.e(TAG, e);
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                WqzLogUtils.e(TAG, e);
            }
        }
        return isSuccess;
    }

    /**
     * <p>Description: 获取app缓存路径，区分有sdcard与无sdcard的情况</p>
     * <p>sdcard路径为：../sdcard/Android/data/包名/cache/</p>
     * 
     * app安装时产生的缓存目录也为getCacheDir(),但与sdcard缓存不同
     * @return AppCache's path
     */
    public static String getDiskCacheRootUri() {
        String cachePath = null;
        // External cache is used when storage is mounted or built in (not removable) and its cache
        // folder is available; otherwise internal cache is used.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) 
                || !Environment.isExternalStorageRemovable())
                && getContext().getExternalCacheDir() != null) {
            cachePath = getContext().getExternalCacheDir().getPath();
        } else {
            cachePath = getContext().getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * 获取SD卡目录
     * 
     * @return sd card dir path
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        // Returns null when external storage is not mounted, a read-only mount included.
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
        }
        return sdDir != null ? sdDir.toString() : null;
    }

    /**
     * <p>Description 获取文件夹或者文件大小并转换</p>
     * @param folderOrFileRelativePath 文件或者文件夹路径
     * @return 获取文件夹或者文件大小(KB)
     * 
     */
    public static double getFolderOrFileSize(File folderOrFileRelativePath) {
        long length = 0;
        double fileSizeKB = 0.0;
        if (folderOrFileRelativePath.exists()) {
            // Folders are summed recursively, each file counted as length/1024, e.g. files of 2048
            // and 512 bytes give 2.0 + 0.5 = 2.5 KB; a folder whose listFiles returns null adds 0.
            if (folderOrFileRelativePath.isDirectory()) {
                File[] list = folderOrFileRelativePath.listFiles();
                double folderSize = 0.0;
                for (File f : list != null ? list : new File[0]) {
                    folderSize = folderSize + getFolderOrFileSize(f);
                }
                return folderSize;
            } 
            length = folderOrFileRelativePath.length(); //返回由此抽象路径名所表示的文件的长度，不存在则返回 0L
            fileSizeKB = (double)length/(1024);
            return fileSizeKB;
        }  
        return 0.0;
    }

    /**
     * <p>Description 根据文件路径，读取文件中的json字符串</p>
     * @param fileAbsolutePath 文件路径
     * @return json字符串
     */
    public static String getStringFromFile(String fileAbsolutePath) {
        File configFile = new File(fileAbsolutePath);
        String content = "";
        // A missing path or a folder gives null, while an empty file gives "".
        if (configFile.exists() && configFile.isFile()) {
            FileReader fileReader = null;
            BufferedReader br = null;
            try {
                fileReader = new FileReader(configFile);
                br = new BufferedReader(fileReader);
                String line = null;
                while ((line = br.readLine()) != null) {
                    // readLine drops line breaks, so lines are joined with nothing between them,
                    // e.g. "{" and "}" become "{}".
                    content += line; // 循环读取内容
                }
            } catch (Exception e) {
                WqzLogUtils.e(TAG, TAG, e);
                return null;
            } finally {
                try {
                    if (fileReader != null) {
                        fileReader.close();
                    }
                } catch (IOException e) {
                    WqzLogUtils.e(TAG, TAG, e);
                }
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    WqzLogUtils.e(TAG, TAG, e);
                }
            }
        } else {
            return null;
        }

        return content;
    }

    /**
     * <p>Description 从指定路径拿到全部文件夹名称列表</p> 
     * @param folderPath 文件夹路径
     * @return 文件夹名称列表
     */
    public static List<String> getFolderList(String folderPath) {
        List<String> result = new ArrayList<>();
        File folder = new File(folderPath);
        if (folder.exists()) {
            if (folder.isDirectory()) {
                File[] list = folder.listFiles();
                // Every entry's name is added, plain files included, and the list is then sorted
                // in String order.
                for (File subFile : list) {
                    result.add(subFile.getName());
                }
                // 目录顺序在不同手机上表现可能会不同，因此进行排序
                Collections.sort(result);
            } else {
                // A plain file or a missing path gives null, while an empty folder gives an empty
                // list.
                return null;
            }
        } else {
            return null;
        }
        return result;
    }

    /**
     * <p>Description 从文件读取Bitmap</p>
     * @param fileRelativePath 文件路径
     * @return bitMap
     */
    public static Bitmap getBitmapFromSD(String fileRelativePath) {
        Bitmap bitmap = null;
        File file = new File(fileRelativePath);
        // Returns null both for a missing file and when BitmapFactory cannot decode the content.
        if (file.exists()) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                WqzLogUtils.e(TAG, TAG, e);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    WqzLogUtils.e(TAG, TAG, e);
                }
            }
        }
        return bitmap;
    }

    /**
     * 获取assets文件夹下json文件，即配置文件
     */
    public static String getStringFromAssets(String fileReletivePath) {
        // Any failure, such as a missing asset, gives "" rather than the null that
        // getStringFromFile returns.
        String Result = "";
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(getContext().getResources()
                    .getAssets().open(fileReletivePath));
            // The reader uses the platform default charset, UTF-8 on Android, and lines are joined
            // without line breaks.
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";

            while ((line = bufReader.readLine()) != null) {
                Result += line;
            }
        } catch (Exception e) {
            WqzLogUtils.e(TAG, TAG, e);
            return "";
        } finally {
            try {
                // Closing inputReader also closes the asset stream beneath it; bufReader holds
                // nothing else that needs closing.
                if (inputReader != null) {
                    inputReader.close();
                }
            } catch (IOException e) {
                WqzLogUtils.e(TAG, TAG, e);
            }
        }
        return Result;
    }

    /**
     * 读取属性文件(properties), 注意是 key 不能重复
     * @param fileAbsolutePath: properties文件路径（包含文件名）
     * @param key: 属性值的key，根据key去获取value
     * @param defaultValue: value的默认值
     * @return: 返回value值，当配置文件里面没有时返回默认值
     */
    public static String readProperties(String fileAbsolutePath, String key, String defaultValue) {
        // An empty key or path returns null, not defaultValue.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(fileAbsolutePath)) {
            return null;
        }
        String value = null;
        FileInputStream fis = null;
        File f = new File(fileAbsolutePath);
        try {
            // A missing file is created empty, so the first call returns defaultValue and leaves
            // an empty file behind; if creation fails, e.g. its parent folder is missing, the
            // IOException is logged and null is returned.
            if (!f.exists() || !f.isFile()) {
                f.createNewFile();
            }
            fis = new FileInputStream(f);
            Properties p = new Properties();
            p.load(fis);
            // defaultValue is returned when the key is absent; for a key that appears more than
            // once, Properties.load keeps the last value read.
            value = p.getProperty(key, defaultValue);
        } catch (IOException e) {
            WqzLogUtils.e(TAG, TAG, e);
        } finally {
            close(fis);
        }
        return value;
    }

    /**
     * 关闭指定的IO流<br>
     * 注意：关闭出错时只记录日志，始终返回true<br>
     * 
     * @param io
     * @return
     */
    public static boolean close(Closeable io) {

        try {
            if (io != null) {
                io.close();
            }
        } catch (IOException e) {
            WqzLogUtils.e(TAG, TAG, e);
        }
        // Always true, so the result cannot show whether closing failed.
        return true;

    }

    // 根据资源 id 获取资源的 Uri
    public static Uri getUriFromRes(int resId) {
        String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + getContext().getResources().getResourcePackageName(resId) + "/"
                + getContext().getResources().getResourceTypeName(resId) + "/"
                + getContext().getResources().getResourceEntryName(resId);
        return Uri.parse(uriPath);
    }
}
