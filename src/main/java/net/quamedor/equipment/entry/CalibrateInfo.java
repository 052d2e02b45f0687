/*
 * Models a reply that describes one analysis method and its calibration: the status and desc
 * fields from BasePyxisData, then values.method. The method groups base temperature and pid
 * settings, method-level limits, and a module holding a list of peaks, each with its own
 * calibration, limits and parameters. Keys that begin with "@" or are named "#text" are bound
 * literally through @SerializedName, and every leaf value is a String, so numbers arrive unparsed.
 * All nested classes are inner classes, and only the peak list is a collection; every other level
 * holds a single object.
 */
package net.quamedor.equipment.entry;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 获取当前方法实体类
 */

public class CalibrateInfo extends BasePyxisData {

    /**
     * Null when the reply lacks a "values" object, so reaching a peak means checking values,
     * method, module and peak in turn.
     */
    private Values values;

    public Values getValues() {
        return values;
    }

    public void setValues(Values values) {
        this.values = values;
    }

    public class Detail {
        /**
         * Kept as a String, and the JSON key includes the "@" sign exactly, so renaming the key
         * here stops it binding.
         */
        @SerializedName("@rpt")
        private String rpt;
        /**
         * Holds the value string under the literal "#text" key; it is null when that key is
         * missing.
         */
        @SerializedName("#text")
        private String text;

        public String getRpt() {
            return rpt;
        }

        public String getText() {
            return text;
        }

        public void setRpt(String rpt) {
            this.rpt = rpt;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public class Peak {

        /**
         * Calibration block of this peak; null when the peak has no "calibration" key.
         */
        @SerializedName("calibration")
        private Calibration calibration;
        /**
         * The id arrives as a string even when it looks numeric, so comparing it with numbers
         * needs parsing first.
         */
        @SerializedName("@id")
        private String id;
        /**
         * Limits for this peak alone, distinct from the method-level Limitspc.
         */
        @SerializedName("limits")
        private Limits limits;
        /**
         * Descriptive strings under "param"; null when the key is absent.
         */
        @SerializedName("param")
        private Param param;

        public Calibration getCalibration() {
            return calibration;
        }

        public String getId() {
            return id;
        }

        public Limits getLimits() {
            return limits;
        }

        public Param getParam() {
            return param;
        }

        public void setCalibration(Calibration calibration) {
            this.calibration = calibration;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLimits(Limits limits) {
            this.limits = limits;
        }

        public void setParam(Param param) {
            this.param = param;
        }

        /**
         * Four Detail objects, one per limit key, so each limit is a string pair rather than a
         * number.
         */
        public class Limits {

            @SerializedName("limitavrdown")
            private Detail limitavrdown;
            @SerializedName("limitavrup")
            private Detail limitavrup;
            /**
             * Each of the four keys maps to its own Detail, so one bound may be present while its
             * partner is null.
             */
            @SerializedName("limitdown")
            private Detail limitdown;
            @SerializedName("limitup")
            private Detail limitup;

            public Detail getLimitavrdown() {
                return limitavrdown;
            }

            public Detail getLimitavrup() {
                return limitavrup;
            }

            public Detail getLimitdown() {
                return limitdown;
            }

            public Detail getLimitup() {
                return limitup;
            }

            public void setLimitavrdown(Detail limitavrdown) {
                this.limitavrdown = limitavrdown;
            }

            public void setLimitavrup(Detail limitavrup) {
                this.limitavrup = limitavrup;
            }

            public void setLimitdown(Detail limitdown) {
                this.limitdown = limitdown;
            }

            public void setLimitup(Detail limitup) {
                this.limitup = limitup;
            }
        }

        /**
         * Descriptive strings for the peak; gasid is a string, so an id such as "07" keeps its
         * leading zero.
         */
        public class Param {

            @SerializedName("description")
            private String description;
            /**
             * gasid and gasname are separate keys, and nothing here keeps them consistent.
             */
            @SerializedName("gasid")
            private String gasid;
            @SerializedName("gasname")
            private String gasname;
            /**
             * modulename and modulesign are likewise independent strings.
             */
            @SerializedName("modulename")
            private String modulename;
            @SerializedName("modulesign")
            private String modulesign;

            public String getDescription() {
                return description;
            }

            public String getGasid() {
                return gasid;
            }

            public String getGasname() {
                return gasname;
            }

            public String getModulename() {
                return modulename;
            }

            public String getModulesign() {
                return modulesign;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setGasid(String gasid) {
                this.gasid = gasid;
            }

            public void setGasname(String gasname) {
                this.gasname = gasname;
            }

            public void setModulename(String modulename) {
                this.modulename = modulename;
            }

            public void setModulesign(String modulesign) {
                this.modulesign = modulesign;
            }
        }

        /**
         * Calibration settings of one peak: two nested objects plus six strings, where rtstart,
         * rtend and rtheight each have a companion ending in "th".
         */
        public class Calibration {
            /**
             * Null when the calibration has no "autocalib" key.
             */
            @SerializedName("autocalib")
            private Autocalib autocalib;
            /**
             * Reaches the single calibration point through Calibpoints.getPointc().
             */
            @SerializedName("calibpoints")
            private Calibpoints calibpoints;
            @SerializedName("rtend")
            private String rtend;
            @SerializedName("rtendth")
            private String rtendth;
            @SerializedName("rtheight")
            private String rtheight;
            @SerializedName("rtheightth")
            private String rtheightth;
            /**
             * Unparsed, so comparing rtstart with rtend needs numeric conversion first, because as
             * strings "10" sorts before "9".
             */
            @SerializedName("rtstart")
            private String rtstart;
            @SerializedName("rtstartth")
            private String rtstartth;

            public Autocalib getAutocalib() {
                return autocalib;
            }

            public Calibpoints getCalibpoints() {
                return calibpoints;
            }

            public String getRtend() {
                return rtend;
            }

            public String getRtendth() {
                return rtendth;
            }

            public String getRtheight() {
                return rtheight;
            }

            public String getRtheightth() {
                return rtheightth;
            }

            public String getRtstart() {
                return rtstart;
            }

            public String getRtstartth() {
                return rtstartth;
            }

            public void setAutocalib(Autocalib autocalib) {
                this.autocalib = autocalib;
            }

            public void setCalibpoints(Calibpoints calibpoints) {
                this.calibpoints = calibpoints;
            }

            public void setRtend(String rtend) {
                this.rtend = rtend;
            }

            public void setRtendth(String rtendth) {
                this.rtendth = rtendth;
            }

            public void setRtheight(String rtheight) {
                this.rtheight = rtheight;
            }

            public void setRtheightth(String rtheightth) {
                this.rtheightth = rtheightth;
            }

            public void setRtstart(String rtstart) {
                this.rtstart = rtstart;
            }

            public void setRtstartth(String rtstartth) {
                this.rtstartth = rtstartth;
            }

            /**
             * Two strings under the keys "areathreshold" and "bottleid"; both stay null when
             * absent.
             */
            public class Autocalib {

                @SerializedName("areathreshold")
                private String areathreshold;
                @SerializedName("bottleid")
                private String bottleid;

                public String getAreathreshold() {
                    return areathreshold;
                }

                public String getBottleid() {
                    return bottleid;
                }

                public void setAreathreshold(String areathreshold) {
                    this.areathreshold = areathreshold;
                }

                public void setBottleid(String bottleid) {
                    this.bottleid = bottleid;
                }
            }

            /**
             * Wraps exactly one Pointc rather than a list, so Gson expects a JSON object under
             * "pointc", and a JSON array there would not bind to this type.
             */
            public class Calibpoints {

                @SerializedName("pointc")
                private Pointc pointc;

                public Pointc getPointc() {
                    return pointc;
                }

                public void setPointc(Pointc pointc) {
                    this.pointc = pointc;
                }

                public class Pointc {

                    /**
                     * Area value as text, paired with the concentration from the same Pointc.
                     */
                    @SerializedName("areacalib")
                    private String areacalib;
                    @SerializedName("concentration")
                    private String concentration;
                    @SerializedName("@id")
                    private String id;

                    public String getAreacalib() {
                        return areacalib;
                    }

                    public String getConcentration() {
                        return concentration;
                    }

                    public String getId() {
                        return id;
                    }

                    public void setAreacalib(String areacalib) {
                        this.areacalib = areacalib;
                    }

                    public void setConcentration(String concentration) {
                        this.concentration = concentration;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }
                }
            }
        }

    }

    // 组件结构
    public class Module {

        /**
         * Explicitly initialised to null, so a module with no "peak" key yields null rather than
         * an empty list; iterate only after a null check.
         */
        @SerializedName("peak")
        private List<Peak> peak = null;

        /**
         * Returns the live list, so changes made through it alter this module.
         */
        public List<Peak> getPeak() {
            return peak;
        }

        public void setPeak(List<Peak> peak) {
            this.peak = peak;
        }
    }

    //污染峰结果
    public class Limitspc {
        /**
         * Eight Detail limits bound as min/max pairs for pci, pcs, sr and wi; each side of a pair
         * is a separate object, so a reply may carry one bound without the other.
         */
        @SerializedName("pcimax")
        private Detail pcimax;
        @SerializedName("pcimin")
        private Detail pcimin;
        @SerializedName("pcsmax")
        private Detail pcsmax;
        @SerializedName("pcsmin")
        private Detail pcsmin;
        @SerializedName("srmax")
        private Detail srmax;
        @SerializedName("srmin")
        private Detail srmin;
        @SerializedName("wimax")
        private Detail wimax;
        @SerializedName("wimin")
        private Detail wimin;

        public Detail getPcimax() {
            return pcimax;
        }

        public Detail getPcimin() {
            return pcimin;
        }

        public Detail getPcsmax() {
            return pcsmax;
        }

        public Detail getPcsmin() {
            return pcsmin;
        }

        public Detail getSrmax() {
            return srmax;
        }

        public Detail getSrmin() {
            return srmin;
        }

        public Detail getWimax() {
            return wimax;
        }

        public Detail getWimin() {
            return wimin;
        }

        public void setPcimax(Detail pcimax) {
            this.pcimax = pcimax;
        }

        public void setPcimin(Detail pcimin) {
            this.pcimin = pcimin;
        }

        public void setPcsmax(Detail pcsmax) {
            this.pcsmax = pcsmax;
        }

        public void setPcsmin(Detail pcsmin) {
            this.pcsmin = pcsmin;
        }

        public void setSrmax(Detail srmax) {
            this.srmax = srmax;
        }

        public void setSrmin(Detail srmin) {
            this.srmin = srmin;
        }

        public void setWimax(Detail wimax) {
            this.wimax = wimax;
        }

        public void setWimin(Detail wimin) {
            this.wimin = wimin;
        }
    }

    /**
     * Groups three independent blocks (configparam, pidparameters and temperatureramp), each a
     * single object that stays null when its key is missing.
     */
    public class Baseparameters {

        @SerializedName("configparam")
        private Configparam configparam;
        @SerializedName("pidparameters")
        private Pidparameters pidparameters;
        @SerializedName("temperatureramp")
        private Temperatureramp temperatureramp;

        public Configparam getConfigparam() {
            return configparam;
        }

        public Pidparameters getPidparameters() {
            return pidparameters;
        }

        public Temperatureramp getTemperatureramp() {
            return temperatureramp;
        }

        public void setConfigparam(Configparam configparam) {
            this.configparam = configparam;
        }

        public void setPidparameters(Pidparameters pidparameters) {
            this.pidparameters = pidparameters;
        }

        public void setTemperatureramp(Temperatureramp temperatureramp) {
            this.temperatureramp = temperatureramp;
        }

        /**
         * Four strings under keys that match their field names; none is range-checked or parsed
         * here.
         */
        public class Pidparameters {

            /**
             * Gain kept as text, so "0.5" and ".5" are different strings even though they are
             * equal as numbers.
             */
            @SerializedName("pidgain")
            private String pidgain;
            @SerializedName("pidsamplinginterval")
            private String pidsamplinginterval;
            @SerializedName("pidsamplingstartdelay")
            private String pidsamplingstartdelay;
            @SerializedName("pidsamplingtime")
            private String pidsamplingtime;

            public String getPidgain() {
                return pidgain;
            }

            public String getPidsamplinginterval() {
                return pidsamplinginterval;
            }

            public String getPidsamplingstartdelay() {
                return pidsamplingstartdelay;
            }

            public String getPidsamplingtime() {
                return pidsamplingtime;
            }

            public void setPidgain(String pidgain) {
                this.pidgain = pidgain;
            }

            public void setPidsamplinginterval(String pidsamplinginterval) {
                this.pidsamplinginterval = pidsamplinginterval;
            }

            public void setPidsamplingstartdelay(String pidsamplingstartdelay) {
                this.pidsamplingstartdelay = pidsamplingstartdelay;
            }

            public void setPidsamplingtime(String pidsamplingtime) {
                this.pidsamplingtime = pidsamplingtime;
            }
        }

        public class Temperatureramp {

            /**
             * The key carries a literal "@", and the value is a string, so a numstep of "3" must
             * be parsed before it is used as a count.
             */
            @SerializedName("@numstep")
            private String numstep;
            /**
             * Single object, so Gson needs a JSON object under "stepramp"; an array would not bind
             * to this type.
             */
            @SerializedName("stepramp")
            private Stepramp stepramp;

            public String getNumstep() {
                return numstep;
            }

            public Stepramp getStepramp() {
                return stepramp;
            }

            public void setNumstep(String numstep) {
                this.numstep = numstep;
            }

            public void setStepramp(Stepramp stepramp) {
                this.stepramp = stepramp;
            }

            /**
             * One ramp segment made of start temperature, end temperature and time, all as
             * strings.
             */
            public class Stepramp {

                /**
                 * Start and end temperatures are separate strings that nothing orders, so a ramp
                 * with endtemp below starttemp is stored unchanged.
                 */
                @SerializedName("endtemp")
                private String endtemp;
                @SerializedName("starttemp")
                private String starttemp;
                /**
                 * Bound from the plain "time" key, without an "@" prefix.
                 */
                @SerializedName("time")
                private String time;

                public String getEndtemp() {
                    return endtemp;
                }

                public String getStarttemp() {
                    return starttemp;
                }

                public String getTime() {
                    return time;
                }

                public void setEndtemp(String endtemp) {
                    this.endtemp = endtemp;
                }

                public void setStarttemp(String starttemp) {
                    this.starttemp = starttemp;
                }

                public void setTime(String time) {
                    this.time = time;
                }

            }

        }

        //基本参数
        public class Configparam {
            /**
             * Four strings bound to keys that match their field names; basetemp and manifoldtemp
             * are read as text, not numbers.
             */
            @SerializedName("basetemp")
            private String basetemp;
            @SerializedName("manifoldtemp")
            private String manifoldtemp;
            /**
             * rampstabilization arrives as text, like the other three.
             */
            @SerializedName("rampstabilization")
            private String rampstabilization;
            /**
             * Cycle time string; parse it before arithmetic, because adding two strings
             * concatenates them.
             */
            @SerializedName("totcycletime")
            private String totcycletime;

            public String getBasetemp() {
                return basetemp;
            }

            public String getManifoldtemp() {
                return manifoldtemp;
            }

            public String getRampstabilization() {
                return rampstabilization;
            }

            public String getTotcycletime() {
                return totcycletime;
            }

            public void setBasetemp(String basetemp) {
                this.basetemp = basetemp;
            }

            public void setManifoldtemp(String manifoldtemp) {
                this.manifoldtemp = manifoldtemp;
            }

            public void setRampstabilization(String rampstabilization) {
                this.rampstabilization = rampstabilization;
            }

            public void setTotcycletime(String totcycletime) {
                this.totcycletime = totcycletime;
            }
        }
    }


    /**
     * Root of the method tree, reached through Values.getMethod; four attributes use "@" keys and
     * three child blocks use plain keys.
     */
    public class Method {

        /**
         * Null when "baseparameters" is missing; temperatures are reached through getConfigparam
         * and getTemperatureramp.
         */
        @SerializedName("baseparameters")
        private Baseparameters baseparameters;
        @SerializedName("@calorificvrange")
        private String calorificvrange;
        /**
         * Method-level limit block, separate from each peak's own Limits; null when the key is
         * absent.
         */
        @SerializedName("limitspc")
        private Limitspc limitspc;
        /**
         * Null when the "module" key is absent, in which case no peak data is reachable.
         */
        @SerializedName("module")
        private Module module;
        @SerializedName("@name")
        private String name;
        /**
         * pcenable is a string flag that this class does not interpret, so callers decide which
         * text means enabled.
         */
        @SerializedName("@pcenable")
        private String pcenable;
        /**
         * peaksnum is a string that is not tied to the size of module.peak, so a value of "5"
         * alongside a four-element list is stored as is.
         */
        @SerializedName("@peaksnum")
        private String peaksnum;

        public Baseparameters getBaseparameters() {
            return baseparameters;
        }

        public String getCalorificvrange() {
            return calorificvrange;
        }

        public Limitspc getLimitspc() {
            return limitspc;
        }

        public Module getModule() {
            return module;
        }

        public String getName() {
            return name;
        }

        public String getPcenable() {
            return pcenable;
        }

        public String getPeaksnum() {
            return peaksnum;
        }

        public void setBaseparameters(Baseparameters baseparameters) {
            this.baseparameters = baseparameters;
        }

        public void setCalorificvrange(String calorificvrange) {
            this.calorificvrange = calorificvrange;
        }

        public void setLimitspc(Limitspc limitspc) {
            this.limitspc = limitspc;
        }

        public void setModule(Module module) {
            this.module = module;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPcenable(String pcenable) {
            this.pcenable = pcenable;
        }

        public void setPeaksnum(String peaksnum) {
            this.peaksnum = peaksnum;
        }
    }

    /**
     * Top wrapper under "values", whose only content is the method object.
     */
    public class Values {
        /**
         * Null when the reply's values object has no "method" key.
         */
        private Method method;

        public Method getMethod() {
            return method;
        }

        public void setMethod(Method method) {
            this.method = method;
        }
    }
}
