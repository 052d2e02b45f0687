/*
 * Loads bitmaps from files, drawable resources and assets, with optional downsampling or a chosen
 * pixel format. It also converts bitmaps to Base64 JPEG text or to Drawables tied to the context's
 * resources. File loaders return null for a missing path before decoding. Asset loaders log IO
 * errors and return null. decodeSampledFile first reads only the image bounds, derives a sample
 * size from them, then decodes for real.
 */
package com.bradania.library.develop.utils.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import androidx.annotation.DrawableRes;

import com.bradania.library.develop.utils.BaseUtils;
import com.bradania.library.develop.utils.other.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 位图 工具类
 */
public class BitmapUtils extends BaseUtils {

    /**
     * bitmap转为base64
     */
    public static String toBase64(Bitmap bitmap) {
        // A null bitmap gives an empty string rather than null.
        if (bitmap==null){
            return "";
        }
        String result = null;
        ByteArrayOutputStream baos = null;
        //将bitmap以JPEG格式压缩写入字节流
        baos = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail, but JPEG has no alpha channel, so transparency is
        // lost; NO_WRAP then yields one line with no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bitmapBytes = baos.toByteArray();
        result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
        return result;
    }
    /**
     * 加载本地图片
     *
     * @param pathString
     * @return bitmap
     */
    public static Bitmap decodeFile(String pathString) {
        File file = new File(pathString);
        // A missing file returns null without decoding; BitmapFactory also returns null for a file
        // it cannot decode.
        if (!file.exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(pathString);
        return bitmap;
    }
    /**
     * 根据设置的宽高进行采样
     */
    public static Bitmap decodeSampledFile(String path, int width, int height) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
        // outHeight, so no pixel memory is used for this first pass.
        options.inJustDecodeBounds = true;
        options.inMutable=true;
        BitmapFactory.decodeFile(path,options);
        LogUtils.print(options.outWidth + "_" + options.outHeight);
        int imageHeight = options.outHeight;
        int imageWidth  = options.outWidth;
        // The side checked depends on orientation: height >= width tests imageWidth > width,
        // otherwise imageHeight > height. When the test holds, the factor is ceil(imageWidth /
        // width), else 1. For 3000x4000 with width 1000 that is 3, and for 4000x3000 with height
        // 500 it is 4. The decoder rounds the factor down to a power of two, so 3 acts as 2.
        options.inSampleSize = (int) Math.ceil((imageHeight >= imageWidth ? imageWidth > width : imageHeight > height) ? (float) imageWidth / width : 1);
        LogUtils.print(options.inSampleSize + "");
        // This must be reset, or the second decode would again return only bounds and a null
        // bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bitmap=BitmapFactory.decodeFile(path,options);

        return bitmap;

    }
    /**
     * 加载资源图片
     * 指定颜色格式
     *
     * @param resId
     * @param config
     * @return bitmap
     */
    public static Bitmap decodeResourceWithConfig(int resId, Bitmap.Config config) {
        // config must be non-null because its name is read for logging before decoding.
        LogUtils.printTagged("EmordTest", "config name" + config.name());
        // 创建配置参数
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The config is a preference; the decoder may still choose another format for some images.
        options.inPreferredConfig = config;
        // 设置为可清除，系统内存不足时可回收位图的像素数据
        options.inPurgeable = true;
        // 设置可共享输入数据的引用
        options.inInputShareable = true;
        // 获取资源图片
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), resId, options);
        if (bitmap != null) {
            // Logs the pixel size in whole kilobytes, as integer division truncates.
            LogUtils.printTagged("EmordTest", "生成的位图大小为：" + bitmap.getByteCount() / 1024);
        }
        return bitmap;
    }
    /**
     * 加载Assets文件夹下的图片
     * 指定颜色格式
     *
     * @param pathString
     * @return bitmap
     */
    public static Bitmap decodeAssetWithConfig(String pathString, Bitmap.Config config) {
        // 创建配置参数
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        // 设置为可清除，系统内存不足时可回收位图的像素数据
        options.inPurgeable = true;
        // 设置可共享输入数据的引用
        options.inInputShareable = true;
        InputStream is;
        Bitmap bitmap = null;
        try {
            is = getContext().getResources().getAssets().open(pathString);
            // If open throws, bitmap stays null; if close throws, the already decoded bitmap is
            // still returned. Both cases are logged.
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (IOException e) {
            LogUtils.printThrowable("e", e);
        }
        return bitmap;
    }

    /**
     * Same as decodeAssetWithConfig with default options; the path is relative to the assets
     * folder.
     */
    public static Bitmap decodeAsset(String pathString) {
        InputStream is;
        Bitmap bitmap = null;
        try {
            is = getContext().getResources().getAssets().open(pathString);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            LogUtils.printThrowable("e", e);
        }
        return bitmap;
    }

    /**
     * bitmap转为drawable
     */
    public static Drawable toDrawable(Bitmap bitmap) {
        // Using the context's resources lets the drawable scale its intrinsic size to the display
        // density.
        Drawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
        return drawable;
    }

    /**
     * 从资源中读取位图
     */
    public static Bitmap decodeResource(@DrawableRes int resId) {
        // Returns null when the resource is not a decodable bitmap, such as a vector or other XML
        // drawable.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
        return bitmap;
    }

}
