/*
 * Static query helpers over greenDAO DAOs that the caller passes in. Each method builds a
 * QueryBuilder on the given DAO, adds a time range, a key match or an IN filter, and then either
 * lists the rows or takes a single row. Time windows come from the current clock, adjusted with
 * java.util.Date setters that accept out-of-range fields and normalise them. No state is kept
 * between calls, and the only write is the transactional delete.
 */
package net.quamedor.equipment.db;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendao.entry.pyxis.ChromaData;
import net.quamedor.equipment.db.greendao.entry.pyxis.MeasureDate;
import net.quamedor.equipment.db.greendao.entry.pyxis.PyxisLinearCalibData;
import net.quamedor.equipment.db.greendaodemo.db.ChromaDataDao;
import net.quamedor.equipment.db.greendaodemo.db.MeasureDateDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.db.greendaodemo.db.PyxisLinearCalibDataDao;

import org.greenrobot.greendao.query.QueryBuilder;

public class PyxisDbManager {

    /**
     * The window runs from now minus one year up to a second reading of the clock, and rows come
     * back newest first.
     */
    public static List<MeasureDate> getLatestYearMeasureDateList(MeasureDateDao measureDao) {
        Date time = Calendar.getInstance().getTime();
        time.setYear(time.getYear() - 1);
        QueryBuilder<MeasureDate> builder = measureDao.queryBuilder();
        builder = builder.where(MeasureDateDao.Properties.Time.between(time, Calendar.getInstance().getTime()))
                .orderDesc(MeasureDateDao.Properties.Time);
        List<MeasureDate> list = builder.build().list();
        return list;
    }

    /**
     * 根据日期获取测量数据
     * @param date 日期，格式yyyy-MM-dd
     * @param isAsc true升序
     */
    public static List<PyxisData> getDataByDate(PyxisDataDao dataDao, String date, boolean isAsc) throws ParseException {
        // Parsing uses the default time zone, so the bounds are local midnight and 23:59:59 of
        // that day. A string that does not match the pattern throws ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date time = format.parse(date);
        time.setHours(0);
        time.setMinutes(0);
        time.setSeconds(0);
        // The string is parsed a second time so that end is its own Date object. Changing the
        // hours on time would otherwise move both bounds.
        Date end = format.parse(date);
        end.setHours(23);
        end.setMinutes(59);
        end.setSeconds(59);

        QueryBuilder<PyxisData> builder = dataDao.queryBuilder();
        builder.where(PyxisDataDao.Properties.Time.between(time, end));
        if (isAsc) {
            builder.orderAsc(PyxisDataDao.Properties.Time);
        }else {
            builder.orderDesc(PyxisDataDao.Properties.Time);
        }
        return builder.build().list();
    }

    public static PyxisData getDataByMeasureId(PyxisDataDao dataDao, String measureId){
        QueryBuilder<PyxisData> builder = dataDao.queryBuilder();
        // limit(1) stops unique() from throwing when several rows share the measure id. unique()
        // returns null when no row matches.
        builder = builder.where(PyxisDataDao.Properties.MeasureId.eq(measureId)).limit(1);
        return builder.build().unique();
    }

    //最新的一条数据
    public static PyxisData getLatestData(PyxisDataDao dataDao){
        QueryBuilder<PyxisData> builder = dataDao.queryBuilder().limit(1);
        // The builder only assembles the SQL when the query runs, so limit before orderDesc still
        // yields the newest row. On an empty table the result is null.
        return builder.orderDesc(PyxisDataDao.Properties.Time).unique();
    }

    public static List<PyxisData> getAllData(PyxisDataDao dataDao){
        // No ordering is requested, so rows come back in whatever order the database returns them.
        return dataDao.queryBuilder().build().list();
    }

    public static List<PyxisData> getLastHourDataList(PyxisDataDao dataDao){
        Date time = Calendar.getInstance().getTime();
        // Date normalises a negative hour, so at 00:30 this becomes 23:30 of the previous day.
        time.setHours(time.getHours() - 1);
        QueryBuilder<PyxisData> builder = dataDao.queryBuilder();
        builder = builder.where(PyxisDataDao.Properties.Time.between(time, Calendar.getInstance().getTime()));
        return builder.build().list();
    }

    public static void deleteDataByMeasureTimeList(PyxisDataDao dataDao, List<String> measureTimeList) {
        // Matching rows are loaded first and then removed together in one transaction by
        // deleteInTx.
        List<PyxisData> matchingRows = dataDao.queryBuilder()
                .where(PyxisDataDao.Properties.MeasureTime.in(measureTimeList)).build().list();
        dataDao.deleteInTx(matchingRows);
    }

    public static List<ChromaData> getChromaDataByMeasureId(ChromaDataDao chromaDataDao, String measureId) {
        return chromaDataDao.queryBuilder()
                .where(ChromaDataDao.Properties.MeasureId.eq(measureId))
                .orderAsc(ChromaDataDao.Properties.Time).build().list();
    }

    public static PyxisLinearCalibData getLinearCalibDataByMethodName(PyxisLinearCalibDataDao calibDataDao, String methodName) {
        // The unique index on METHOD_NAME allows at most one match. The result is null when
        // nothing is stored for that name.
        return calibDataDao.queryBuilder()
                .where(PyxisLinearCalibDataDao.Properties.MethodName.eq(methodName))
                .limit(1).build().unique();
    }
}
