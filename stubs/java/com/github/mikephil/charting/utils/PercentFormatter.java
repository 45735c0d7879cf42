/* Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves: only what this app calls. */
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

/** Shows a value with one decimal and a percent sign: 12.5 -> "12.5 %". */
public class PercentFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
