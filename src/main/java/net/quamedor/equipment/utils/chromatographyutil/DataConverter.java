/*
 * Turns chromatogram samples into MPAndroidChart Entry lists. One overload uses the sample index
 * as x and attaches peak labels; the other uses matching time values as x.
 */
package net.quamedor.equipment.utils.chromatographyutil;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：数据转换帮助类
 */
public class DataConverter {
    public static List<Entry> convertToEntries(List<Double> chromatogramData, float area0, float area1, float mu0, float mu1, float tmax) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < chromatogramData.size(); i++) {
            Entry entry = new Entry(i, (float) (double) chromatogramData.get(i));
            // 在峰位置的点上标记峰序号和面积
            if(i == Math.round((mu0 * 1.0f / tmax) * chromatogramData.size())){
                String peakLabel = "1" + "," + area0;
                entry.setData(peakLabel);
            } else if(i == Math.round((mu1 * 1.0f / tmax) * chromatogramData.size())){
                String peakLabel = "2" + "," + area1;
                entry.setData(peakLabel);
            }
            entries.add(entry);
        }
        return entries;
    }

    public static List<Entry> convertToEntries(List<Double> timeData, List<Double> chromatogramData) {
        List<Entry> entries = new ArrayList<>();
        // timeData must be at least as long as chromatogramData, because it is read at every
        // sample index.
        for (int i = 0; i < chromatogramData.size(); i++) {
            Entry entry = new Entry((float) (double) timeData.get(i),(float) (double) chromatogramData.get(i));
            entries.add(entry);
        }
        return entries;
    }
}
