/*
 * Holds one PF200GF reading as getters and setters over fields whose names, with their capitals
 * and underscores, are the keys Gson uses by default when no @SerializedName is given. The two
 * pressures are primitive floats. Each compound is a nested Component holding a result and its
 * unit. A Component must be checked for null before getResult or getUnit is called.
 */
package net.quamedor.equipment.entry;

/**
 * One JSON reading of the PF200GF analyser: its serial (SNFID), the time stamp, the hydrogen and
 * nitrogen pressures and one result with its unit per compound. A compound the reading does not
 * carry stays null.
 */
public class Pf200GfData {

    /** One compound's result in its unit. */
    public static class Component {
        /**
         * Result is a primitive float, so a component sent without a Result reads as 0.
         */
        private float Result;
        private String Unit;

        public float getResult() {
            return Result;
        }

        public void setResult(float result) {
            Result = result;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String unit) {
            Unit = unit;
        }
    }

    private String SNFID;
    private String TimeStamp;
    /**
     * The H2 and N2 pressures are primitive, so a missing pressure cannot be told apart from a
     * reading of 0.
     */
    private float H2_Press;
    private float N2_Press;
    /**
     * The compound fields are objects, so unlike the pressures they are null when the reading
     * leaves them out.
     */
    private Component CH4;
    private Component THC;
    private Component NMHC;
    private Component Benzene;
    private Component Methylbenzene;
    private Component Ethylbenzene;
    private Component Dimethylbenzene;
    private Component Orthoxylene;

    public String getSNFID() { return SNFID; }
    public void setSNFID(String SNFID) { this.SNFID = SNFID; }
    public String getTimeStamp() { return TimeStamp; }
    public void setTimeStamp(String timeStamp) { TimeStamp = timeStamp; }
    public float getH2_Press() { return H2_Press; }
    public void setH2_Press(float h2Press) { H2_Press = h2Press; }
    public float getN2_Press() { return N2_Press; }
    public void setN2_Press(float n2Press) { N2_Press = n2Press; }
    public Component getCH4() { return CH4; }
    public void setCH4(Component CH4) { this.CH4 = CH4; }
    public Component getTHC() { return THC; }
    public void setTHC(Component THC) { this.THC = THC; }
    public Component getNMHC() { return NMHC; }
    public void setNMHC(Component NMHC) { this.NMHC = NMHC; }
    public Component getBenzene() { return Benzene; }
    public void setBenzene(Component benzene) { Benzene = benzene; }
    public Component getMethylbenzene() { return Methylbenzene; }
    public void setMethylbenzene(Component methylbenzene) { Methylbenzene = methylbenzene; }
    public Component getEthylbenzene() { return Ethylbenzene; }
    public void setEthylbenzene(Component ethylbenzene) { Ethylbenzene = ethylbenzene; }
    public Component getDimethylbenzene() { return Dimethylbenzene; }
    public void setDimethylbenzene(Component dimethylbenzene) { Dimethylbenzene = dimethylbenzene; }
    public Component getOrthoxylene() { return Orthoxylene; }
    public void setOrthoxylene(Component orthoxylene) { Orthoxylene = orthoxylene; }
}
