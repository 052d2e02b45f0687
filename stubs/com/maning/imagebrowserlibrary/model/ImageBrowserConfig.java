// Stand-in for MNImageBrowser's com.maning.imagebrowserlibrary.model.ImageBrowserConfig (not served
// here): the browser's indicator and screen orientation choices.
package com.maning.imagebrowserlibrary.model;

public class ImageBrowserConfig {

    public enum IndicatorType {
        Indicator_Circle,
        Indicator_Number
    }

    public enum ScreenOrientationType {
        Screenorientation_Default,
        Screenorientation_Landscape
    }
}
