/*
 * Gives singleton access to the greenDAO LocalEcgDao for ECG records held on the device. Besides
 * plain insert, update and delete, it adds lookups by fid or file name and filters on collect
 * time, remark and state. getInstance must be called first: it pulls the DaoSession from the
 * application class once, and every method then builds its query on that cached DAO.
 */
package com.meldafen.model.dbhelper;

import android.content.Context;

import com.meldafen.EcgApplication;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.model.gbean.DaoSession;
import com.meldafen.model.gbean.LocalEcg;
import com.meldafen.model.gbean.LocalEcgDao;

import java.util.Date;
import java.util.List;

public class LocalEcgDbHelper {
	private static LocalEcgDbHelper instance;
	private LocalEcgDao taskDetailDao;
	private static Context mContext;

	private LocalEcgDbHelper() {
	}

	/**
	 * Synchronized, so two threads racing on the first call cannot create two instances. Only the
	 * first caller's context is stored.
	 */
	public static synchronized LocalEcgDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocalEcgDbHelper();
			if (mContext == null) {
				mContext = context;
			}
			DaoSession daoSession = EcgApplication.getDaoSession(mContext);
			instance.taskDetailDao = daoSession.getLocalEcgDao();
		}
		return instance;
	}
	

	/**
	 * unique() returns null when no row has this fid, and throws if more than one row matches.
	 */
	public LocalEcg loadByEcgId(String fid) {
		return taskDetailDao.queryBuilder().where(LocalEcgDao.Properties.Fid.eq(fid)).unique();
	}
	
	public LocalEcg loadByEcgFileName(String fileName) {
		return taskDetailDao.queryBuilder().where(LocalEcgDao.Properties.FileName.eq(fileName)).unique();
	}

	public void insert(LocalEcg holter) {
		taskDetailDao.insert(holter);
	}

	public List<LocalEcg> loadAll() {
		return taskDetailDao.loadAll();
	}
	
	public void delete(LocalEcg holter) {
		taskDetailDao.delete(holter);
	}

	public void deleteAll() {
		taskDetailDao.deleteAll();
	}

	public void insertAll(List<LocalEcg> holterList) {
		taskDetailDao.insertInTx(holterList.toArray(new LocalEcg[holterList.size()]));
	}

	public void update(LocalEcg holter) {
		taskDetailDao.update(holter);
	}

	/**
	 * Matches rows whose collect time lies between date and the end date from
	 * DateUtils.getSortEndDate. Both bounds are included, as with SQL BETWEEN.
	 */
	public List<LocalEcg> sortByDate(Date date) {
		Date sortEndDate = DateUtils.getSortEndDate(date);
		return taskDetailDao.queryBuilder().where(LocalEcgDao.Properties.CollectTime.between(date, sortEndDate)).list();
	}

	public List<LocalEcg> sortByRemark(String remark) {
		// The remark is wrapped in % wildcards, so searching "run" matches a remark of "morning
		// run done". Any % or _ inside the remark also acts as a wildcard.
		return taskDetailDao.queryBuilder().where(LocalEcgDao.Properties.Remark.like("%" + remark + "%")).list();
	}

	/**
	 * Returns every row whose state column equals the given int, or an empty list when none match.
	 */
	public List<LocalEcg> queryLocalEcg(int state) {
		return taskDetailDao.queryBuilder().where(LocalEcgDao.Properties.State.eq(state)).list();
	}
}
