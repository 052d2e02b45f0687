/*
 * Converts strings to and from Base64 text without line breaks, using the platform default charset
 * both for the input bytes and for the result.
 */
package com.bradania.library.develop.utils.security;

import android.util.Base64;

public class Base64Util {

    private Base64Util() {

    }

    public static String encode(String s) {
        String encoded = new String(Base64.encode(s.getBytes(), Base64.NO_WRAP));
        return encoded;
    }

    public static String decode(String s) {
        String decoded = new String(Base64.decode(s.getBytes(), Base64.NO_WRAP));
        return decoded;
    }
}
