/*
 * Carries four last-hour average values, one each for benzene, ethylbenzene, toluene and xylene,
 * all kept as strings through plain accessors; nothing here computes, parses or checks the
 * averages.
 */
package net.quamedor.equipment.entry;

public class MeanValue {
    private String benzeneLastHourAvg;//近一个小时苯-苯
    private String ethylbenzeneLastHourAvg;
    private String tolueneLastHourAvg;
    private String xyleneLastHourAvg;

    /**
     * Each getter returns the stored text unchanged, which is null until the matching setter has
     * been called.
     */
    public String getBenzeneLastHourAvg() {
        return benzeneLastHourAvg;
    }

    public void setBenzeneLastHourAvg(String benzeneLastHourAvg) {
        this.benzeneLastHourAvg = benzeneLastHourAvg;
    }

    public String getTolueneLastHourAvg() {
        return tolueneLastHourAvg;
    }

    public void setTolueneLastHourAvg(String tolueneLastHourAvg) {
        this.tolueneLastHourAvg = tolueneLastHourAvg;
    }

    public String getEthylbenzeneLastHourAvg() {
        return ethylbenzeneLastHourAvg;
    }

    public void setEthylbenzeneLastHourAvg(String ethylbenzeneLastHourAvg) {
        this.ethylbenzeneLastHourAvg = ethylbenzeneLastHourAvg;
    }

    public String getXyleneLastHourAvg() {
        return xyleneLastHourAvg;
    }

    public void setXyleneLastHourAvg(String xyleneLastHourAvg) {
        this.xyleneLastHourAvg = xyleneLastHourAvg;
    }
}
