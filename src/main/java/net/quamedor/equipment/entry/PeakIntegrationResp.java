/*
 * Response model for peak integration. It wraps a Values object whose list holds Peak entries,
 * each with the integration window fields and a Float area. Every value is boxed, so absent ones
 * read null.
 */
package net.quamedor.equipment.entry;

import java.util.List;

/**
 * Inherits its other fields from BasePyxisData and adds only values.
 */
public class PeakIntegrationResp extends BasePyxisData {
    private Values values;

    public Values getValues() {
        return values;
    }

    public void setValues(Values values) {
        this.values = values;
    }

    /**
     * Unlike PeakIntegration.Peak this is an inner, non-static class. Code outside needs an
     * enclosing PeakIntegrationResp instance to build one with new, and it also carries area.
     */
    public class Peak {
        private Float area;
        private Integer id;
        private Integer rtend;
        private Integer rtendth;
        private Integer rtheight;
        private Integer rtheightth;
        private Integer rtstart;
        private Integer rtstartth;

        public Float getArea() {
            return area;
        }

        public Integer getId() {
            return id;
        }

        public Integer getRtend() {
            return rtend;
        }

        public Integer getRtendth() {
            return rtendth;
        }

        public Integer getRtheight() {
            return rtheight;
        }

        public Integer getRtheightth() {
            return rtheightth;
        }

        public Integer getRtstart() {
            return rtstart;
        }

        public Integer getRtstartth() {
            return rtstartth;
        }

        public void setArea(Float area) {
            this.area = area;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setRtend(Integer rtend) {
            this.rtend = rtend;
        }

        public void setRtendth(Integer rtendth) {
            this.rtendth = rtendth;
        }

        public void setRtheight(Integer rtheight) {
            this.rtheight = rtheight;
        }

        public void setRtheightth(Integer rtheightth) {
            this.rtheightth = rtheightth;
        }

        public void setRtstart(Integer rtstart) {
            this.rtstart = rtstart;
        }

        public void setRtstartth(Integer rtstartth) {
            this.rtstartth = rtstartth;
        }
    }

    /**
     * Also an inner class. Its peak list stays null until set and is returned without copying.
     */
    public class Values {
        private List<Peak> peak = null;

        public List<Peak> getPeak() {
            return peak;
        }

        public void setPeak(List<Peak> peak) {
            this.peak = peak;
        }
    }
}
