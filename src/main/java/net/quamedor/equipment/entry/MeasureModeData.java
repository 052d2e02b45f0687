package net.quamedor.equipment.entry;

/**
 * The instrument's measure mode (GetMeasureMode): "A" automatic, "M" manual.
 */
public class MeasureModeData extends BasePyxisData {
    private Values values;

    public Values getValues() {
        return values;
    }

    public static class Values {
        private String measuremode;

        public String getMeasuremode() {
            return measuremode;
        }
    }
}
