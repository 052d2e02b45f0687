/*
 * Gives the O3 export columns one set of names, mostly by aliasing the
 * EquipmentConfig.ExportHeader labels so both lists stay in step.
 */
package net.quamedor.equipment.base;

import com.bradania.library.develop.utils.other.ResourceHelper;

import net.quamedor.equipment.R;

/**
 * Column names of exported tables.
 */
public interface Keys {

    /**
     * Columns of the handheld O3 export; the same labels as EquipmentConfig.ExportHeader.
     */
    interface O3Export {
        String INDEX = EquipmentConfig.ExportHeader.SERIAL_NUMBER_HEADER;
        String NAME = EquipmentConfig.ExportHeader.NAME_HEADER;
        /**
         * The only label taken from string resources; as an interface constant it is read once,
         * when O3Export is first initialised, so a later locale change does not update it.
         */
        String CHANNEL = ResourceHelper.getStringRes(R.string.text_channel);
        String PLACE = EquipmentConfig.ExportHeader.PLACE_HEADER;
        String DATE = EquipmentConfig.ExportHeader.DATE_HEADER;
        String TIME = EquipmentConfig.ExportHeader.DATA_TIME_HEADER;
        String O3_UG_M3 = EquipmentConfig.ExportHeader.CONCENTRATION_UG_M3_HEADER;
        String O3_NMOL_MOL = EquipmentConfig.ExportHeader.CONCENTRATION_NMOL_MOL_HEADER;
        String TEMPERATURE = EquipmentConfig.ExportHeader.AIR_CHAMBER_TEMPERATURE_HEADER;
        String PRESSURE = EquipmentConfig.ExportHeader.AIR_CHAMBER_PRESSURE_HEADER;
    }
}
