/*
 * Builds a URI string from a scheme, "://", a host, a path and an optional "?" query, taking the
 * parts either as literal strings or as string resource ids.
 */
package com.bradania.library.develop.utils.other;

import android.text.TextUtils;

public class WqzUriUtils {

    public static String getUriString(int schemeStringId, int hostStringId,
                                      int pathStringId, String queryParam) {
        String scheme = ResourceUtils.getString(schemeStringId);
        String host = ResourceUtils.getString(hostStringId);
        // A path id of -1 means no path; any other id is looked up as a string resource.
        String path = (pathStringId == -1) ? null : ResourceUtils.getString(pathStringId);
        return getUriString(scheme, host, path, queryParam);
    }

    public static String getUriString(String schemeString, String hostString,
                                      String pathString, String queryParam) {
        String scheme = changeNullToDoubleQuotation(schemeString) + "://";
        String host = changeNullToDoubleQuotation(hostString);
        String path = changeNullToDoubleQuotation(pathString);
        String param = TextUtils.isEmpty(queryParam) ? "" : "?" + queryParam;
        return scheme + host + path + param;
    }

    private static String changeNullToDoubleQuotation(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
