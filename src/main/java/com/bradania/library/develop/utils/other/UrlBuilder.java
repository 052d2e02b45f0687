package com.bradania.library.develop.utils.other;

import android.text.TextUtils;

public class UrlBuilder {
    private static String nullToEmpty(String source){
        return TextUtils.isEmpty(source)?"":source;
    }

    /**
     * @param scheme : Resources scheme res what like "http" "https" or other
     * @param host : Resources host res  what like "www.baidu.com" "www.google.com"
     * @param path : Resources path res what like "" or "/abc/def" etc, -1 means no path
     * @param componment : 要拼接的组件, 参数, 比如 "id=1&order=2&method=new_arr"
     * @return
     */
    public static String buildUrlFromResources(int scheme, int host, int path, String componment) {
        String realScheme = ResourceHelper.getStringRes(scheme);
        String realHost = ResourceHelper.getStringRes(host);
        String realPath = null;
        if (path != -1) {
            //如果path不为-1
            realPath = ResourceHelper.getStringRes(path);
        }
        return buildUrl(realScheme, realHost, realPath, componment);
    }

    public static String buildUrl(String scheme, String host, String path, String componment) {
        String url = nullToEmpty(scheme) +"://"+nullToEmpty(host)+nullToEmpty(path)+
                (TextUtils.isEmpty(componment)?"":"?"+componment);
        return url;
    }
}
