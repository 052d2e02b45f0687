/*
 * Real-time data model for the PF600. Its ValuesDTO holds an index, a type and unit string, a
 * sample count and a list of Pyxis600ValuesDTO samples, each with flags, mhc, nmhc, thc and tms.
 * Unlike RTPidData there are no name annotations, so JSON keys must match the field names as
 * written.
 */
package net.quamedor.equipment.entry;

import java.util.List;

/**
 * Inherits its other fields from BasePyxisData and adds only values.
 */
public class RTPidDataPF600 extends BasePyxisData {

    private ValuesDTO values;

    public ValuesDTO getValues() {
        return values;
    }

    public void setValues(ValuesDTO valuesDTO) {
        this.values = valuesDTO;
    }

    /**
     * idx and numsmp are primitive ints, so they read 0 when never set and cannot tell a missing
     * key from zero.
     */
    public static class ValuesDTO {
        private int idx;
        private String mstype;
        private String msunit;
        private int numsmp;
        /**
         * Stays null until set, and getValues returns it without copying.
         */
        private List<Pyxis600ValuesDTO> values;

        public int getIdx() {
            return idx;
        }

        public String getMstype() {
            return mstype;
        }

        public String getMsunit() {
            return msunit;
        }

        public int getNumsmp() {
            return numsmp;
        }

        public List<Pyxis600ValuesDTO> getValues() {
            return values;
        }

        public void setIdx(int idx) {
            this.idx = idx;
        }

        public void setMstype(String mstype) {
            this.mstype = mstype;
        }

        public void setMsunit(String msunit) {
            this.msunit = msunit;
        }

        public void setNumsmp(int numsmp) {
            this.numsmp = numsmp;
        }

        public void setValues(List<Pyxis600ValuesDTO> list) {
            this.values = list;
        }

        /**
         * The four numeric fields are primitives and read 0 when unset, while tms is a String and
         * stays null.
         */
        public static class Pyxis600ValuesDTO {
            private int flags;
            private double mhc;
            private double nmhc;
            private double thc;
            private String tms;

            public int getFlags() {
                return flags;
            }

            public double getMhc() {
                return mhc;
            }

            public double getNmhc() {
                return nmhc;
            }

            public double getThc() {
                return thc;
            }

            public String getTms() {
                return tms;
            }

            public void setFlags(int flags) {
                this.flags = flags;
            }

            public void setMhc(double mhc) {
                this.mhc = mhc;
            }

            public void setNmhc(double nmhc) {
                this.nmhc = nmhc;
            }

            public void setThc(double thc) {
                this.thc = thc;
            }

            public void setTms(String tms) {
                this.tms = tms;
            }
        }
    }
}
