// Stand-in for the Baidu location SDK's LocationClientOption, which no registry here serves.
package com.baidu.location;

public class LocationClientOption {

    int scanSpan;
    boolean openGps;

    /** Milliseconds between fixes; below 1000 a single fix is made. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
