/*
 * Pairs a text label with a double value; both are set by the constructor and can be changed later
 * through setters.
 */
package net.quamedor.equipment.entry;

/**
 * 高亮区域实体
 *
 */
public class HighlightData {

    // 时间
    private String text;
    // 时间对应的数据
    private double value;

    /**
     * Takes both values at once; there is no no-arg constructor.
     */
    public HighlightData(String text, double value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public double getValue() {
        return value;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
