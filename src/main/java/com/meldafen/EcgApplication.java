/*
 * Application subclass that, when the process starts, caches the application context and resources
 * in static fields, installs the crash handler, starts the task manager and registers crash
 * reporting. Other code reads the cached context and resources through the two static getters,
 * which return null until onCreate has run. It opens the local greenDAO database through
 * getDaoSession.
 */
package com.meldafen;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.meldafen.core.exception.CrashHandler;
import com.meldafen.model.gbean.DaoMaster;
import com.meldafen.model.gbean.DaoSession;
import com.meldafen.task.TasksManager;
import com.tencent.bugly.crashreport.CrashReport;

public class EcgApplication extends MyApplication {
    /**
     * Both statics are filled once in onCreate and are null before that, so code must not call
     * context() or resources() before Application.onCreate has run.
     */
    private static Context ctx;
    private static Resources res;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so holding it in a static field
        // does not pin any activity.
        ctx = getApplicationContext();
        res = ctx.getResources();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        TasksManager.onStart();

        /***** Bugly初始化 *****/
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    public static Context context() {
        return ctx;
    }

    public static Resources resources() {
        return res;
    }

    /*****************
     * 获取greenDao操作句柄
     **********************/
    /**
     * @param context 上下文
     * @Description: 打开EcgMonitor.db并返回新的DaoSession
     */
    public static DaoSession getDaoSession(Context context) {
        // 此DevOpenHelper类用于方便使用GreenDAO，你可以根据须要添加相应代码，不使用GreenDao也能够继承 SQLiteOpenHelper 类
        DaoMaster.DevOpenHelper mHelper = new DaoMaster.DevOpenHelper(context, "EcgMonitor.db", null);
        // 获取可写数据库
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // 注意：DaoMaster可以管理多个sqlit数据库文件,每个数据库文件使用一个DaoSession对象，
        DaoMaster mDaoMaster = new DaoMaster(db);
        // 但请注意：多个DaoSession对象不能同时进行数据库操作，并且要记住每次节使用完后用DaoSession.clear();清空实体
        return mDaoMaster.newSession();
    }
}
