/*
 * Built with setters and serialized by Gson into nested peak → calibration → calibpoints → pointc
 * objects, with keys fixed by @SerializedName, including "@id" for peak and point ids. Several
 * setter pairs write one shared field: setPeak/setPeaks, setPointc/setPoints, setId/setIndex,
 * setAreacalib/setArea and setConcentration/setConc. For each pair the last call wins. Under
 * Gson's default settings, Integer fields left unset are null and are left out of the output.
 */
package net.quamedor.equipment.entry;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 提交给 Pyxis 仪器的峰标定数据，字段名与仪器方法中的 peak/calibration/calibpoints/pointc 一致
 */
public class UploadCalibrate {
    /**
     * Null until a setter supplies the list. getPeak and getPeaks return this same list.
     */
    @SerializedName("peak")
    private ArrayList<Peak> peak;

    public ArrayList<Peak> getPeak() {
        return peak;
    }

    public void setPeak(ArrayList<Peak> peak) {
        this.peak = peak;
    }

    public ArrayList<Peak> getPeaks() {
        return peak;
    }

    public void setPeaks(ArrayList<Peak> peaks) {
        this.peak = peaks;
    }

    public static class Peak {
        @SerializedName("@id")
        private Integer id;
        @SerializedName("calibration")
        private Calibration calibration;

        public void setId(Integer id) {
            this.id = id;
        }

        public void setCalibration(Calibration calibration) {
            this.calibration = calibration;
        }
    }

    public static class Calibration {
        /**
         * The six window fields are boxed Integers, so any that are never set stay null.
         */
        @SerializedName("rtstart")
        private Integer rtstart;
        @SerializedName("rtstartth")
        private Integer rtstartth;
        @SerializedName("rtheight")
        private Integer rtheight;
        @SerializedName("rtheightth")
        private Integer rtheightth;
        @SerializedName("rtend")
        private Integer rtend;
        @SerializedName("rtendth")
        private Integer rtendth;
        @SerializedName("calibpoints")
        private Calibpoints calibpoints;

        public void setRtstart(Integer rtstart) {
            this.rtstart = rtstart;
        }

        public void setRtstartth(Integer rtstartth) {
            this.rtstartth = rtstartth;
        }

        public void setRtheight(Integer rtheight) {
            this.rtheight = rtheight;
        }

        public void setRtheightth(Integer rtheightth) {
            this.rtheightth = rtheightth;
        }

        public void setRtend(Integer rtend) {
            this.rtend = rtend;
        }

        public void setRtendth(Integer rtendth) {
            this.rtendth = rtendth;
        }

        public void setCalibpoints(Calibpoints calibpoints) {
            this.calibpoints = calibpoints;
        }

        public static class Calibpoints {
            @SerializedName("pointc")
            private ArrayList<Pointc> pointc;

            public ArrayList<Pointc> getPointc() {
                return pointc;
            }

            public void setPointc(ArrayList<Pointc> pointc) {
                this.pointc = pointc;
            }

            public ArrayList<Pointc> getPoints() {
                return pointc;
            }

            public void setPoints(ArrayList<Pointc> points) {
                this.pointc = points;
            }

            public static class Pointc {
                /**
                 * Unlike Peak's id, this is a primitive int, so a point whose id was never set is
                 * written as 0.
                 */
                @SerializedName("@id")
                private int id;
                @SerializedName("areacalib")
                private String areacalib;
                @SerializedName("concentration")
                private String concentration;

                public void setId(int id) {
                    this.id = id;
                }

                public void setIndex(int index) {
                    this.id = index;
                }

                public void setAreacalib(String areacalib) {
                    this.areacalib = areacalib;
                }

                /**
                 * This writes the same "areacalib" field as setAreacalib.
                 */
                public void setArea(String area) {
                    this.areacalib = area;
                }

                /**
                 * The float is stored as Float.toString text. For example, 2.5f becomes "2.5", 1f
                 * becomes "1.0", and 0.00001f becomes "1.0E-5".
                 */
                public void setConcentration(float concentration) {
                    this.concentration = String.valueOf(concentration);
                }

                /**
                 * The text is stored exactly as given, without the float formatting above.
                 */
                public void setConc(String conc) {
                    this.concentration = conc;
                }
            }
        }
    }
}
