/*
 * Holds one instrument's configuration as a Gson-mapped object: the outer class wraps a single
 * Values object, and Values carries a flat set of named settings that Gson reads from and writes
 * to JSON. Gson fills the fields straight from JSON keys, without going through the setters.
 * Callers then read settings through the getters, or change them through the setters before
 * serializing the object again. The accessors do no checking, converting or defaulting, so the
 * object holds whatever the JSON or the caller supplied, nulls included.
 */
package net.quamedor.equipment.entry.pyxis;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.quamedor.equipment.entry.BasePyxisData;

/**
 * Adds only the values member to whatever BasePyxisData declares; any fields inherited from that
 * base class are mapped by Gson as well, alongside values.
 */
public class PyxisConfig  extends BasePyxisData {

    /**
     * This field has no SerializedName, so Gson maps it under the JSON key taken from the field
     * name, values. It stays null until a deserialized document contains that key or setValues is
     * called.
     */
    private Values values;

    /**
     * Returns the stored reference itself, so edits made through it change this configuration. It
     * returns null when nothing has been set, and callers must check for that before reading any
     * setting.
     */
    public Values getValues() {
        return values;
    }

    /**
     * Stores the given object as is, replacing any earlier one; null is accepted and clears the
     * settings.
     */
    public void setValues(Values values) {
        this.values = values;
    }

    /**
     * Values is a non-static inner class, so code that builds one with new needs an enclosing
     * PyxisConfig instance, written as config.new Values(). Each of its fields carries
     * SerializedName and Expose, and in each case the JSON key is spelled exactly like the field.
     * Renaming a Java field therefore leaves the JSON mapping unchanged. Changing the key string,
     * however, breaks reading of stored documents.
     */
    public class Values {
        /**
         * Numeric settings use the Integer wrapper, not int, so a key missing from the JSON or set
         * to null leaves the field null. Unboxing that value into an int, for example with int a =
         * getAutocalibrator(), throws NullPointerException.
         */
        @SerializedName("autocalibrator")
        @Expose
        private Integer autocalibrator;
        /**
         * Text settings are kept exactly as they appear in the JSON, with no trimming or case
         * change.
         */
        @SerializedName("language")
        @Expose
        private String language;
        @SerializedName("logs")
        @Expose
        private Integer logs;
        @SerializedName("instrumentname")
        @Expose
        private String instrumentname;
        @SerializedName("instrumentcode")
        @Expose
        private Integer instrumentcode;
        @SerializedName("instrumentplugin")
        @Expose
        private String instrumentplugin;
        @SerializedName("serialnumber")
        @Expose
        private String serialnumber;
        @SerializedName("basehtmlpages")
        @Expose
        private String basehtmlpages;
        /**
         * With an Integer target, Gson parses a JSON number such as 30, and also a quoted numeric
         * string such as "30", into 30. A fractional value such as 1.5, or a value beyond the int
         * range, fails the whole parse with a JsonSyntaxException.
         */
        @SerializedName("samplingtime")
        @Expose
        private Integer samplingtime;
        @SerializedName("samplingtimeonerr")
        @Expose
        private Integer samplingtimeonerr;
        /**
         * This setting is a String, not an Integer, so Gson stores a JSON number here as its text.
         * For example, 1 becomes "1", and any comparison must then be made against strings.
         */
        @SerializedName("displayenable")
        @Expose
        private String displayenable;
        @SerializedName("devportalpe")
        @Expose
        private String devportalpe;
        /**
         * Stored as raw text. Any number or time format inside it is left for the reading code to
         * parse.
         */
        @SerializedName("tokenexpiration")
        @Expose
        private String tokenexpiration;
        @SerializedName("dbautoreset")
        @Expose
        private Integer dbautoreset;
        /**
         * The key spelling is kept exactly as written. A JSON document with a differently spelled
         * key is ignored for this field, which then stays null.
         */
        @SerializedName("warnigsdblog")
        @Expose
        private Integer warnigsdblog;
        @SerializedName("upsdevice")
        @Expose
        private String upsdevice;
        @SerializedName("switchonrestore")
        @Expose
        private Integer switchonrestore;
        @SerializedName("defaultsched")
        @Expose
        private String defaultsched;
        @SerializedName("defaultmth")
        @Expose
        private String defaultmth;
        @SerializedName("measuretimeout")
        @Expose
        private Integer measuretimeout;
        /**
         * Settings whose names begin with valco are grouped only by name prefix. The class itself
         * sets up no relation or checks between them.
         */
        @SerializedName("valcodeviceset")
        @Expose
        private String valcodeviceset;
        @SerializedName("valcowaitanswertm")
        @Expose
        private Integer valcowaitanswertm;
        @SerializedName("valcorxinterchartout")
        @Expose
        private Integer valcorxinterchartout;
        /**
         * The field name and the JSON key share this exact spelling, and both must change together
         * to keep reading existing documents.
         */
        @SerializedName("ipaddrresspowersw")
        @Expose
        private String ipaddrresspowersw;
        @SerializedName("guimode")
        @Expose
        private String guimode;
        @SerializedName("modbusslaveip")
        @Expose
        private String modbusslaveip;
        @SerializedName("modbusslaveenron")
        @Expose
        private Integer modbusslaveenron;
        /**
         * The port is an Integer here, while portwebssrvgui below is a String. JSON for the two
         * ports therefore follows different typing rules: only this one rejects non-integer text.
         */
        @SerializedName("modbusslaveport")
        @Expose
        private Integer modbusslaveport;
        @SerializedName("modbusslaveid")
        @Expose
        private Integer modbusslaveid;
        @SerializedName("modbusinstrumentlog")
        @Expose
        private Integer modbusinstrumentlog;
        @SerializedName("modbusmasterip")
        @Expose
        private String modbusmasterip;
        @SerializedName("modbusmasterport")
        @Expose
        private Integer modbusmasterport;
        @SerializedName("measuremode")
        @Expose
        private String measuremode;
        /**
         * The three modbusrs232 settings are independent fields. The device and set values are
         * text, while the type is an Integer.
         */
        @SerializedName("modbusrs232device")
        @Expose
        private String modbusrs232device;
        @SerializedName("modbusrs232set")
        @Expose
        private String modbusrs232set;
        @SerializedName("modbusrs232type")
        @Expose
        private Integer modbusrs232type;
        @SerializedName("multipoint")
        @Expose
        private Integer multipoint;
        @SerializedName("defaultcalib")
        @Expose
        private String defaultcalib;
        /**
         * Nothing in this class limits the range of these values. Zero, negative or very large
         * numbers are stored as given.
         */
        @SerializedName("valcotimeoutpos")
        @Expose
        private Integer valcotimeoutpos;
        @SerializedName("valcochrdelay")
        @Expose
        private Integer valcochrdelay;
        /**
         * Settings whose names begin with lps form a group by prefix only; the class enforces no
         * order or dependency among them.
         */
        @SerializedName("lpsenablepnt")
        @Expose
        private Integer lpsenablepnt;
        @SerializedName("lpsdeviceset")
        @Expose
        private String lpsdeviceset;
        @SerializedName("lpsrxinterchartout")
        @Expose
        private Integer lpsrxinterchartout;
        @SerializedName("lpschrdelay")
        @Expose
        private Integer lpschrdelay;
        @SerializedName("lpswaitanswertm")
        @Expose
        private Integer lpswaitanswertm;
        @SerializedName("cmdanswertype")
        @Expose
        private Integer cmdanswertype;
        /**
         * Unknown JSON keys are ignored by Gson by default. A key present in a document but absent
         * here, such as a misspelled rilheva key, is silently dropped.
         */
        @SerializedName("rilhevaenabled")
        @Expose
        private Integer rilhevaenabled;
        @SerializedName("rilhevahttpadd")
        @Expose
        private String rilhevahttpadd;
        @SerializedName("rilhevaplantid")
        @Expose
        private String rilhevaplantid;
        @SerializedName("webcoreport")
        @Expose
        private Integer webcoreport;
        @SerializedName("lpsdevicename")
        @Expose
        private String lpsdevicename;
        @SerializedName("valcodevicename")
        @Expose
        private String valcodevicename;
        /**
         * Both limits are plain Integers, and this class makes no comparison between them and any
         * other setting.
         */
        @SerializedName("maxrilhevarreg")
        @Expose
        private Integer maxrilhevarreg;
        @SerializedName("maxrilhevarcoil")
        @Expose
        private Integer maxrilhevarcoil;
        /**
         * The hard reset timings are stored separately, and the class does not check how they
         * relate to each other.
         */
        @SerializedName("timeouthardreseton")
        @Expose
        private Integer timeouthardreseton;
        @SerializedName("timeouthardresetonwait")
        @Expose
        private Integer timeouthardresetonwait;
        @SerializedName("connretryhardresetoff")
        @Expose
        private Integer connretryhardresetoff;
        @SerializedName("reservedupg")
        @Expose
        private Integer reservedupg;
        /**
         * Held and returned as plain text like every other String setting. It is written back out
         * whenever this object is serialized.
         */
        @SerializedName("vpnpw")
        @Expose
        private String vpnpw;
        @SerializedName("routeruser")
        @Expose
        private String routeruser;
        @SerializedName("enablerouter")
        @Expose
        private Integer enablerouter;
        /**
         * Kept as a String, so a JSON number such as 8080 is read into "8080". Any conversion to a
         * numeric port happens outside this class.
         */
        @SerializedName("portwebssrvgui")
        @Expose
        private String portwebssrvgui;
        @SerializedName("instserialdevice")
        @Expose
        private String instserialdevice;
        @SerializedName("instserialdeviceset")
        @Expose
        private String instserialdeviceset;
        /**
         * The last mapped field. A new setting needs its own field with a matching SerializedName
         * key, plus Expose for any Gson instance that serializes only exposed fields.
         */
        @SerializedName("defaultseq")
        @Expose
        private String defaultseq;

        /**
         * Accessors follow neither the field order nor alphabetical order. When looking for one,
         * search by name rather than by position.
         */
        public Integer getAutocalibrator() {
            return autocalibrator;
        }

        /**
         * Setters store the argument unchanged and accept null. A null value is then left out of
         * JSON output unless the Gson instance was built with serializeNulls.
         */
        public void setAutocalibrator(Integer autocalibrator) {
            this.autocalibrator = autocalibrator;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public Integer getLogs() {
            return logs;
        }

        public void setLogs(Integer logs) {
            this.logs = logs;
        }

        /**
         * Returns null when the key was absent or null in the parsed JSON.
         */
        public Integer getSwitchonrestore() {
            return switchonrestore;
        }

        public void setSwitchonrestore(Integer switchonrestore) {
            this.switchonrestore = switchonrestore;
        }

        public Integer getInstrumentcode() {
            return instrumentcode;
        }

        public void setInstrumentcode(Integer instrumentcode) {
            this.instrumentcode = instrumentcode;
        }

        public String getInstrumentname() {
            return instrumentname;
        }

        public void setInstrumentname(String instrumentname) {
            this.instrumentname = instrumentname;
        }

        public String getInstrumentplugin() {
            return instrumentplugin;
        }

        public void setInstrumentplugin(String instrumentplugin) {
            this.instrumentplugin = instrumentplugin;
        }

        public String getSerialnumber() {
            return serialnumber;
        }

        public void setSerialnumber(String serialnumber) {
            this.serialnumber = serialnumber;
        }

        /**
         * The address text is not validated, so an empty or malformed value is kept as is.
         */
        public String getModbusslaveip() {
            return modbusslaveip;
        }

        public void setModbusslaveip(String modbusslaveip) {
            this.modbusslaveip = modbusslaveip;
        }

        public Integer getModbusslaveenron() {
            return modbusslaveenron;
        }

        public void setModbusslaveenron(Integer modbusslaveenron) {
            this.modbusslaveenron = modbusslaveenron;
        }

        /**
         * Callers that need a primitive must handle null first, for example by falling back to a
         * default of their own.
         */
        public Integer getModbusslaveport() {
            return modbusslaveport;
        }

        public void setModbusslaveport(Integer modbusslaveport) {
            this.modbusslaveport = modbusslaveport;
        }

        public Integer getModbusslaveid() {
            return modbusslaveid;
        }

        public void setModbusslaveid(Integer modbusslaveid) {
            this.modbusslaveid = modbusslaveid;
        }

        public Integer getModbusmasterport() {
            return modbusmasterport;
        }

        public void setModbusmasterport(Integer modbusmasterport) {
            this.modbusmasterport = modbusmasterport;
        }

        public String getMeasuremode() {
            return measuremode;
        }

        public void setMeasuremode(String measuremode) {
            this.measuremode = measuremode;
        }

        public String getModbusrs232device() {
            return modbusrs232device;
        }

        public void setModbusrs232device(String modbusrs232device) {
            this.modbusrs232device = modbusrs232device;
        }

        public String getModbusrs232set() {
            return modbusrs232set;
        }

        public void setModbusrs232set(String modbusrs232set) {
            this.modbusrs232set = modbusrs232set;
        }

        /**
         * Returns whatever integer the JSON held. This class gives no meaning to particular
         * values.
         */
        public Integer getModbusrs232type() {
            return modbusrs232type;
        }

        public void setModbusrs232type(Integer modbusrs232type) {
            this.modbusrs232type = modbusrs232type;
        }

        public Integer getMultipoint() {
            return multipoint;
        }

        public void setMultipoint(Integer multipoint) {
            this.multipoint = multipoint;
        }

        public String getDefaultcalib() {
            return defaultcalib;
        }

        public void setDefaultcalib(String defaultcalib) {
            this.defaultcalib = defaultcalib;
        }

        public Integer getValcotimeoutpos() {
            return valcotimeoutpos;
        }

        public void setValcotimeoutpos(Integer valcotimeoutpos) {
            this.valcotimeoutpos = valcotimeoutpos;
        }

        public String getValcodeviceset() {
            return valcodeviceset;
        }

        public void setValcodeviceset(String valcodeviceset) {
            this.valcodeviceset = valcodeviceset;
        }

        public Integer getValcochrdelay() {
            return valcochrdelay;
        }

        public void setValcochrdelay(Integer valcochrdelay) {
            this.valcochrdelay = valcochrdelay;
        }

        public Integer getValcowaitanswertm() {
            return valcowaitanswertm;
        }

        public void setValcowaitanswertm(Integer valcowaitanswertm) {
            this.valcowaitanswertm = valcowaitanswertm;
        }

        public Integer getValcorxinterchartout() {
            return valcorxinterchartout;
        }

        public void setValcorxinterchartout(Integer valcorxinterchartout) {
            this.valcorxinterchartout = valcorxinterchartout;
        }

        /**
         * Same null rule as the other Integer settings: unboxing an absent value throws.
         */
        public Integer getModbusinstrumentlog() {
            return modbusinstrumentlog;
        }

        public void setModbusinstrumentlog(Integer modbusinstrumentlog) {
            this.modbusinstrumentlog = modbusinstrumentlog;
        }

        public Integer getMeasuretimeout() {
            return measuretimeout;
        }

        public void setMeasuretimeout(Integer measuretimeout) {
            this.measuretimeout = measuretimeout;
        }

        public Integer getConnretryhardresetoff() {
            return connretryhardresetoff;
        }

        public void setConnretryhardresetoff(Integer connretryhardresetoff) {
            this.connretryhardresetoff = connretryhardresetoff;
        }

        public Integer getTimeouthardreseton() {
            return timeouthardreseton;
        }

        public void setTimeouthardreseton(Integer timeouthardreseton) {
            this.timeouthardreseton = timeouthardreseton;
        }

        public Integer getTimeouthardresetonwait() {
            return timeouthardresetonwait;
        }

        public void setTimeouthardresetonwait(Integer timeouthardresetonwait) {
            this.timeouthardresetonwait = timeouthardresetonwait;
        }

        public String getGuimode() {
            return guimode;
        }

        public void setGuimode(String guimode) {
            this.guimode = guimode;
        }

        /**
         * Any integer value is accepted as is, including zero and negatives.
         */
        public Integer getWebcoreport() {
            return webcoreport;
        }

        public void setWebcoreport(Integer webcoreport) {
            this.webcoreport = webcoreport;
        }

        public String getRilhevaplantid() {
            return rilhevaplantid;
        }

        public void setRilhevaplantid(String rilhevaplantid) {
            this.rilhevaplantid = rilhevaplantid;
        }

        public String getRilhevahttpadd() {
            return rilhevahttpadd;
        }

        public void setRilhevahttpadd(String rilhevahttpadd) {
            this.rilhevahttpadd = rilhevahttpadd;
        }

        public Integer getRilhevaenabled() {
            return rilhevaenabled;
        }

        public void setRilhevaenabled(Integer rilhevaenabled) {
            this.rilhevaenabled = rilhevaenabled;
        }

        public Integer getLpsenablepnt() {
            return lpsenablepnt;
        }

        public void setLpsenablepnt(Integer lpsenablepnt) {
            this.lpsenablepnt = lpsenablepnt;
        }

        public String getLpsdeviceset() {
            return lpsdeviceset;
        }

        public void setLpsdeviceset(String lpsdeviceset) {
            this.lpsdeviceset = lpsdeviceset;
        }

        public Integer getLpsrxinterchartout() {
            return lpsrxinterchartout;
        }

        public void setLpsrxinterchartout(Integer lpsrxinterchartout) {
            this.lpsrxinterchartout = lpsrxinterchartout;
        }

        public Integer getLpschrdelay() {
            return lpschrdelay;
        }

        public void setLpschrdelay(Integer lpschrdelay) {
            this.lpschrdelay = lpschrdelay;
        }

        public Integer getLpswaitanswertm() {
            return lpswaitanswertm;
        }

        public void setLpswaitanswertm(Integer lpswaitanswertm) {
            this.lpswaitanswertm = lpswaitanswertm;
        }

        public Integer getCmdanswertype() {
            return cmdanswertype;
        }

        public void setCmdanswertype(Integer cmdanswertype) {
            this.cmdanswertype = cmdanswertype;
        }

        public Integer getMaxrilhevarcoil() {
            return maxrilhevarcoil;
        }

        public void setMaxrilhevarcoil(Integer maxrilhevarcoil) {
            this.maxrilhevarcoil = maxrilhevarcoil;
        }

        public Integer getMaxrilhevarreg() {
            return maxrilhevarreg;
        }

        public void setMaxrilhevarreg(Integer maxrilhevarreg) {
            this.maxrilhevarreg = maxrilhevarreg;
        }

        public Integer getEnablerouter() {
            return enablerouter;
        }

        public void setEnablerouter(Integer enablerouter) {
            this.enablerouter = enablerouter;
        }

        /**
         * Returns the stored text reference directly; no copy or masking is applied.
         */
        public String getVpnpw() {
            return vpnpw;
        }

        public void setVpnpw(String vpnpw) {
            this.vpnpw = vpnpw;
        }

        public String getRouteruser() {
            return routeruser;
        }

        public void setRouteruser(String routeruser) {
            this.routeruser = routeruser;
        }

        /**
         * Returns text, so callers compare it as a String or parse it themselves. For example,
         * Integer.parseInt on "8080" gives 8080, and the same call throws NumberFormatException
         * for an empty string.
         */
        public String getPortwebssrvgui() {
            return portwebssrvgui;
        }

        public void setPortwebssrvgui(String portwebssrvgui) {
            this.portwebssrvgui = portwebssrvgui;
        }

        public String getBasehtmlpages() {
            return basehtmlpages;
        }

        public void setBasehtmlpages(String basehtmlpages) {
            this.basehtmlpages = basehtmlpages;
        }

        public Integer getSamplingtime() {
            return samplingtime;
        }

        public void setSamplingtime(Integer samplingtime) {
            this.samplingtime = samplingtime;
        }

        public Integer getSamplingtimeonerr() {
            return samplingtimeonerr;
        }

        public void setSamplingtimeonerr(Integer samplingtimeonerr) {
            this.samplingtimeonerr = samplingtimeonerr;
        }

        public String getDisplayenable() {
            return displayenable;
        }

        public void setDisplayenable(String displayenable) {
            this.displayenable = displayenable;
        }

        public String getTokenexpiration() {
            return tokenexpiration;
        }

        public void setTokenexpiration(String tokenexpiration) {
            this.tokenexpiration = tokenexpiration;
        }

        /**
         * Returns null, not zero, when the key was absent from the JSON.
         */
        public Integer getDbautoreset() {
            return dbautoreset;
        }

        public void setDbautoreset(Integer dbautoreset) {
            this.dbautoreset = dbautoreset;
        }

        public String getInstserialdeviceset() {
            return instserialdeviceset;
        }

        public void setInstserialdeviceset(String instserialdeviceset) {
            this.instserialdeviceset = instserialdeviceset;
        }

        public Integer getWarnigsdblog() {
            return warnigsdblog;
        }

        public void setWarnigsdblog(Integer warnigsdblog) {
            this.warnigsdblog = warnigsdblog;
        }

        /**
         * Stored and returned unchanged; this class attaches no behaviour to it.
         */
        public Integer getReservedupg() {
            return reservedupg;
        }

        public void setReservedupg(Integer reservedupg) {
            this.reservedupg = reservedupg;
        }

        public String getDevportalpe() {
            return devportalpe;
        }

        public void setDevportalpe(String devportalpe) {
            this.devportalpe = devportalpe;
        }

        public String getUpsdevice() {
            return upsdevice;
        }

        public void setUpsdevice(String upsdevice) {
            this.upsdevice = upsdevice;
        }

        public String getInstserialdevice() {
            return instserialdevice;
        }

        public void setInstserialdevice(String instserialdevice) {
            this.instserialdevice = instserialdevice;
        }

        public String getDefaultseq() {
            return defaultseq;
        }

        public void setDefaultseq(String defaultseq) {
            this.defaultseq = defaultseq;
        }

        public String getModbusmasterip() {
            return modbusmasterip;
        }

        public void setModbusmasterip(String modbusmasterip) {
            this.modbusmasterip = modbusmasterip;
        }

        /**
         * The lps device name is kept apart from lpsdeviceset. Changing one does not update the
         * other.
         */
        public String getLpsdevicename() {
            return lpsdevicename;
        }

        public void setLpsdevicename(String lpsdevicename) {
            this.lpsdevicename = lpsdevicename;
        }

        public String getDefaultmth() {
            return defaultmth;
        }

        public void setDefaultmth(String defaultmth) {
            this.defaultmth = defaultmth;
        }

        public String getValcodevicename() {
            return valcodevicename;
        }

        public void setValcodevicename(String valcodevicename) {
            this.valcodevicename = valcodevicename;
        }

        /**
         * Getter and setter keep the field's exact spelling, so renaming them does not affect the
         * JSON key.
         */
        public String getIpaddrresspowersw() {
            return ipaddrresspowersw;
        }

        public void setIpaddrresspowersw(String ipaddrresspowersw) {
            this.ipaddrresspowersw = ipaddrresspowersw;
        }

        /**
         * The final accessor pair. Like the rest, it works on the field directly and has no side
         * effects beyond storing the value.
         */
        public String getDefaultsched() {
            return defaultsched;
        }

        public void setDefaultsched(String defaultsched) {
            this.defaultsched = defaultsched;
        }
    }
}
