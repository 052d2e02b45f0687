/*
 * Static helpers that turn numbers, byte counts, dates and strings into display text and check
 * strings against simple formats. The methods keep no shared state. Each date helper builds a
 * fresh SimpleDateFormat per call, using the default locale and time zone, and simplifyDateTime
 * reads today's date through getCurrentDate. parseDate and formatDateChinese log parse failures
 * and return null rather than throw. formatDecimalTwoPlaces and formatFileSizeCompact are
 * fixed-argument forms of formatDecimal and formatFileSize.
 */
package com.bradania.library.develop.utils.other;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

import com.bradania.library.develop.utils.BaseUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils extends BaseUtils {
    public static final String DEFAULT_CHARSET = "utf-8";
    /**
     * 将日期字符串按指定格式解析为Date
     */
    public static Date parseDate(String date,String format) {
        // The pattern uses the default locale, so month or day names can parse differently per
        // device; an invalid pattern throws IllegalArgumentException here, before the try.
        SimpleDateFormat simpDate = new SimpleDateFormat(format);
        Date d=null;
        try {
            d = simpDate.parse(date);
        } catch (ParseException e) {
            // After a ParseException d is still null, so callers must check the result for null
            // instead of catching an exception.
            LogUtils.printError("e", "e", e);
        }
        return d;
    }

    /**
     * 拼接字符串
     */
    public static String concat(String ...sArr){
        // Null and empty parts add nothing instead of the text null, so concat("a", null, "b")
        // gives "ab" and a call with no arguments gives an empty string.
        String netStr="";
        for (String s : sArr) {
            netStr =netStr+(TextUtils.isEmpty(s) ? "" : s);
        }
        return netStr;
    }
    /**
     * 保留小数点位数
     * formatDecimal
     * @param dec 转换的数字
     * @param digit  传需要保留几位小数  默认传2
     * @param isGroupingUsed  是否需要将逗号加在数字每隔三位
     * @return
     */
    public  static String formatDecimal(double dec,boolean isGroupingUsed,int digit) {
        // getInstance follows the default locale, so the decimal mark and grouping separator
        // depend on the device. Equal minimum and maximum fraction digits pad and round to exactly
        // digit places: 1234.5 with grouping and digit 2 gives 1,234.50 in an English locale, and
        // 0.125 rounds half-even to 0.12.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(digit);
        numberFormat.setMaximumFractionDigits(digit);
        //是否使用逗号 将逗号加在数字每隔三位
        numberFormat.setGroupingUsed(isGroupingUsed);
        return numberFormat.format(dec);
    }
    public  static String formatDecimalTwoPlaces(double dec,boolean isGroupingUsed) {
        return formatDecimal(dec,isGroupingUsed,2);
    }
    /**
     * 格式化文件大小
     *
     * @param fileLength          文件大小
     * @param hasDecimalSeparator MB级别的大小是否用DecimalFormat格式化
     * @return 带单位的文件大小
     */
    public static String formatFileSize(long fileLength, boolean hasDecimalSeparator) {
        // Units are 1024-based, and each tier divides as long integers before the float division,
        // so values are truncated, not rounded: 5000 bytes gives 5000*100/1024 = 488, then 4.88KB.
        DecimalFormat df1 = new DecimalFormat("#.00");
        DecimalFormat df2 = new DecimalFormat("#.0");
        String fileSizeString = "";
        if (fileLength < 1024) {
            fileSizeString = String.valueOf(fileLength + "B");
        } else if (fileLength < 10240) {
            if (hasDecimalSeparator) {
                fileSizeString = String.valueOf((fileLength * 100 / 1024) / 100f);
            } else {
                fileSizeString = String.valueOf((fileLength * 100 / 1024) / 100f);
            }
            fileSizeString += "KB";
        } else if (fileLength < 102400) {
            if (hasDecimalSeparator) {
                fileSizeString = String.valueOf((fileLength * 10 / 1024) / 10f);
            } else {
                fileSizeString = String.valueOf((fileLength * 10 / 1024) / 10f);
            }
            fileSizeString += "KB";
        } else if (fileLength < 1048576) {
            // From 100KB up to just under 1MB the KB count is whole: 500000/1024 = 488KB.
            fileSizeString = String.valueOf((fileLength / 1024)) + "KB";
        } else if (fileLength < 10485760) {
            if (hasDecimalSeparator) {
                fileSizeString = df1.format((fileLength * 100 / 1024 / 1024) / 100f);
            } else {
                fileSizeString = String.valueOf((fileLength * 100 / 1024 / 1024) / 100f);
            }
            fileSizeString += "MB";
        } else if (fileLength < 104857600) {
            if (hasDecimalSeparator) {
                fileSizeString = df2.format((fileLength * 10 / 1024 / 1024) / 10f);
            } else {
                fileSizeString = String.valueOf((fileLength * 10 / 1024 / 1024) / 10f);
            }
            fileSizeString += "MB";
        } else if (fileLength < 1073741824) {
            fileSizeString = String.valueOf((fileLength / 1024 / 1024)) + "MB";
        } else {
            // At 1GB and above two truncated decimals are kept: 1610612736*100/1024/1024/1024 =
            // 150, giving 1.5GB.
            fileSizeString = String.valueOf((fileLength * 100 / 1024 / 1024 / 1024) / 100f);
            fileSizeString += "GB";
        }
        return fileSizeString;
    }

    /**
     * 格式化文件大小
     * @param fileLength
     * @return
     */
    public static String formatFileSizeCompact(long fileLength){
        // Passing false sends the MB tiers through String.valueOf, so trailing zeros are dropped,
        // as in 1.0MB.
        return formatFileSize(fileLength,false);
    }



    /**
     * 获取当前日期
     * Format:yyyy-MM-dd
     *
     * @return
     */
    public static String getCurrentDate() {
        // The device's default time zone decides which day this is; simplifyDateTime compares
        // input text against this string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date =  sdf.format(new Date());
        return date;
    }

    /**
     * 今天的话,显示具体时间,HH:mm
     * 年份相差不超过一年的话,显示MM-dd
     * 否则原样返回
     *
     * @param gmtTime
     * @return
     */
    public static String simplifyDateTime(String gmtTime) {
        // The input is split at T into a date part and a time part. The date part matches today
        // only if it equals the zero-padded yyyy-MM-dd text exactly.
        String date[] = gmtTime.split("T");
        String d1 = date[0];
        String d2[] = d1.split("-");
        String today[] = getCurrentDate().split("-");
        // For today, hours and minutes are taken from the time part, dropping seconds and anything
        // after them, so 14:30:00Z gives 14:30.
        if (getCurrentDate().equals(date[0])) {
            String time[] = date[1].split(":");
            return time[0] + ":" + time[1];
        }
        // Only year numbers are compared, so any date in the previous, current or next calendar
        // year gives MM-dd. Any other date is returned unchanged.
        if (Math.abs(Integer.parseInt(d2[0]) - Integer.parseInt(today[0])) <= 1) {
            String time[] = date[0].split("-");
            return time[1] + "-" + time[2];
        }
        return gmtTime;
    }

    /**
     * 设置部分字符颜色
     * @param start     部分字符 开始位置
     * @param end       部分字符 结束位置
     * @param string    总文字
     * @param color     部分字符颜色
     * @return
     */
    public static CharSequence colorSpan(String string, @ColorInt int color, int start, int end){
        // Null or empty text returns an empty string, not a Spannable. start is raised to 0 and
        // end lowered to the length, but setSpan still throws IndexOutOfBoundsException if start
        // ends up after end or past the text.
        if (TextUtils.isEmpty(string)) return "";
        if (start < 0) start = 0;
        if (end > string.length()) end = string.length();
        SpannableString m = new SpannableString(string);
        m.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return m;
    }

    /**
     * 下划线
     * @param s
     * @return
     */
    public static Spanned toUnderlinedLink(String s){
        // s is inserted as is, so any markup inside it is parsed by Html.fromHtml. A space is
        // appended inside the bold tag, and the empty href becomes a link span with an empty URL.
        String html = "<a href=\"\"><u><b>"+s+" </b></u></a>";
        Spanned mSpanned1=Html.fromHtml(html);
        return mSpanned1;
    }

    /**
     * 把yyyy-MM-dd 转化为MM月dd日
     */
    public static String formatDateChinese(String date){
        // Text that does not parse as yyyy-MM-dd returns null. Otherwise the year is dropped and
        // the output is the zero-padded month and day with Chinese unit characters.
        SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = format.parse(date);
            SimpleDateFormat format1=new SimpleDateFormat("MM月dd日");
            return format1.format(d);
        } catch (ParseException e) {
            LogUtils.printThrowable("e", e);
        }
        return null;
    }

    /**
     * 返回当前时间
     * Format:yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getCurrentDateTime(){
        Date d = new Date();
        // HH is the 24-hour clock, and the default time zone and locale apply.
        SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
    }

    /**
     * 判断是否是中文
     */
    public static boolean isChineseChar(char c){
        // The seven blocks include CJK punctuation, general punctuation and halfwidth/fullwidth
        // forms, so curly quotes, dashes and fullwidth Latin letters also return true.
        Character.UnicodeBlock ub= Character.UnicodeBlock.of(c);
        if(ub== Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS||
                ub== Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS||
                ub== Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A||
                ub== Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B||
                ub== Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION||
                ub== Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS||
                ub== Character.UnicodeBlock.GENERAL_PUNCTUATION){
            return true;
        }
        return false;
    }

    /**
     * 判断邮箱是否合法
     */
    public static boolean isEmail(String email){
        try{
            Pattern pattern =Pattern.compile("^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
            Matcher m=pattern.matcher(email);
            return m.matches();
        }catch (Exception e){
            LogUtils.printError("e", "e", e);
            return false;
        }

    }

    /**
     * Null-safe, case-sensitive comparison; two nulls are equal.
     */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * 判断多个字符串是否相同(忽略大小写)
     *
     * @param strings :
     * @return 全部非空且相同时返回 true
     * 否则返回false
     */
    public static boolean isAllSameIgnoreCase(String... strings) {
        // Each string is compared only with the one before it. The first null or empty argument
        // returns false at once, while no arguments or a single non-empty one return true.
        String outString = null;
        for (String s : strings) {
            if (TextUtils.isEmpty(s)){
                return false;
            }
            if (outString != null) {
                if (!(s.equalsIgnoreCase(outString))) return false;
            }
            outString = s;
        }
        return true;
    }

    /**
     * 验证手机号码
     */
    public static boolean isPhone( String phone) {
        // Null and empty input both return false before any matching.
        if (TextUtils.isEmpty(phone)) return false;

        // matches() needs the whole string: exactly 11 digits, starting with 1 and then 3 to
        // 9.
        return phone.matches("[1][3-9]\\d{9}");
    }

    /**
     * 判断字符串是否为纯数字
     */
    public static boolean isDigits(String signCode){
        // Because of *, an empty string matches and returns true; only ASCII 0 to 9 count as
        // digits.
        if(!Pattern.compile("[0-9]*").matcher(signCode).matches()){
            return false;
        }
        return true;
    }

    /**
     * 去除字符串中的空格、回车、换行符、制表符等
     */
    public static String removeWhitespace(String str) {
        String dest = "";
        if (str != null) {
            // \s* matches runs of any whitespace, so replaceAll strips spaces, tabs and line
            // breaks everywhere in the string. Null input returns an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }


}
