/*
 * Wraps the greenDAO CloudEcgDao in a lazily created, process-wide singleton, so callers can
 * insert, update and delete cloud ECG rows without touching the DaoSession. getInstance must run
 * first: it gets the session from the application class and caches the DAO that every other method
 * forwards to.
 */
package com.meldafen.model.dbhelper;

import android.content.Context;

import com.meldafen.EcgApplication;
import com.meldafen.model.gbean.CloudEcg;
import com.meldafen.model.gbean.CloudEcgDao;
import com.meldafen.model.gbean.DaoSession;

import java.util.List;

public class CloudEcgDbHelper {
	private static CloudEcgDbHelper instance;
	private CloudEcgDao taskDetailDao;
	private static Context mContext;

	private CloudEcgDbHelper() {
	}

	/**
	 * Only the context from the first call is kept. Later calls ignore their argument and return
	 * the same instance.
	 */
	public static CloudEcgDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CloudEcgDbHelper();
			if (mContext == null) {
				mContext = context;
			}
			DaoSession daoSession = EcgApplication.getDaoSession(mContext);
			instance.taskDetailDao = daoSession.getCloudEcgDao();
		}
		return instance;
	}

	public void insert(CloudEcg holter) {
		taskDetailDao.insert(holter);
	}

	public void delete(CloudEcg holter) {
		taskDetailDao.delete(holter);
	}

	public void deleteAll() {
		taskDetailDao.deleteAll();
	}

	/**
	 * The list is copied into an array so greenDAO can insert all rows in a single transaction.
	 */
	public void insertAll(List<CloudEcg> cloudLifePowerList) {
		taskDetailDao.insertInTx(cloudLifePowerList.toArray(new CloudEcg[cloudLifePowerList.size()]));
	}

	public void update(CloudEcg holter) {
		taskDetailDao.update(holter);
	}
}
