/*
 * Maps an instrument method onto a Gson tree: values → method → module → baseparameters, which
 * splits into configparam, temperatureramp and pidparameters. Every parameter is kept as a String,
 * so numbers pass through exactly as the instrument wrote them, and any parsing is left to
 * callers. The peak calibration under module is held as a raw JsonElement, so whatever was read is
 * written back unchanged when the same object is serialized again. Keys beginning with "@" are
 * matched literally through @SerializedName.
 */
package net.quamedor.equipment.entry.pyxis;

import com.google.gson.JsonElement;
import net.quamedor.equipment.entry.BasePyxisData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 仪器方法（GetMethod / GetDefaultMethod），也用于 SetMethodFileExt 上传。
 * 字段名与仪器方法文件一致：method/module/baseparameters/configparam、temperatureramp、pidparameters
 */
public class PyxisMethod extends BasePyxisData {

    private Values values;

    /**
     * Null when the response carried no values object.
     */
    public Values getValues() {
        return values;
    }

    public static class Values {
        @SerializedName("method")
        private Method method;

        public Method getMethod() {
            return method;
        }

        public void setMethod(Method method) {
            this.method = method;
        }
    }

    public static class Method {
        /**
         * The "@"-prefixed keys sit beside module in the same object; Gson matches them by their
         * full text, prefix included.
         */
        @SerializedName("@name")
        private String name;
        @SerializedName("@id")
        private String id;
        @SerializedName("@calibrated")
        private String calibrated;
        /**
         * The JSON key is module, even though the field and its type are called config.
         */
        @SerializedName("module")
        private Config config;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCalibrated(String calibrated) {
            this.calibrated = calibrated;
        }

        public Config getConfig() {
            return config;
        }
    }

    /** 方法的模块：基本参数及峰（峰标定原样保留，保存方法时一并写回） */
    public static class Config {
        /**
         * Only baseparameters and peak are mapped; Gson drops other keys under module when it
         * reads, so they are not part of a later upload of this object.
         */
        @SerializedName("baseparameters")
        private Params params;
        /**
         * Left as a JsonElement so that its structure, whatever shape it has, survives a read and
         * a write without a matching class.
         */
        @SerializedName("peak")
        private JsonElement peak;

        public Params getParams() {
            return params;
        }
    }

    public static class Params {
        @SerializedName("configparam")
        private General general;
        @SerializedName("temperatureramp")
        private StepRamp stepRamp;
        @SerializedName("pidparameters")
        private Pid pid;

        public General getGeneral() {
            return general;
        }

        public StepRamp getStepRamp() {
            return stepRamp;
        }

        public Pid getPid() {
            return pid;
        }
    }

    public static class General {
        /**
         * Several fields are named differently from their keys: totcycletime, precondesorptiontemp
         * and cleaningdelay, for example; JSON built by hand has to use the keys.
         */
        @SerializedName("totcycletime")
        private String totalCycleTime;
        @SerializedName("injectiontime")
        private String injectionTime;
        @SerializedName("basetemp")
        private String baseTemp;
        @SerializedName("manifoldtemp")
        private String manifoldTemp;
        @SerializedName("precondesorptiontemp")
        private String desorptionTemp;
        @SerializedName("preheatingtime")
        private String preheatTime;
        @SerializedName("cleaningdelay")
        private String cleaningTime;
        @SerializedName("samplingvolume")
        private String samplingVolume;
        @SerializedName("rampstabilization")
        private String rampStabilization;
        // 0 ppm, 1 ppb, 2 mgC/m3
        @SerializedName("measureunit")
        private String measureUnit;

        public String getTotalCycleTime() {
            return totalCycleTime;
        }

        public void setTotalCycleTime(String totalCycleTime) {
            this.totalCycleTime = totalCycleTime;
        }

        public String getInjectionTime() {
            return injectionTime;
        }

        public void setInjectionTime(String injectionTime) {
            this.injectionTime = injectionTime;
        }

        public String getBaseTemp() {
            return baseTemp;
        }

        public void setBaseTemp(String baseTemp) {
            this.baseTemp = baseTemp;
        }

        public String getManifoldTemp() {
            return manifoldTemp;
        }

        public void setManifoldTemp(String manifoldTemp) {
            this.manifoldTemp = manifoldTemp;
        }

        public String getDesorptionTemp() {
            return desorptionTemp;
        }

        public void setDesorptionTemp(String desorptionTemp) {
            this.desorptionTemp = desorptionTemp;
        }

        public String getPreheatTime() {
            return preheatTime;
        }

        public void setPreheatTime(String preheatTime) {
            this.preheatTime = preheatTime;
        }

        public String getCleaningTime() {
            return cleaningTime;
        }

        public void setCleaningTime(String cleaningTime) {
            this.cleaningTime = cleaningTime;
        }

        public String getSamplingVolume() {
            return samplingVolume;
        }

        public void setSamplingVolume(String samplingVolume) {
            this.samplingVolume = samplingVolume;
        }

        public String getRampStabilization() {
            return rampStabilization;
        }

        public void setRampStabilization(String rampStabilization) {
            this.rampStabilization = rampStabilization;
        }

        public String getMeasureUnit() {
            return measureUnit;
        }

        public void setMeasureUnit(String measureUnit) {
            this.measureUnit = measureUnit;
        }
    }

    public static class StepRamp {
        /**
         * stepCount and steps are set independently; nothing here derives the count from the list
         * size, so the two can disagree after setSteps alone.
         */
        @SerializedName("@numstep")
        private String stepCount;
        /**
         * Each element maps one stepramp entry; a null list means the key was absent from what
         * Gson read.
         */
        @SerializedName("stepramp")
        private List<Stepramp> steps;

        public void setStepCount(String stepCount) {
            this.stepCount = stepCount;
        }

        public List<Stepramp> getSteps() {
            return steps;
        }

        public void setSteps(List<Stepramp> steps) {
            this.steps = steps;
        }
    }

    /** 升温程序的一步：时长（s）、起始温度、结束温度 */
    public static class Stepramp {
        @SerializedName("time")
        private String time;
        @SerializedName("starttemp")
        private String startTemp;
        @SerializedName("endtemp")
        private String endTemp;

        /**
         * Gson fills time, starttemp and endtemp by key; this constructor builds a step in code,
         * e.g. new Stepramp("60", "40", "200") serializes as time 60, starttemp 40, endtemp 200.
         */
        public Stepramp(String time, String startTemp, String endTemp) {
            this.time = time;
            this.startTemp = startTemp;
            this.endTemp = endTemp;
        }

        public String getTime() {
            return time;
        }

        /**
         * getDuration and getTime return the same field, and setDuration writes it, so duration
         * and time are one value under the key time.
         */
        public String getDuration() {
            return time;
        }

        public void setDuration(String duration) {
            this.time = duration;
        }

        public String getStartTemp() {
            return startTemp;
        }

        public void setStartTemp(String startTemp) {
            this.startTemp = startTemp;
        }

        public String getEndTemp() {
            return endTemp;
        }

        public void setEndTemp(String endTemp) {
            this.endTemp = endTemp;
        }
    }

    public static class Pid {
        /**
         * As in General, field names differ from keys: samplingDuration is pidsamplingtime and
         * samplingRate is pidsamplinginterval.
         */
        @SerializedName("pidsamplingstartdelay")
        private String pidSamplingDelay;
        @SerializedName("pidsamplingtime")
        private String samplingDuration;
        @SerializedName("pidsamplinginterval")
        private String samplingRate;
        @SerializedName("pidgain")
        private String pidGain;

        public String getPidSamplingDelay() {
            return pidSamplingDelay;
        }

        public void setPidSamplingDelay(String pidSamplingDelay) {
            this.pidSamplingDelay = pidSamplingDelay;
        }

        public String getSamplingDuration() {
            return samplingDuration;
        }

        public void setSamplingDuration(String samplingDuration) {
            this.samplingDuration = samplingDuration;
        }

        public String getSamplingRate() {
            return samplingRate;
        }

        public void setSamplingRate(String samplingRate) {
            this.samplingRate = samplingRate;
        }

        public String getPidGain() {
            return pidGain;
        }

        public void setPidGain(String pidGain) {
            this.pidGain = pidGain;
        }
    }
}
