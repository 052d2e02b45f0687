/*
 * Wraps one measurement id as a long, which stays 0 until set, in the shape of the JSON sample
 * below.
 */
package net.quamedor.equipment.entry;

/*
{
  "measureId": 1
}
 */
public class MeasureIdBean {
    private long measureId;

    public long getMeasureId() {
        return measureId;
    }

    public void setMeasureId(long measureId) {
        this.measureId = measureId;
    }
}
