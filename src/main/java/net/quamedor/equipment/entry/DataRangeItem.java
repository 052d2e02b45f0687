/*
 * Describes a numeric range with a label: min, max, a text desc and a flag for whether max itself
 * counts as inside the range.
 */
package net.quamedor.equipment.entry;

/**
 * 数据范围实体类
 */
public class DataRangeItem {

    private float min; // 范围开始
    private float max; // 范围结束
    private String desc;
    private boolean isIncludeMaxInRange; // 范围是否包含最大值

    /**
     * Stores the arguments as given, and nothing checks that min is not above max, so a range
     * built with min 5 and max 1 is kept unchanged.
     */
    public DataRangeItem(float min, float max, String desc, boolean isIncludeMaxInRange) {
        this.min = min;
        this.max = max;
        this.desc = desc;
        this.isIncludeMaxInRange = isIncludeMaxInRange;
    }

    public String getDesc() {
        return desc;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public boolean isIncludeMaxInRange() {
        return isIncludeMaxInRange;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * This setter drops the "is" prefix, while the getter keeps it.
     */
    public void setIncludeMaxInRange(boolean includeMaxInRange) {
        isIncludeMaxInRange = includeMaxInRange;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setMin(float min) {
        this.min = min;
    }

    @Override
    public String toString() {
        return "DataRangeItem{" +
                "min=" + min +
                ", max=" + max +
                ", desc='" + desc + '\'' +
                ", isIncludeMaxInRange=" + isIncludeMaxInRange +
                '}';
    }
}
