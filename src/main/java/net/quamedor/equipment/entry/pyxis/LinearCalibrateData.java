/*
 * Holds linear correction parameters for four compounds, a slope, an intercept and an R value each
 * for benzene, toluene, ethylbenzene and xylene, all as floats. An instance is either built empty,
 * with every value 0, or filled at once through the twelve-argument constructor, and each value
 * can later be read or replaced through its own accessor. Nothing here applies the correction or
 * checks the values.
 */
package net.quamedor.equipment.entry.pyxis;

/**
 * 线性修正的各个参数
 */
public class LinearCalibrateData {
    private float benzeneSlope;
    private float benzeneIntercept;
    private float benzeneR;
    private float tolueneSlope;
    private float tolueneIntercept;
    private float tolueneR;
    private float ethylbenzeneSlope;
    private float ethylbenzeneIntercept;
    private float ethylbenzeneR;
    private float xyleneSlope;
    private float xyleneIntercept;
    private float xyleneR;

    /**
     * Leaves all twelve floats at 0 until they are filled through the setters.
     */
    public LinearCalibrateData(){}

    /**
     * Arguments are grouped per compound, slope then intercept then R, in the order benzene,
     * toluene, ethylbenzene, xylene; any two float arguments can be swapped without a compile
     * error, so callers must keep exactly this order.
     */
    public LinearCalibrateData(float benzeneSlope, float benzeneIntercept, float benzeneR, float tolueneSlope, float tolueneIntercept, float tolueneR, float ethylbenzeneSlope, float ethylbenzeneIntercept, float ethylbenzeneR, float xyleneSlope, float xyleneIntercept, float xyleneR) {
        this.benzeneSlope = benzeneSlope;
        this.benzeneIntercept = benzeneIntercept;
        this.benzeneR = benzeneR;
        this.tolueneSlope = tolueneSlope;
        this.tolueneIntercept = tolueneIntercept;
        this.tolueneR = tolueneR;
        this.ethylbenzeneSlope = ethylbenzeneSlope;
        this.ethylbenzeneIntercept = ethylbenzeneIntercept;
        this.ethylbenzeneR = ethylbenzeneR;
        this.xyleneSlope = xyleneSlope;
        this.xyleneIntercept = xyleneIntercept;
        this.xyleneR = xyleneR;
    }

    /**
     * The accessors are grouped by kind, intercepts first, then slopes, then R values, unlike the
     * per-compound order of the fields and the constructor.
     */
    public float getBenzeneIntercept() {
        return benzeneIntercept;
    }

    public void setBenzeneIntercept(float benzeneIntercept) {
        this.benzeneIntercept = benzeneIntercept;
    }

    public float getTolueneIntercept() {
        return tolueneIntercept;
    }

    public void setTolueneIntercept(float tolueneIntercept) {
        this.tolueneIntercept = tolueneIntercept;
    }

    public float getEthylbenzeneIntercept() {
        return ethylbenzeneIntercept;
    }

    public void setEthylbenzeneIntercept(float ethylbenzeneIntercept) {
        this.ethylbenzeneIntercept = ethylbenzeneIntercept;
    }

    public float getXyleneIntercept() {
        return xyleneIntercept;
    }

    public void setXyleneIntercept(float xyleneIntercept) {
        this.xyleneIntercept = xyleneIntercept;
    }

    public float getBenzeneSlope() {
        return benzeneSlope;
    }

    public void setBenzeneSlope(float benzeneSlope) {
        this.benzeneSlope = benzeneSlope;
    }

    public float getTolueneSlope() {
        return tolueneSlope;
    }

    public void setTolueneSlope(float tolueneSlope) {
        this.tolueneSlope = tolueneSlope;
    }

    public float getEthylbenzeneSlope() {
        return ethylbenzeneSlope;
    }

    public void setEthylbenzeneSlope(float ethylbenzeneSlope) {
        this.ethylbenzeneSlope = ethylbenzeneSlope;
    }

    public float getXyleneSlope() {
        return xyleneSlope;
    }

    public void setXyleneSlope(float xyleneSlope) {
        this.xyleneSlope = xyleneSlope;
    }

    /**
     * The R getters and setters pass values through unchanged; no range is enforced, so any float,
     * including negative values or NaN, can be stored.
     */
    public float getBenzeneR() {
        return benzeneR;
    }

    public void setBenzeneR(float benzeneR) {
        this.benzeneR = benzeneR;
    }

    public float getTolueneR() {
        return tolueneR;
    }

    public void setTolueneR(float tolueneR) {
        this.tolueneR = tolueneR;
    }

    public float getEthylbenzeneR() {
        return ethylbenzeneR;
    }

    public void setEthylbenzeneR(float ethylbenzeneR) {
        this.ethylbenzeneR = ethylbenzeneR;
    }

    public float getXyleneR() {
        return xyleneR;
    }

    public void setXyleneR(float xyleneR) {
        this.xyleneR = xyleneR;
    }

}
