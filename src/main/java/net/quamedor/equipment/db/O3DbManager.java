/*
 * Reads and deletes O3Data rows through a caller-supplied greenDAO O3DataDao; both helpers are
 * static and keep no state of their own.
 */
package net.quamedor.equipment.db;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendaodemo.db.O3DataDao;

public class O3DbManager {

    public static List<O3Data> getAllData(O3DataDao o3DataDao) {
        QueryBuilder<O3Data> qb = o3DataDao.queryBuilder();
        Query<O3Data> query = qb.build();
        return query.list();
    }

    /**
     * Loads every row whose Time value appears in measureTimeList, then deletes exactly those
     * entities together in one transaction through deleteInTx.
     */
    public static void deleteDataByTime(O3DataDao o3DataDao, List<String> measureTimeList) {
        QueryBuilder<O3Data> qb = o3DataDao.queryBuilder();
        Query<O3Data> query = qb.where(O3DataDao.Properties.Time.in(measureTimeList)).build();
        List<O3Data> result = query.list();
        o3DataDao.deleteInTx(result);
    }
}
