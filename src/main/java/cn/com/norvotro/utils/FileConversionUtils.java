/*
 * Writes lists of JSON rows to files under a fixed folder on external storage, as CSV text,
 * tab-separated text, PNG table images or a multi-page PDF. The PNG, text and PDF writers take
 * their columns from the keys of the first row. They put a header of those keys on top and one
 * line per row beneath it. makeJSON2PNG splits rows into blocks of MAX_FOR_PNG and hands each
 * block to makeJSON2PNGOther, which draws the block on a bitmap and saves it; the PDF writer uses
 * the same block size per page. Write errors are caught and logged, and the PNG, text and PDF
 * writers report failure through their return value.
 */
package cn.com.norvotro.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Environment;

import cn.com.norvotro.net.CDL;
import cn.com.norvotro.net.JSONArray;
import cn.com.norvotro.net.JSONException;
import cn.com.norvotro.net.JSONObject;

import com.bradania.library.develop.utils.UtilsBase;
import com.bradania.library.develop.utils.other.WqzLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public final class FileConversionUtils extends UtilsBase {

    public static final int QUALITY = 100;//quality 压缩率
    public static final int MAX_FOR_PNG = 100;//每100条数据生成一个图片
    /**
     * Computed once, when the class loads, from the storage root that getSavePath picks at that
     * moment.
     */
    public static final String ROOT_FOLDER_NAME_NEW = getSavePath() + "/APF300/";
    public static final String ROOT_FOLDER_NAME = ROOT_FOLDER_NAME_NEW + "DATA/";//应用根文件夹名称


    private FileConversionUtils() {
    }

    private static String getSavePath() {
    String save_path;
        // Above Android 10 the folder is the app's own external files directory; on Android 10 and
        // below it is the shared external storage root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            //创建到外部私有路径下，系统系统的相册中无法找到
            save_path = getContext().getExternalFilesDir(null).getAbsolutePath();
        }else {
            save_path = Environment.getExternalStorageDirectory().getPath();
        }
        return save_path;
    }


    /**
     * 生成JSONArray到csv
     */
    public static void makeJSONArray2CSV(final JSONArray listJson, final String NAME, String charset) {
        WqzLogUtils.e("makeJSONArray2CSV", listJson.toString());
        try {
            File sdFile_PARENT = new File(ROOT_FOLDER_NAME);
            if (!sdFile_PARENT.exists()) {
                sdFile_PARENT.mkdirs();
            }
            File sdFile_CSV = new File(ROOT_FOLDER_NAME + NAME + ".csv");
            WqzLogUtils.e("makeJSON2CSV==" + sdFile_CSV.exists() + sdFile_CSV.getPath());
            // A fixed note text is appended straight after the CSV body; the folder-specific
            // overload below writes the body alone.
            String csv = CDL.toString(listJson) + "-M：代表此数据为手动输入的数据";
            // Writes with the named charset and replaces any existing file of the same name.
            FileUtils.writeStringToFile(sdFile_CSV, csv, charset);
        } catch (JSONException e) {
            WqzLogUtils.e("FileConversionUtils makeJSON2CSV", e);
        } catch (IOException e) {
            WqzLogUtils.e("FileConversionUtils makeJSONArray2CSV", e);
        }
    }

    /**
     * 生成JSONArray到指定文件夹下的csv
     */
    public static void makeJSONArray2CSV(final JSONArray listJson, String FolderName, final String NAME, String charset) {
        WqzLogUtils.e("makeJSONArray2CSV", listJson.toString());
        try {
            File sdFile_PARENT = new File(ROOT_FOLDER_NAME);//父文件夹
            if (!sdFile_PARENT.exists()) {
                sdFile_PARENT.mkdirs();
            }
            // The FolderName subfolder is not created here; commons-io creates missing parent
            // folders when it opens the file for writing.
            File sdFile_CSV = new File(ROOT_FOLDER_NAME + "/" + FolderName + "/" + NAME + ".csv");
            WqzLogUtils.e("makeJSON2CSV==" + sdFile_CSV.exists() + sdFile_CSV.getPath());
            String csv = CDL.toString(listJson);
            FileUtils.writeStringToFile(sdFile_CSV, csv, charset);
        } catch (JSONException e) {
            WqzLogUtils.e("FileConversionUtils makeJSON2CSV", e);
        } catch (IOException e) {
            WqzLogUtils.e("FileConversionUtils makeJSONArray2CSV", e);
        }
    }

    /**
     * 生成List<JSONObject>到PNG
     */
    public static boolean makeJSON2PNG(final List<JSONObject> listJson, String NAME) {
        boolean saved = false;
        // An empty list saves nothing and returns false.
        if (listJson.size() < 1) {
            return saved;
        }
        int num = listJson.size();
        List<JSONObject> chunk = null;
        // Rows are drawn in chunks of MAX_FOR_PNG, e.g. 250 rows give chunks 0–99, 100–199 and
        // 200–249, saved as NAME.png, NAME_2.png and NAME_3.png. The result is true only when
        // every chunk was saved.
        for (int i = 0; i < num; i += MAX_FOR_PNG) {
            chunk = new ArrayList<JSONObject>();
            for (int j = 0; j < MAX_FOR_PNG; j++) {
                if ((i + j) < num) {
                    chunk.add(listJson.get(i + j));
                }
            }
            // The save call sits left of &&, so every chunk is still written after an earlier
            // failure, while (i == 0 || saved) carries that failure into the result.
            saved = makeJSON2PNGOther(chunk, i == 0 ? NAME : NAME + "_" + (i / MAX_FOR_PNG + 1)) && (i == 0 || saved);
        }
        return saved;
    }

    /**
     * 保存方法
     */
    private static boolean makeJSON2PNGOther(final List<JSONObject> listJson, String NAME) {
        boolean saved = false;
        String sdCardExist = Environment.getExternalStorageState();
        File sdFile_PARENT = null;
        File pngFile = null;
        JSONObject listJsonOTH = null;
        int SpaceW = 200;//字段宽度
        int SpaceH = 20;//字段高度
        //这里需要用到Canvas对象   在Cavas中进行绘图   而想要创建Canvas对象   需要存在一个Bitmap
        if (listJson.size() > 0 && sdCardExist.equals(Environment.MEDIA_MOUNTED)) {
            String tmp = "";
            JSONObject listJsonOT = listJson.get(0);
            JSONArray columnNames = listJsonOT.names();// 动态获取第一行字段
            // The bitmap leaves one spare 200 px column and three spare 20 px rows: 5 keys and 100
            // rows give a 1200 × 2060 bitmap.
            Bitmap bitmap = Bitmap.createBitmap((columnNames.length() + 1) * SpaceW, (listJson.size() + 3) * SpaceH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);//相当于一张画板
            canvas.drawColor(Color.WHITE);//设置背景颜色
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);// 设置颜色
            paint.setTextSize(15);
            try {
                //先生成头部字段
                for (int j = 0; j < columnNames.length(); j++) {
                    tmp = String.valueOf(columnNames.get(j));
                    // The header baseline sits at y = 40, with columns 200 px apart starting at x
                    // = 20.
                    canvasDrawText(canvas, tmp, j * SpaceW + 20, SpaceH + 20, paint);//各字段 X,Y
                }
                //第二行开始生成数据
                for (int i = 0; i < listJson.size(); i++) {
                    for (int j = 0; j < columnNames.length(); j++) {
                        listJsonOTH = listJson.get(i);
                        //只取最后一行的M
                        if (i == (listJson.size() - 1) && !listJsonOTH.isNull("M")) {
                            listJsonOTH = listJson.get(listJson.size() - 1);
                            canvasDrawText(canvas, "-M：" + listJsonOTH.get("M").toString(), 20, (i + 2) * SpaceH + 20, paint);
                            continue;
                        }
                        tmp = String.valueOf(listJson.get(i).get(String.valueOf(columnNames.get(j))));
                        // Data row i is drawn at y = (i + 2) × 20 + 20, so row 0 lands at 60, one
                        // line below the header.
                        canvasDrawText(canvas, tmp, j * SpaceW + 20, (i + 2) * SpaceH + 20, paint);//各字段 X,Y
                    }
                }
                sdFile_PARENT = new File(ROOT_FOLDER_NAME);
                if (!sdFile_PARENT.exists()) {
                    sdFile_PARENT.mkdirs();
                }
                pngFile = new File(ROOT_FOLDER_NAME, NAME + ".png");
                // Any earlier image with that name is deleted so the new one replaces it.
                if (pngFile.exists()) {
                    pngFile.delete();
                }
                FileOutputStream outputStream = new FileOutputStream(pngFile);
                // Only a successful encode marks the chunk as saved; Bitmap.compress ignores the
                // quality value for PNG.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, QUALITY, outputStream)) {
                    outputStream.flush();
                    outputStream.close();
                    saved = true;
                }
                bitmap.recycle();
            } catch (Exception e) {
                WqzLogUtils.e("makeJSON2PNGOther", e);
            }
        }
        return saved;
    }

    /**
     * Writes the rows as a table into ROOT_FOLDER_NAME/NAME.pdf, laid out like makeJSON2PNG: the
     * first row's keys as header, one line per row, MAX_FOR_PNG rows per page. Returns the file
     * path, or null for an empty list or a write failure.
     */
    public static String makeJSON2PDF(final List<JSONObject> listJson, String NAME) {
        if (listJson.isEmpty()) {
            return null;
        }
        int SpaceW = 200;
        int SpaceH = 20;
        JSONArray names = listJson.get(0).names();
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(15);
        PdfDocument document = new PdfDocument();
        try {
            for (int start = 0; start < listJson.size(); start += MAX_FOR_PNG) {
                // The last page holds the remainder: 250 rows give pages of 100, 100 and 50 rows,
                // numbered 1 to 3.
                int rows = Math.min(MAX_FOR_PNG, listJson.size() - start);
                // Page height follows the row count, so the 50-row page is (50 + 3) × 20 = 1060
                // points tall; each page must be finished before the next one is started.
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(
                        (names.length() + 1) * SpaceW, (rows + 3) * SpaceH, start / MAX_FOR_PNG + 1).create());
                Canvas canvas = page.getCanvas();
                for (int j = 0; j < names.length(); j++) {
                    canvas.drawText(String.valueOf(names.get(j)), j * SpaceW + 20, SpaceH + 20, paint);
                }
                for (int i = 0; i < rows; i++) {
                    JSONObject row = listJson.get(start + i);
                    for (int j = 0; j < names.length(); j++) {
                        String key = String.valueOf(names.get(j));
                        // Cells for which isNull is true are printed as empty text.
                        canvas.drawText(row.isNull(key) ? "" : String.valueOf(row.get(key)),
                                j * SpaceW + 20, (i + 2) * SpaceH + 20, paint);
                    }
                }
                document.finishPage(page);
            }
            File parent = new File(ROOT_FOLDER_NAME);
            if (!parent.exists()) {
                parent.mkdirs();
            }
            File pdf = new File(ROOT_FOLDER_NAME, NAME + ".pdf");
            // try-with-resources closes the stream even when writeTo fails, and the finally block
            // closes the document on every path.
            try (FileOutputStream out = new FileOutputStream(pdf)) {
                document.writeTo(out);
            }
            return pdf.getPath();
        } catch (IOException e) {
            WqzLogUtils.e("makeJSON2PDF", e);
            return null;
        } finally {
            document.close();
        }
    }

    private static void canvasDrawText(Canvas canvas, String source, float x, float y, Paint paint) {
        // Logs each string before drawing it.
        WqzLogUtils.e("source", "source==" + source);
        canvas.drawText(source, x, y, paint);
    }

    /**
     * 生成List<JSONObject>到文本内
     */
    public static boolean makeJSON2TEXT(final List<JSONObject> listJson, String NAME) {
        boolean saved = false;
        String sdCardExist = Environment.getExternalStorageState();
        File sdFile_PARENT = null;
        File txtFile = null;
        // Like the PNG writer, this needs rows and mounted external storage, or it returns false
        // without writing.
        if (listJson.size() > 0 && sdCardExist.equals(Environment.MEDIA_MOUNTED)) {
            StringBuffer buffer = null;
            JSONObject listJsonOT = listJson.get(0);
            JSONArray columnNames = listJsonOT.names();// 动态获取第一行字段
            buffer = new StringBuffer();
            sdFile_PARENT = new File(ROOT_FOLDER_NAME);
            if (!sdFile_PARENT.exists()) {
                sdFile_PARENT.mkdirs();
            }
            // An existing file with that name is reused and truncated below, not deleted.
            txtFile = new File(ROOT_FOLDER_NAME + "/" + NAME + ".txt");
            // Mode "rw" opens an existing file; it is emptied first and written from its start.
            try (RandomAccessFile randomFile = new RandomAccessFile(txtFile.getAbsolutePath(), "rw")) {
                randomFile.setLength(0);
                //先生成头部字段，根据我们自己业务需求合并字段
                for (int j = 0; j < columnNames.length(); j++) {
                    buffer.append(columnNames.get(j));
                    if (j < (columnNames.length() - 1)) {
                        // Fields are separated by a tab, with none after the last one.
                        buffer.append("	");
                    }
                }
                buffer.append("\n");
                // getBytes encodes with the platform default charset.
                randomFile.write(buffer.toString().getBytes());
                //第二行开始生成数据
                for (int i = 0; i < listJson.size(); i++) {
                    listJsonOT = listJson.get(i);
                    // The buffer is reused, so it is emptied before each row.
                    buffer.setLength(0);
                    // A last row with a non-null "M" becomes a single note line instead of its
                    // cells.
                    if (i == (listJson.size() - 1) && !listJsonOT.isNull("M")) {
                        buffer.append("数据后缀-M：" + listJsonOT.get("M").toString());
                    } else {
                        for (int j = 0; j < columnNames.length(); j++) {
                            buffer.append(listJsonOT.get(String.valueOf(columnNames.get(j))));
                            if (j < (columnNames.length() - 1)) {
                                buffer.append("	");
                            }
                        }
                    }
                    buffer.append("\n");
                    randomFile.write(buffer.toString().getBytes());
                }
                // This is set only after every line has been written; try-with-resources closes
                // the file either way.
                saved = true;
            } catch (Exception e) {
                WqzLogUtils.e("makeJSON2TEXT", e);
            }
        }
        return saved;
    }

    /**
     * Pads text with spaces to eight characters, or adds one space when it already has eight or
     * more: "abc" becomes "abc" followed by five spaces.
     */
    private static String AddSpaceH(String text) {
        int temp = text.length();
        if (temp >= 8) {
            text = text + " ";
            return text;
        }
        for (int i = temp; i < 8; i++) {
            text = text + " ";
        }
        return text;
    }

    private static String AddSpace(String text, int j) {
        int temp = text.length();
        int max = 20;
        // j picks the target width: columns 0 and 1 gain four spaces, 2 and 3 gain two, 5 to 7 pad
        // to 16, 8 to 11 pad to 10, and any other index pads to 20. Text already at or past the
        // target is returned unchanged.
        switch (j) {
            case 0:
                max = temp + 4;
                break;
            case 1:
                max = temp + 4;
                break;
            case 2:
                max = temp + 2;
                break;
            case 3:
                max = temp + 2;
                break;
            case 5:
                max = 16;
                break;
            case 6:
                max = 16;
                break;
            case 7:
                max = 16;
                break;
            case 8:
                max = 10;
                break;
            case 9:
                max = 10;
                break;
            case 10:
                max = 10;
                break;
            case 11:
                max = 10;
                break;
            default:
                break;
        }
        for (int i = temp; i < max; i++) {
            text = text + " ";
        }
        return text;

    }

}
