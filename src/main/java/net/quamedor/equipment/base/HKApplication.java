/*
 * Application object that sets up shared resources when the process starts. It configures the
 * library, opens the greenDAO database and session, creates the service and vibrator handles,
 * starts the X5 web core, and makes a cached thread pool and a main-thread Handler. Last, it seeds
 * a default user if the user table is empty. Other code reaches all this through the static
 * getInstance or getContext and the getters, which return null until onCreate has set their
 * values.
 */
package net.quamedor.equipment.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.tencent.smtt.sdk.QbSdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.bradania.library.develop.utils.security.Base64Util;
import net.quamedor.equipment.db.DatabaseHelper;
import net.quamedor.equipment.db.greendao.entry.UserData;
import net.quamedor.equipment.db.greendaodemo.db.AppDaoMaster;
import net.quamedor.equipment.db.greendaodemo.db.AppDaoSession;
import net.quamedor.equipment.db.greendaodemo.db.UserDataDao;
import net.quamedor.equipment.service.AppService;

public class HKApplication extends MultiDexApplication {
    /**
     * Assigned in onCreate only after the init calls, so getInstance and getContext return null to
     * any code those calls run.
     */
    static HKApplication instance;
    ExecutorService executor = null;
    private AppDaoSession daoSession;
    private UserDataDao userDataDao;
    /**
     * Created in initServices and shared with locationService.
     */
    public AppService appService;
    /** The same location client as appService, under the name the older screens read. */
    public AppService locationService;
    public Vibrator mVibrator;
    private SQLiteDatabase database;
    private AppDaoMaster daoMaster;
    /**
     * Handler() binds to the looper of the thread that builds it, which is the main thread for an
     * Application, so posted work runs on the UI thread.
     */
    private Handler handler = new Handler();



    private void initX5() {
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean result) {
                Log.d("app", " onViewInitFinished is " + result);
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("app", " onCoreInitFinished");
            }
        };
        // The callback only logs the outcome, and nothing here waits on it.
        QbSdk.initX5Environment(getApplicationContext(), callback);
    }

    private void initDemoDatabase() {
        AppDaoMaster.DevOpenHelper helper = new AppDaoMaster.DevOpenHelper(this, "huakong.db");
        SQLiteDatabase db = helper.getWritableDatabase();
        AppDaoMaster daoMaster = new AppDaoMaster(db);
        daoSession = daoMaster.newSession();
    }
    private void initServices(){
        appService = new AppService(getApplicationContext());
        locationService = appService;
        mVibrator =
                (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        SDKInitializer. initialize(getApplicationContext());
    }

    private void initLibraries(){
        com.bradania.library.AppHolder.LibraryConfig.init(this);
        com.bradania.library.AppHolder.LibraryConfig.setDebug(false);
        com.bradania.library.AppHolder.LibraryConfig.start();
    }

    private void initDatabase(){
        // Set before the database is opened, so the migration helper's debug output covers any
        // migration done while opening.
        MigrationHelper.DEBUG = true;
        // regular SQLite database
        DatabaseHelper helper = new DatabaseHelper(this, "huakong.db", null);
        database = helper.getWritableDatabase();
        daoMaster = new AppDaoMaster(database);
        // The session made here is what getDaoSession returns and what the seeding step in
        // onCreate reads.
        daoSession = daoMaster.newSession();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: initDatabase must run before the user seeding at the end of this method,
        // which reads daoSession.
        initLibraries();
        initDatabase();
        initServices();
        initX5();
        cn.com.norvotro.utils.AppUtils.getInstance().init(this);
        instance = this;
        // The pool is unbounded, and getExecutor and getCachedThreadPool both return this same
        // instance.
        executor = Executors.newCachedThreadPool();
        userDataDao = daoSession.getUserDataDao();
        // Seeding runs only on an empty user table, so existing accounts are never touched and the
        // default row is added only once.
        if (userDataDao.loadAll().size()>0){
            return;
        }else{
            UserData userData = new UserData();
            userData.setUserName("admin");
            // Stored encoded through Base64Util, never in plain form.
            userData.setPassword(Base64Util.encode("admin"));
            userDataDao.insert(userData);
        }

    }

    public static HKApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public ExecutorService getCachedThreadPool() {
        return executor;
    }

    public AppDaoSession getDaoSession() {
        return daoSession;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public Handler getHandler() {
        return handler;
    }
}
