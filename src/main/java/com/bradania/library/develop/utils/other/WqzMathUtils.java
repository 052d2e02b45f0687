/*
 * Rounds a double to two decimals and formats it with exactly two fractional digits.
 */
package com.bradania.library.develop.utils.other;

import java.text.DecimalFormat;

public class WqzMathUtils {

    private WqzMathUtils() {
    }

    public static String saveTwoPoint(double data) {
        double rounded = Math.round(data * 100) / 100D;
        // The # drops a leading zero: 0.5 gives ".50", and 3.14159 gives "3.14".
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(rounded);
    }

}
