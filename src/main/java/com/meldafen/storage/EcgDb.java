/*
 * Keeps ECG analysis results and ECG file records in two tables of one SQLite database file on the
 * device. Callers get the shared helper from getInstance and then call its insert, update, delete
 * and query methods. Each of those methods opens the database itself through getWritableDatabase
 * or getReadableDatabase. The query methods map cursor columns by position, so the column order in
 * onCreate must match the indices they read. Any version change wipes both tables through
 * onUpgrade.
 */
package com.meldafen.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meldafen.entity.AnalysisResultEntity;
import com.meldafen.entity.EcgFileInfo;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EcgDb extends SQLiteOpenHelper {
    public final static String ID = "id";
    /**
     * Each name is used both as a column in onCreate and as a key in ContentValues, so renaming a
     * value renames the column and needs a schema version bump.
     */
    public final static String NUMBERCODE = "numberCode";
    public final static String REPCODE = "repCode";
    public final static String PHPSESSID = "pHPSESSID";
    public final static String HEARTRATE = "heartRate";
    public final static String PWAVET = "pwaveT";
    public final static String QRSWAVET = "qRSwaveT";
    public final static String PWAVEAXIS = "pwaveAxis";
    public final static String TWAVEAXIS = "twaveAxis";
    public final static String PR = "pR";
    public final static String NORMALECG = "normalECG";
    public final static String QT = "qT";
    public final static String QTC = "qTc";
    public final static String DGRESULT = "dGSResult";
    public final static String ECGFILENAME = "ecgfileName";
    public final static String IMGPATH = "imgPath";
    public final static String NAME = "name";
    public final static String SEX = "sex";
    public final static String AGE = "age";
    public final static String IM_FLAG = "importantFlag";
    /**
     * Declared INTEGER in the schema and read back with getLong, though insertAnalysisResultEntity
     * writes it as text.
     */
    public final static String UPDATETIME = "updateTime";
    public final static String IMAGEPATH = "imagePath";

    private static final String FILE_INFOS_TABLE = "EcgFileInfos";

    private static final String ANALYSIS_RESULT_TABLE = "AnalysisResult";
    private static final String DATABASE_NAME = "ecg.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
     * deletes all stored rows.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * Lazily created shared helper handed out by getInstance.
     */
    private static EcgDb instance = null;

    public EcgDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The first call builds the helper from the given context; later calls return that same object
     * and ignore their context argument.
     */
    public static EcgDb getInstance(Context context) {
        if (instance == null) {
            instance = new EcgDb(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column positions are _id 0, numberCode 1 through age 18, importantFlag 19, fileCode
        // 20, doctorResult 21, isGetResult 22, drEcgCode 23 and updateTime 24. Both
        // analysis-result queries read by exactly these indices, so a new column must be appended
        // at the end or every index shifts. The second table's order is _id 0, fileName 1,
        // filePath 2, sumMinis 3, dateTime 4, localFilePath 5, importantFlag 6. IF NOT EXISTS lets
        // onUpgrade call this again safely after its drops.
        db.execSQL("CREATE TABLE IF NOT EXISTS '"
                + ANALYSIS_RESULT_TABLE + "'("
                + "'_id' INTEGER PRIMARY KEY ASC AUTOINCREMENT ,"
                + "'" + NUMBERCODE + "' TEXT ,"
                + "'" + REPCODE + "' TEXT ,"
                + "'" + PHPSESSID + "' TEXT ,"
                + "'" + HEARTRATE + "' TEXT ,"
                + "'" + PWAVET + "' TEXT ,"
                + "'" + QRSWAVET + "' TEXT ,"
                + "'" + PWAVEAXIS + "' TEXT ,"
                + "'" + TWAVEAXIS + "' TEXT ,"
                + "'" + PR + "' TEXT,"
                + "'" + NORMALECG + "' TEXT,"
                + "'" + QT + "' TEXT,"
                + "'" + QTC + "' TEXT,"
                + "'" + DGRESULT + "' TEXT,"
                + "'" + ECGFILENAME + "' TEXT,"
                + "'" + IMGPATH + "' TEXT,"
                + "'" + NAME + "' TEXT,"
                + "'" + SEX + "' TEXT,"
                + "'" + AGE + "' TEXT,"
                + "'" + IM_FLAG + "' INTEGER,"
                + "'fileCode" + "' TEXT,"
                + "'doctorResult" + "' TEXT,"
                + "'isGetResult" + "' INTEGER,"
                + "'drEcgCode" + "' TEXT,"
                + "'" + UPDATETIME + "' INTEGER);");

        //统计文件信息表
        db.execSQL("CREATE TABLE IF NOT EXISTS '"
                + FILE_INFOS_TABLE + "'("
                + "'_id' INTEGER PRIMARY KEY ASC AUTOINCREMENT ,"
                + "'fileName' TEXT ,"
                + "'filePath' TEXT ,"
                + "'sumMinis' INTEGER ,"
                + "'dateTime' TEXT ,"
                + "'localFilePath' TEXT ,"
                + "'importantFlag' INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done: both tables are dropped and rebuilt empty, so upgrading from
        // version 1 to 2 discards every saved result and file record.
        db.execSQL("DROP TABLE IF EXISTS " + ANALYSIS_RESULT_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + FILE_INFOS_TABLE);
        onCreate(db);
    }

    /**
     * fileCode, doctorResult and drEcgCode are not written here, so they stay NULL until set
     * through updateAnalysisResult.
     */
    public void insertAnalysisResultEntity(AnalysisResultEntity analysisResultEntity) {

        ContentValues values = new ContentValues();
        values.put(NUMBERCODE, analysisResultEntity.getNumberCode());
        values.put(REPCODE, analysisResultEntity.getRepCode());
        values.put(PHPSESSID, analysisResultEntity.getpHPSESSID());
        values.put(HEARTRATE, analysisResultEntity.getHeartRate());
        values.put(PWAVET, analysisResultEntity.getPwaveT());
        values.put(QRSWAVET, analysisResultEntity.getqRSwaveT());
        values.put(PWAVEAXIS, analysisResultEntity.getPwaveAxis());
        values.put(TWAVEAXIS, analysisResultEntity.getTwaveAxis());
        values.put(PR, analysisResultEntity.getpR());
        values.put(NORMALECG, analysisResultEntity.getNormalECG());
        values.put(QT, analysisResultEntity.getqT());
        values.put(QTC, analysisResultEntity.getqTc());
        values.put(DGRESULT, analysisResultEntity.getdGSResult());
        values.put(ECGFILENAME, analysisResultEntity.getEcgfileName());
        values.put(IMGPATH, analysisResultEntity.getImgPath());
        values.put(NAME, analysisResultEntity.getName());
        values.put(SEX, analysisResultEntity.getSex());
        values.put(AGE, analysisResultEntity.getAge());
        values.put(IM_FLAG, analysisResultEntity.getImportantFlag());
        values.put("isGetResult", analysisResultEntity.getIsGetResult());
        // getUpdateDate() must not return null, since toString is called on it. Integer-looking
        // text such as "12345" is stored as a number by the column's INTEGER affinity, which
        // getLong(24) then reads back.
        values.put(UPDATETIME, analysisResultEntity.getUpdateDate().toString());


        SQLiteDatabase db = getWritableDatabase();
        // insert returns the new _id, or -1 if the row could not be written, and that value
        // becomes the entity's id either way.
        analysisResultEntity.setId(db.insert(ANALYSIS_RESULT_TABLE, null, values));
        db.close();
    }

    /**
     * Each row is inserted as its own statement with no surrounding transaction, so a failure
     * partway leaves the earlier rows saved. Unlike insertFileInfo, localFilePath is not set, so
     * these rows keep it NULL. An empty list only opens and closes the database.
     */
    public void insertFileInfos(List<EcgFileInfo> fileInfos) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values;
        for (EcgFileInfo fileInfo : fileInfos) {
            values = new ContentValues();
            values.put("fileName", fileInfo.getFileName());
            values.put("filePath", fileInfo.getFilePath());
            values.put("sumMinis", fileInfo.getSumMinis());
            values.put("dateTime", fileInfo.getDateTime());
            values.put("importantFlag", fileInfo.getImportantFlag());
            db.insert(FILE_INFOS_TABLE, null, values);
        }
        db.close();
    }

    /**
     * Returns the generated _id, or -1 when the insert fails.
     */
    public long insertFileInfo(EcgFileInfo fileInfo) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fileName", fileInfo.getFileName());
        values.put("filePath", fileInfo.getFilePath());
        values.put("sumMinis", fileInfo.getSumMinis());
        values.put("dateTime", fileInfo.getDateTime());
        values.put("localFilePath", fileInfo.getLocalFilePath());
        values.put("importantFlag", fileInfo.getImportantFlag());
        long id = db.insert(FILE_INFOS_TABLE, null, values);
        db.close();
        return id;
    }

    /**
     * Only importantFlag and localFilePath are changed; the other columns keep their stored
     * values. The row is matched by getId(), and if no row has that _id nothing is updated.
     */
    public void updateFileInfo(EcgFileInfo fileInfo) {
        String where = " _id=?";
        ContentValues values = new ContentValues();
        values.put("importantFlag", fileInfo.getImportantFlag());
        values.put("localFilePath", fileInfo.getLocalFilePath());
        String[] whereValue = {String.valueOf(fileInfo.getId())};
        SQLiteDatabase db = getWritableDatabase();
        db.update(FILE_INFOS_TABLE, values, where, whereValue);
        db.close();
    }

    /**
     * A null id becomes the string "null" through String.valueOf, which matches no integer _id, so
     * nothing is deleted.
     */
    public void deleteFileInfo(Long id) {
        String where = " _id=?";
        String[] whereValue = {String.valueOf(id)};
        SQLiteDatabase db = getWritableDatabase();
        db.delete(FILE_INFOS_TABLE, where, whereValue);
        db.close();
    }

    /**
     * Rows are keyed by fileName, so when two rows share a name the one read later from the cursor
     * replaces the earlier one in the map.
     */
    public HashMap<String, EcgFileInfo> queryEcgFileInfos() {
        HashMap<String, EcgFileInfo> ecgFileInfos = new HashMap<String, EcgFileInfo>();
        EcgFileInfo fileInfo;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + FILE_INFOS_TABLE, new String[]{});
        while (cursor.moveToNext()) {
            fileInfo = new EcgFileInfo();
            fileInfo.setId(cursor.getLong(0));
            fileInfo.setFileName(cursor.getString(1));
            fileInfo.setFilePath(cursor.getString(2));
            fileInfo.setSumMinis(cursor.getInt(3));
            fileInfo.setDateTime(cursor.getString(4));
            fileInfo.setLocalFilePath(cursor.getString(5));
            fileInfo.setImportantFlag(cursor.getInt(6));
            ecgFileInfos.put(fileInfo.getFileName(), fileInfo);
        }
        cursor.close();
        return ecgFileInfos;
    }

    /**
     * The date is matched as a substring: a value x becomes the LIKE pattern "%x%", and any % or _
     * inside it also acts as a wildcard. A null date turns into the pattern "%null%".
     */
    public List<EcgFileInfo> queryEcgFileInfos(String date, String importantFlag) {
        List<EcgFileInfo> fileInfos = new ArrayList<EcgFileInfo>();
        EcgFileInfo fileInfo;
        SQLiteDatabase db = getReadableDatabase();
        // The flag is bound as text, but comparing it with the INTEGER-affinity importantFlag
        // column converts "1" to 1, so numeric strings still match.
        Cursor cursor = db.rawQuery("select * from " + FILE_INFOS_TABLE +
                " where dateTime like ? and " +
                "importantFlag=?", new String[]{"%" + date + "%", String.valueOf(importantFlag)});
        while (cursor.moveToNext()) {
            fileInfo = new EcgFileInfo();
            fileInfo.setId(cursor.getLong(0));
            fileInfo.setFileName(cursor.getString(1));
            fileInfo.setFilePath(cursor.getString(2));
            fileInfo.setSumMinis(cursor.getInt(3));
            fileInfo.setDateTime(cursor.getString(4));
            fileInfo.setLocalFilePath(cursor.getString(5));
            fileInfo.setImportantFlag(cursor.getInt(6));
            fileInfos.add(fileInfo);
        }
        cursor.close();
        return fileInfos;
    }

    /**
     * Returns every stored analysis result in cursor order.
     */
    public List<AnalysisResultEntity> queryAnalysisResultEntity() {
        List<AnalysisResultEntity> ecgAnalysisResultList = new ArrayList<AnalysisResultEntity>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;

        // Any exception is swallowed, so the caller gets the rows read so far, possibly none, with
        // no sign that the read failed.
        try {
            cursor = db.rawQuery("select * from " + ANALYSIS_RESULT_TABLE, new String[]{});
            while (cursor.moveToNext()) {
                AnalysisResultEntity entity = new AnalysisResultEntity();
                entity.setId(cursor.getLong(0));
                entity.setNumberCode(cursor.getString(1));
                entity.setRepCode(cursor.getString(2));
                entity.setpHPSESSID(cursor.getString(3));
                entity.setHeartRate(cursor.getString(4));
                entity.setPwaveT(cursor.getString(5));
                entity.setqRSwaveT(cursor.getString(6));
                entity.setPwaveAxis(cursor.getString(7));
                entity.setTwaveAxis(cursor.getString(8));
                entity.setpR(cursor.getString(9));
                entity.setNormalECG(cursor.getString(10));
                entity.setqT(cursor.getString(11));
                entity.setqTc(cursor.getString(12));
                entity.setdGSResult(cursor.getString(13));
                entity.setEcgfileName(cursor.getString(14));
                entity.setImgPath(cursor.getString(15));
                entity.setName(cursor.getString(16));
                entity.setSex(cursor.getString(17));
                entity.setAge(cursor.getString(18));
                entity.setImportantFlag(cursor.getInt(19));
                entity.setFileCode(cursor.getString(20));
                entity.setDoctorResult(cursor.getString(21));
                entity.setIsGetResult(cursor.getInt(22));
                entity.setDrEcgCode(cursor.getString(23));
                // updateTime is read as a long even though the insert wrote the text of
                // getUpdateDate().
                entity.setUpdateDate(cursor.getLong(24));
                ecgAnalysisResultList.add(entity);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return ecgAnalysisResultList;
    }


    /**
     * The argument is appended verbatim after the table name, so it must carry its own keyword,
     * for example "where isGetResult=0" or "order by _id desc". An empty string returns all rows.
     * It is not bound as a parameter, so any values inside it must already be quoted as SQL.
     */
    public List<AnalysisResultEntity> queryAnalysisResultEntitys(String where) {
        List<AnalysisResultEntity> ecgAnalysisResultList = new ArrayList<AnalysisResultEntity>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from " + ANALYSIS_RESULT_TABLE + " " + where, new String[]{});
            while (cursor.moveToNext()) {
                AnalysisResultEntity entity = new AnalysisResultEntity();
                entity.setId(cursor.getLong(0));
                entity.setNumberCode(cursor.getString(1));
                entity.setRepCode(cursor.getString(2));
                entity.setpHPSESSID(cursor.getString(3));
                entity.setHeartRate(cursor.getString(4));
                entity.setPwaveT(cursor.getString(5));
                entity.setqRSwaveT(cursor.getString(6));
                entity.setPwaveAxis(cursor.getString(7));
                entity.setTwaveAxis(cursor.getString(8));
                entity.setpR(cursor.getString(9));
                entity.setNormalECG(cursor.getString(10));
                entity.setqT(cursor.getString(11));
                entity.setqTc(cursor.getString(12));
                entity.setdGSResult(cursor.getString(13));
                entity.setEcgfileName(cursor.getString(14));
                entity.setImgPath(cursor.getString(15));
                entity.setName(cursor.getString(16));
                entity.setSex(cursor.getString(17));
                entity.setAge(cursor.getString(18));
                entity.setImportantFlag(cursor.getInt(19));
                entity.setFileCode(cursor.getString(20));
                entity.setDoctorResult(cursor.getString(21));
                entity.setIsGetResult(cursor.getInt(22));
                entity.setDrEcgCode(cursor.getString(23));
                entity.setUpdateDate(cursor.getLong(24));
                ecgAnalysisResultList.add(entity);
            }
        } catch (Exception e) {
            // A failed query or read is only logged, and the rows collected before the failure are
            // still returned.
            Log.w(e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return ecgAnalysisResultList;
    }


    /**
     * 更新
     */
    public void updateAnalysisResult(ContentValues values, String whereClause, String[] whereArgs) {

        // Keys in values must be column names, either the constants above or literals such as
        // "doctorResult". This method is the only one here that sets fileCode, doctorResult or
        // drEcgCode, and a null whereClause updates every row.
        SQLiteDatabase db = getWritableDatabase();
        db.update(ANALYSIS_RESULT_TABLE, values, whereClause, whereArgs);
        db.close();
    }

    /**
     * 删除
     */
    public void delAnalysisResult(String whereClause, String[] whereArgs) {
        // A null whereClause removes every analysis result; otherwise only the rows matching the
        // clause and its arguments are deleted.
        SQLiteDatabase db = getWritableDatabase();
        db.delete(ANALYSIS_RESULT_TABLE, whereClause, whereArgs);
        db.close();
    }
}
