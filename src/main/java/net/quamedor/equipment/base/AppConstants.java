package net.quamedor.equipment.base;

/**
 * Names used by the detect-limit exports.
 */
public interface AppConstants {

    /**
     * Columns and row labels of a detect-limit table ("DL-" files). Data rows carry row number,
     * date, time and one value column named prefix + unit. The trailer rows put their label in the
     * first column and the detect limit, or the device serial number, in the second; that is the
     * layout FileStringUtils.getPrintDetectLimitCsvList reads back.
     */
    interface CsvColumn {
        String COLUMN_INDEX = Constants.Data.SERIAL_NUMBER_KEY;
        String COLUMN_SERIAL_NUMBER = Constants.Data.DATE_KEY;
        String COLUMN_TIME = Constants.Data.TIME_KEY;
        String COLUMN_TYPE_0_PREFIX = Constants.Data.TOTAL_HYDROCARBON_KEY;
        String COLUMN_TYPE_1_PREFIX = Constants.Data.METHANE_KEY;
        String COLUMN_TYPE_2_PREFIX = Constants.Data.UN_METHANE_TOTAL_HYDROCARBON_KEY;
        String LABEL_DETECT_LIMIT = Constants.Data.DETECT_LIMIT;
        String LABEL_DEVICE = Constants.Data.DEVICE_SERIAL_NUMBER_KEY;
    }
}
