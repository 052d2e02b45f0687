/*
 * Hostname check that logs the requested host next to the session's peer host, then returns
 * whatever the default HttpsURLConnection verifier decides, so it never accepts a host the default
 * would reject.
 */
package com.bradania.library.develop.utils.net.https;

import com.bradania.library.develop.utils.other.WqzLogUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class MyHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        WqzLogUtils.e("Warning: URL Host: " + hostname + " vs. "
                + session.getPeerHost());
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
