/*
 * Turns one MeasureRecord into the numbers and strings a PF300 screen shows for total hydrocarbon,
 * methane and non-methane hydrocarbon. Each constructor fills two parallel sets. The first is a
 * float plus its formatted text, taken from the record's per-unit getters. The second is a
 * "signed" string built from the record's raw value, which goes through ReportUtils according to
 * the record's stored unit. The first constructor uses one unit for all three gases, while the
 * second takes a unit per gas, can scale by the record's dilution ratio and handles abnormal
 * records.
 */
package net.quamedor.equipment.entry;

import cn.com.norvotro.utils.NumberUtils;

import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.utils.ReportUtils;

public class PF300DisplayData {
    /**
     * Chart values read from the record's getter for the chosen unit. The per-gas constructor
     * multiplies them by the dilution factor and sets them to zero for abnormal records.
     */
    float  totalHydrocarbon;
    float  methane;
    float  unMethane;
    /**
     * Formatted from the three floats above with the caller's digit count once the floats are
     * final. They stay null if the per-gas constructor returns early.
     */
    String totalHydrocarbonStr;
    String methaneStr;
    String unMethaneStr;
    /**
     * Built from the record's raw getTotalHydrocarbon/getMethane/getUnMethane values rather than
     * the per-unit getters. When the record's stored unit calls for it, the raw value passes
     * through a ReportUtils method first.
     */
    String signedTotalHydrocarbonStr;
    String signedMethaneStr;
    String signedUnMethaneStr;
    /**
     * Digit count given to the per-gas constructor. The single-unit constructor and the early
     * return both leave it at 0.
     */
    int    StringDigitBase;
    /**
     * Copied from the record only by the per-gas constructor or written by setAbnormal. It is
     * false after the single-unit constructor.
     */
    boolean isAbnormal;

    /**
     * Uses one unit for all three gases. bindingUnit must be non-null, because a switch on a null
     * String throws NullPointerException. In the three named cases the record's getUnit() must
     * also be non-null, since equals is called on it. StringDigitBase and isAbnormal are not
     * touched here.
     */
    public PF300DisplayData(MeasureRecord measureRecord, String bindingUnit, int digits) {
        switch (bindingUnit) {
            // The record's unit is compared with the binding unit. A record already stored in
            // mgC/m3 is formatted as is, and any other stored unit goes through ch4MassToCarbon.
            case "mgC/m3":
                totalHydrocarbon = measureRecord.getTotalHydrocarbonMgC();
                methane = measureRecord.getMethaneMgC();
                unMethane = measureRecord.getUnMethaneMgC();
                if (measureRecord.getUnit().equals(bindingUnit)) {
                    signedTotalHydrocarbonStr = NumberUtils.format(measureRecord.getTotalHydrocarbon(), digits);
                    signedMethaneStr = NumberUtils.format(measureRecord.getMethane(), digits);
                    signedUnMethaneStr = NumberUtils.format(measureRecord.getUnMethane(), digits);
                } else {
                    signedTotalHydrocarbonStr = NumberUtils.format(ReportUtils.ch4MassToCarbon(measureRecord.getTotalHydrocarbon()), digits);
                    signedMethaneStr = NumberUtils.format(ReportUtils.ch4MassToCarbon(measureRecord.getMethane()), digits);
                    signedUnMethaneStr = NumberUtils.format(ReportUtils.ch4MassToCarbon(measureRecord.getUnMethane()), digits);
                }
                break;
            // Only a stored unit of mgC/m3 triggers conversion through ppmFromCarbonMass. Every
            // other stored unit, including unknown ones, is formatted as is.
            case "ppmCH4":
                totalHydrocarbon = measureRecord.getTotalHydrocarbonPpm();
                methane = measureRecord.getMethanePpm();
                unMethane = measureRecord.getUnMethanePpm();
                if (measureRecord.getUnit().equals("mgC/m3")) {
                    signedTotalHydrocarbonStr = NumberUtils.format(ReportUtils.ppmFromCarbonMass(measureRecord.getTotalHydrocarbon()), digits);
                    signedMethaneStr = NumberUtils.format(ReportUtils.ppmFromCarbonMass(measureRecord.getMethane()), digits);
                    signedUnMethaneStr = NumberUtils.format(ReportUtils.ppmFromCarbonMass(measureRecord.getUnMethane()), digits);
                } else {
                    signedTotalHydrocarbonStr = NumberUtils.format(measureRecord.getTotalHydrocarbon(), digits);
                    signedMethaneStr = NumberUtils.format(measureRecord.getMethane(), digits);
                    signedUnMethaneStr = NumberUtils.format(measureRecord.getUnMethane(), digits);
                }
                break;
            // VOL% always converts the signed value: ppmToPercent when the record is stored in
            // mgC/m3, divideBy10000 otherwise.
            case "VOL%":
                totalHydrocarbon = measureRecord.getTotalHydrocarbonVol();
                methane = measureRecord.getMethaneVol();
                unMethane = measureRecord.getUnMethaneVol();
                if (measureRecord.getUnit().equals("mgC/m3")) {
                    signedTotalHydrocarbonStr = NumberUtils.format(ReportUtils.ppmToPercent(measureRecord.getTotalHydrocarbon()), digits);
                    signedMethaneStr = NumberUtils.format(ReportUtils.ppmToPercent(measureRecord.getMethane()), digits);
                    signedUnMethaneStr = NumberUtils.format(ReportUtils.ppmToPercent(measureRecord.getUnMethane()), digits);
                } else {
                    signedTotalHydrocarbonStr = NumberUtils.format(ReportUtils.divideBy10000(measureRecord.getTotalHydrocarbon()), digits);
                    signedMethaneStr = NumberUtils.format(ReportUtils.divideBy10000(measureRecord.getMethane()), digits);
                    signedUnMethaneStr = NumberUtils.format(ReportUtils.divideBy10000(measureRecord.getUnMethane()), digits);
                }
                break;
            // An unknown unit takes floats and signed strings straight from the raw getters, with
            // no conversion.
            default:
                totalHydrocarbon = measureRecord.getTotalHydrocarbon();
                methane = measureRecord.getMethane();
                unMethane = measureRecord.getUnMethane();
                signedTotalHydrocarbonStr = NumberUtils.format(measureRecord.getTotalHydrocarbon(), digits);
                signedMethaneStr = NumberUtils.format(measureRecord.getMethane(), digits);
                signedUnMethaneStr = NumberUtils.format(measureRecord.getUnMethane(), digits);
                break;
        }
        // Runs after whichever case the switch took, once the floats are set.
        totalHydrocarbonStr = NumberUtils.format(totalHydrocarbon, digits);
        methaneStr = NumberUtils.format(methane, digits);
        unMethaneStr = NumberUtils.format(unMethane, digits);
    }

    /**
     * Chooses a unit per gas: index 0 for total hydrocarbon, 1 for methane and 2 for non-methane,
     * with entries past index 2 ignored. Each of the three entries must be non-null for a
     * non-abnormal record, because a null String in a switch throws NullPointerException.
     */
    public PF300DisplayData(MeasureRecord measureRecord, String[] bindingUnit, boolean isDilutationApplied,
                            int digits) {
        // one unit each for total hydrocarbon, methane and non-methane hydrocarbon
        if (bindingUnit == null || bindingUnit.length < 3) {
            // Leaves every field at its Java default: floats 0, strings null, StringDigitBase 0
            // and isAbnormal false, so the text getters return null.
            return;
        }
        StringDigitBase = digits;
        isAbnormal = measureRecord.isAbnormal();
        // An abnormal record skips unit handling and dilution. The floats and their text show
        // zero, and only the signed strings carry a reported value, formatted with 0 digits.
        if (measureRecord.isAbnormal()) {
            totalHydrocarbon = 0.0f;
            methane = 0.0f;
            unMethane = 0.0f;
            signedUnMethaneStr = NumberUtils.format(0.0f, 0);
            totalHydrocarbonStr = NumberUtils.format(totalHydrocarbon, digits);
            methaneStr = NumberUtils.format(methane, digits);
            unMethaneStr = NumberUtils.format(unMethane, digits);
            // getMeasureMode() must be non-null here. In mode "1" the methane slot gets the
            // abnormal methane value and the total shows 0. Any other mode puts the abnormal total
            // hydrocarbon value in the total slot.
            if (measureRecord.getMeasureMode().equals("1")) {
                signedMethaneStr = NumberUtils.format(measureRecord.getAbnormalMethaneValue(), 0);
                signedTotalHydrocarbonStr = NumberUtils.format(0.0f, 0);
            } else {
                signedTotalHydrocarbonStr = NumberUtils.format(measureRecord.getAbnormalTotalHydrocarbonValue(), 0);
            }
            // Returns before dilution, so an abnormal record never reaches the unit switches.
            return;
        }

        // A factor of 1 leaves values unchanged. For example, with dilution applied, a ratio of 4
        // and getMethanePpm() returning 2.5 under "ppmCH4", methane becomes 10.0 and methaneStr is
        // 10.0 formatted with digits.
        float dilution = isDilutationApplied ? measureRecord.getDilutionRatio() : 1;

        // The factor multiplies the raw value before any ReportUtils call, so each conversion
        // receives the diluted amount.
        switch (bindingUnit[0]) {
            // For mg/m3(CH4), a record stored in mgC/m3 goes through ch4FromCarbonMass, and any
            // other stored unit is formatted as is.
            case "mg/m3(CH4)":
                totalHydrocarbon = measureRecord.getTotalHydrocarbonMgCH4() * dilution;
                if (measureRecord.getUnit().equals("mgC/m3")) {
                    signedTotalHydrocarbonStr = NumberUtils.format(
                            ReportUtils.ch4FromCarbonMass(measureRecord.getTotalHydrocarbon() * dilution), digits);
                } else {
                    signedTotalHydrocarbonStr = NumberUtils.format(measureRecord.getTotalHydrocarbon() * dilution, digits);
                }
                break;
            // The reverse of the case above: the raw value is kept for mgC/m3 records and passed
            // through ch4MassToCarbon for all others.
            case "mgC/m3":
                totalHydrocarbon = measureRecord.getTotalHydrocarbonMgC() * dilution;
                if (measureRecord.getUnit().equals("mgC/m3")) {
                    signedTotalHydrocarbonStr = NumberUtils.format(measureRecord.getTotalHydrocarbon() * dilution, digits);
                } else {
                    signedTotalHydrocarbonStr = NumberUtils.format(
                            ReportUtils.ch4MassToCarbon(measureRecord.getTotalHydrocarbon() * dilution), digits);
                }
                break;
            // The same rule as the single-unit constructor applies: ppmToPercent for mgC/m3
            // records, divideBy10000 otherwise.
            case "VOL%":
                totalHydrocarbon = measureRecord.getTotalHydrocarbonVol() * dilution;
                if (measureRecord.getUnit().equals("mgC/m3")) {
                    signedTotalHydrocarbonStr = NumberUtils.format(
                            ReportUtils.ppmToPercent(measureRecord.getTotalHydrocarbon() * dilution), digits);
                } else {
                    signedTotalHydrocarbonStr = NumberUtils.format(
                            ReportUtils.divideBy10000(measureRecord.getTotalHydrocarbon() * dilution), digits);
                }
                break;
            case "ppmCH4":
                totalHydrocarbon = measureRecord.getTotalHydrocarbonPpm() * dilution;
                if (measureRecord.getUnit().equals("mgC/m3")) {
                    signedTotalHydrocarbonStr = NumberUtils.format(
                            ReportUtils.ppmFromCarbonMass(measureRecord.getTotalHydrocarbon() * dilution), digits);
                } else {
                    signedTotalHydrocarbonStr = NumberUtils.format(measureRecord.getTotalHydrocarbon() * dilution, digits);
                }
                break;
            // An unrecognised unit uses the raw value times dilution for both the float and the
            // signed string.
            default:
                totalHydrocarbon = measureRecord.getTotalHydrocarbon() * dilution;
                signedTotalHydrocarbonStr = NumberUtils.format(measureRecord.getTotalHydrocarbon() * dilution, digits);
                break;
        }

        // Applies the same four units and branches as the total switch to the methane getters,
        // keyed by bindingUnit[1].
        switch (bindingUnit[1]) {
            case "mg/m3(CH4)":
                methane = measureRecord.getMethaneMgCH4() * dilution;
                if (measureRecord.getUnit().equals("mgC/m3")) {
                    signedMethaneStr = NumberUtils.format(
                            ReportUtils.ch4FromCarbonMass(measureRecord.getMethane() * dilution), digits);
                } else {
                    signedMethaneStr = NumberUtils.format(measureRecord.getMethane() * dilution, digits);
                }
                break;
            case "mgC/m3":
                methane = measureRecord.getMethaneMgC() * dilution;
                if (measureRecord.getUnit().equals("mgC/m3")) {
                    signedMethaneStr = NumberUtils.format(measureRecord.getMethane() * dilution, digits);
                } else {
                    signedMethaneStr = NumberUtils.format(
                            ReportUtils.ch4MassToCarbon(measureRecord.getMethane() * dilution), digits);
                }
                break;
            case "VOL%":
                methane = measureRecord.getMethaneVol() * dilution;
                if (measureRecord.getUnit().equals("mgC/m3")) {
                    signedMethaneStr = NumberUtils.format(
                            ReportUtils.ppmToPercent(measureRecord.getMethane() * dilution), digits);
                } else {
                    signedMethaneStr = NumberUtils.format(
                            ReportUtils.divideBy10000(measureRecord.getMethane() * dilution), digits);
                }
                break;
            case "ppmCH4":
                methane = measureRecord.getMethanePpm() * dilution;
                if (measureRecord.getUnit().equals("mgC/m3")) {
                    signedMethaneStr = NumberUtils.format(
                            ReportUtils.ppmFromCarbonMass(measureRecord.getMethane() * dilution), digits);
                } else {
                    signedMethaneStr = NumberUtils.format(measureRecord.getMethane() * dilution, digits);
                }
                break;
            // This is the last label in the switch, so the absent break changes nothing.
            default:
                methane = measureRecord.getMethane() * dilution;
                signedMethaneStr = NumberUtils.format(measureRecord.getMethane() * dilution, digits);
        }

        // Follows the same pattern for non-methane hydrocarbon, keyed by bindingUnit[2].
        switch (bindingUnit[2]) {
            case "mg/m3(CH4)":
                unMethane = measureRecord.getUnMethaneMgCH4() * dilution;
                if (measureRecord.getUnit().equals("mgC/m3")) {
                    signedUnMethaneStr = NumberUtils.format(
                            ReportUtils.ch4FromCarbonMass(measureRecord.getUnMethane() * dilution), digits);
                } else {
                    signedUnMethaneStr = NumberUtils.format(measureRecord.getUnMethane() * dilution, digits);
                }
                break;
            case "mgC/m3":
                unMethane = measureRecord.getUnMethaneMgC() * dilution;
                if (measureRecord.getUnit().equals("mgC/m3")) {
                    signedUnMethaneStr = NumberUtils.format(measureRecord.getUnMethane() * dilution, digits);
                } else {
                    signedUnMethaneStr = NumberUtils.format(
                            ReportUtils.ch4MassToCarbon(measureRecord.getUnMethane() * dilution), digits);
                }
                break;
            case "VOL%":
                unMethane = measureRecord.getUnMethaneVol() * dilution;
                if (measureRecord.getUnit().equals("mgC/m3")) {
                    signedUnMethaneStr = NumberUtils.format(
                            ReportUtils.ppmToPercent(measureRecord.getUnMethane() * dilution), digits);
                } else {
                    signedUnMethaneStr = NumberUtils.format(
                            ReportUtils.divideBy10000(measureRecord.getUnMethane() * dilution), digits);
                }
                break;
            case "ppmCH4":
                unMethane = measureRecord.getUnMethanePpm() * dilution;
                if (measureRecord.getUnit().equals("mgC/m3")) {
                    signedUnMethaneStr = NumberUtils.format(
                            ReportUtils.ppmFromCarbonMass(measureRecord.getUnMethane() * dilution), digits);
                } else {
                    signedUnMethaneStr = NumberUtils.format(measureRecord.getUnMethane() * dilution, digits);
                }
                break;
            default:
                unMethane = measureRecord.getUnMethane() * dilution;
                signedUnMethaneStr = NumberUtils.format(measureRecord.getUnMethane() * dilution, digits);
        }

        // Formatted only after all three switches, from the already diluted floats.
        totalHydrocarbonStr = NumberUtils.format(totalHydrocarbon, digits);
        methaneStr = NumberUtils.format(methane, digits);
        unMethaneStr = NumberUtils.format(unMethane, digits);
    }

    // The screens' names: "Value" is the chart value, "Text" the shown string, "Desc"/"Label" the
    // marker's string (an abnormal record keeps its reported value there), "SingleValue"/"SingleType"
    // a record that carries only its analysis type's (abnormal) value.
    public float getTotalHydrocarbonValue() {
        return totalHydrocarbon;
    }

    /**
     * Alias of getTotalHydrocarbonValue; both read totalHydrocarbon.
     */
    public float getTotalValue() {
        return totalHydrocarbon;
    }

    public float getMethaneValue() {
        return methane;
    }

    public float getUnMethaneValue() {
        return unMethane;
    }

    public String getTotalHydrocarbonText() {
        return totalHydrocarbonStr;
    }

    /**
     * Alias of getTotalHydrocarbonText.
     */
    public String getTotalText() {
        return totalHydrocarbonStr;
    }

    public String getMethaneText() {
        return methaneStr;
    }

    public String getUnMethaneText() {
        return unMethaneStr;
    }

    public String getTotalHydrocarbonDesc() {
        return signedTotalHydrocarbonStr;
    }

    /**
     * Returns the same string as getTotalHydrocarbonDesc.
     */
    public String getTotalLabel() {
        return signedTotalHydrocarbonStr;
    }

    public String getMethaneDesc() {
        return signedMethaneStr;
    }

    public String getMethaneLabel() {
        return signedMethaneStr;
    }

    public String getUnMethaneDesc() {
        return signedUnMethaneStr;
    }

    public String getUnMethaneLabel() {
        return signedUnMethaneStr;
    }

    /**
     * isSingleValue and isSingleType both return isAbnormal.
     */
    public boolean isSingleValue() {
        return isAbnormal;
    }

    public boolean isSingleType() {
        return isAbnormal;
    }

    /**
     * The plain accessors from here on read the same fields as the screen-named getters above.
     */
    public float getMethane() {
        return methane;
    }

    public String getMethaneStr() {
        return methaneStr;
    }

    public String getSignedMethaneStr() {
        return signedMethaneStr;
    }

    public String getSignedTotalHydrocarbonStr() {
        return signedTotalHydrocarbonStr;
    }

    public String getSignedUnMethaneStr() {
        return signedUnMethaneStr;
    }

    /**
     * Stays 0 unless the per-gas constructor got past its length check.
     */
    public int getStringDigitBase() {
        return StringDigitBase;
    }

    public float getTotalHydrocarbon() {
        return totalHydrocarbon;
    }

    public String getTotalHydrocarbonStr() {
        return totalHydrocarbonStr;
    }

    public float getUnMethane() {
        return unMethane;
    }

    public String getUnMethaneStr() {
        return unMethaneStr;
    }

    public boolean isAbnormal() {
        return isAbnormal;
    }

    /**
     * Each setter writes one field only. Changing a float does not reformat its text or signed
     * string, so callers must keep them in step.
     */
    public void setAbnormal(boolean abnormal) {
        isAbnormal = abnormal;
    }

    public void setMethane(float methane) {
        this.methane = methane;
    }

    public void setMethaneStr(String methaneStr) {
        this.methaneStr = methaneStr;
    }

    public void setSignedMethaneStr(String signedMethaneStr) {
        this.signedMethaneStr = signedMethaneStr;
    }

    public void setSignedTotalHydrocarbonStr(String signedTotalHydrocarbonStr) {
        this.signedTotalHydrocarbonStr = signedTotalHydrocarbonStr;
    }

    public void setSignedUnMethaneStr(String signedUnMethaneStr) {
        this.signedUnMethaneStr = signedUnMethaneStr;
    }

    public void setTotalHydrocarbon(float totalHydrocarbon) {
        this.totalHydrocarbon = totalHydrocarbon;
    }

    public void setTotalHydrocarbonStr(String totalHydrocarbonStr) {
        this.totalHydrocarbonStr = totalHydrocarbonStr;
    }

    public void setUnMethane(float unMethane) {
        this.unMethane = unMethane;
    }

    public void setUnMethaneStr(String unMethaneStr) {
        this.unMethaneStr = unMethaneStr;
    }
}
