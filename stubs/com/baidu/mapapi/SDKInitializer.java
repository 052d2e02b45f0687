// Stand-in for the Baidu map SDK's SDKInitializer, which no registry here serves. The app shows no
// Baidu map, so there is no map engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
