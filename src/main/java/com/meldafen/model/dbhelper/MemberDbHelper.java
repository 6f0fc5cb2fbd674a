/*
 * Exposes the greenDAO MemberDao through a synchronized singleton for storing member rows: lookup
 * by fid, load all, and single or batch insert, update and delete. getInstance must be called
 * before any other method, because it caches the DAO taken from the application's DaoSession.
 */
package com.meldafen.model.dbhelper;

import android.content.Context;

import com.meldafen.EcgApplication;
import com.meldafen.core.utils.WLoger;
import com.meldafen.model.gbean.DaoSession;
import com.meldafen.model.gbean.Member;
import com.meldafen.model.gbean.MemberDao;

import java.util.List;

public class MemberDbHelper {
	private static MemberDbHelper instance;
	private MemberDao taskDetailDao;
	private static Context mContext;

	private MemberDbHelper() {
	}

	public static synchronized MemberDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MemberDbHelper();
			if (mContext == null) {
				mContext = context;
			}
			DaoSession daoSession = EcgApplication.getDaoSession(mContext);
			instance.taskDetailDao = daoSession.getMemberDao();
		}
		return instance;
	}
	

	/**
	 * Returns null if no member has this fid; unique() throws if several members do.
	 */
	public Member findMemberByFid(int fid){
		return taskDetailDao.queryBuilder().where(MemberDao.Properties.Fid.eq(fid)).unique();
	}

	public List<Member> loadAll() {
		// loadAll runs twice here: once only to log the row count, and again to build the returned
		// list.
		WLoger.debug("size:" + taskDetailDao.loadAll().size());
		return taskDetailDao.loadAll();
	}

	public void insert(Member member) {
		taskDetailDao.insert(member);
	}

	public void delete(Member member) {
		taskDetailDao.delete(member);
	}

	public void deleteAll() {
		taskDetailDao.deleteAll();
	}

	public void insertAll(List<Member> familyMembers) {
		taskDetailDao.insertInTx(familyMembers.toArray(new Member[familyMembers.size()]));
	}

	public void update(Member familyMember) {
		taskDetailDao.update(familyMember);
	}
}
