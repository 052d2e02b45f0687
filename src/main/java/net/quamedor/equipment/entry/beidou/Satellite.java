/*
 * Describes one satellite as a plain set of getters and setters, read by SatelliteAdapter to build
 * one text row per satellite.
 */
package net.quamedor.equipment.entry.beidou;

/**
 * One satellite of a GnssStatus snapshot.
 */
public class Satellite {
    private int svid;
    /**
     * The numeric type and constellationName are set independently; nothing here keeps them
     * consistent, and the adapter shows only the name.
     */
    private int constellationType;
    private String constellationName;
    /**
     * Shown by the adapter as SNR with one decimal.
     */
    private float cn0DbHz;
    private float elevation;
    private float azimuth;
    /**
     * Chooses the tag SatelliteAdapter appends: [定位] when true, [可见] otherwise.
     */
    private boolean usedInFix;

    public int getSvid() { return svid; }
    public void setSvid(int svid) { this.svid = svid; }
    public int getConstellationType() { return constellationType; }
    public void setConstellationType(int constellationType) { this.constellationType = constellationType; }
    public String getConstellationName() { return constellationName; }
    public void setConstellationName(String constellationName) { this.constellationName = constellationName; }
    public float getCn0DbHz() { return cn0DbHz; }
    public void setCn0DbHz(float cn0DbHz) { this.cn0DbHz = cn0DbHz; }
    public float getElevation() { return elevation; }
    public void setElevation(float elevation) { this.elevation = elevation; }
    public float getAzimuth() { return azimuth; }
    public void setAzimuth(float azimuth) { this.azimuth = azimuth; }
    public boolean isUsedInFix() { return usedInFix; }
    public void setUsedInFix(boolean usedInFix) { this.usedInFix = usedInFix; }
}
