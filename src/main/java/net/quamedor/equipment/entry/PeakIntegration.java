/*
 * Holds a list of peak integration windows, each a Peak with an id and boxed Integer bounds for
 * the integration range and the area pre-calculation range. The outer object only wraps the list,
 * which stays null until it is passed to the constructor or set.
 */
package net.quamedor.equipment.entry;

import java.util.List;

public class PeakIntegration {
    /**
     * Starts null, and getPeak returns it without copying, so changes made through the returned
     * list are seen here.
     */
    private List<Peak> peak = null;

    public PeakIntegration() {
    }

    public PeakIntegration(List<Peak> peak) {
        this.peak = peak;
    }

    public List<Peak> getPeak() {
        return peak;
    }

    public void setPeak(List<Peak> peak) {
        this.peak = peak;
    }

    /**
     * Static nested class, so a Peak can be created without a PeakIntegration instance. Every
     * value is a boxed Integer and reads null until set.
     */
    public static class Peak {
        private Integer id;
        /**
         * 积分起始点
         */
        private Integer rtstart;
        /**
         * 积分截止点
         */
        private Integer rtend;
        /**
         * 谷底高度
         */
        private Integer rtheight;
        /**
         * 面积预计算范围(左)
         */
        private Integer rtstartth;
        /**
         * 面积预计算范围(右)
         */
        private Integer rtendth;
        /**
         * 面积预计算范围（高度）
         */
        private Integer rtheightth;

        /**
         * Leaves every field null.
         */
        public Peak() {
        }

        /**
         * Takes six values, and rtendth has no parameter of its own.
         */
        public Peak(Integer id, Integer rtstart, Integer rtend, Integer rtheight, Integer rtstartth, Integer rtheightth) {
            this.id = id;
            this.rtstart = rtstart;
            this.rtend = rtend;
            this.rtheight = rtheight;
            this.rtstartth = rtstartth;
            this.rtendth = rtstartth;
            this.rtheightth = rtheightth;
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
}
