/*
 * Runs LocalEcgDbHelper and MemberDbHelper queries on a known set of four records and one member.
 * Both helpers are singletons taken from the application context; each table is emptied first so
 * the counts cover only the rows inserted here. Rows b and a are then updated and deleted, and the
 * counts after that depend on those steps in this order.
 */
package com.meldafen.model.dbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.meldafen.core.utils.DateUtils;
import com.meldafen.model.gbean.LocalEcg;
import com.meldafen.model.gbean.Member;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The queries the list screens, the download and the doctor-result poller run, through the
 * program's own helpers on the EcgMonitor.db tables.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalEcgDbHelperTest {

    /**
     * A local time on a day of one fixed month with seconds and milliseconds cleared, so times at
     * 00:00 and 23:59 sit exactly at the edges of a day.
     */
    private static Date at(int day, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(2016, Calendar.MARCH, day, hour, minute, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * A record with only the fields these queries use.
     */
    private static LocalEcg ecg(String fid, String fileName, Date collectTime, String remark, int state) {
        LocalEcg ecg = new LocalEcg();
        ecg.setFid(fid);
        ecg.setFileName(fileName);
        ecg.setCollectTime(collectTime);
        ecg.setRemark(remark);
        ecg.setState(state);
        return ecg;
    }

    @Test
    public void recordsAreFoundByFidNameDayRemarkAndState() {
        Context ctx = RuntimeEnvironment.getApplication();
        LocalEcgDbHelper db = LocalEcgDbHelper.getInstance(ctx);
        // Emptying first makes the counts below independent of rows a singleton database kept from
        // earlier use.
        db.deleteAll();
        db.insert(ecg("0", "a.png", at(8, 0, 0), "胸闷", 0));
        db.insert(ecg("0", "b.png", at(8, 23, 59), "", 1));
        db.insert(ecg("17", "c.png", at(9, 0, 0), "运动后胸闷", 1));
        // The four rows straddle the 8th: a and b fall on the 8th, c starts the 9th and d ends the
        // 7th; d's remark is null.
        db.insert(ecg("18", "d.png", at(7, 23, 59), null, 2));

        assertEquals("c.png", db.loadByEcgId("17").getFileName());
        assertNull(db.loadByEcgId("99"));
        assertEquals("17", db.loadByEcgFileName("c.png").getFid());
        assertNull(db.loadByEcgFileName("x.png"));

        // The 8th's range holds a at 00:00 and b at 23:59, but neither c at the 9th's midnight nor
        // d on the 7th, so 2 rows.
        List<LocalEcg> day = db.sortByDate(DateUtils.convertDatePickDate("2016", "03", "08"));
        assertEquals(2, day.size());
        // Remark search matches text inside the remark: the first term is in a's and c's remarks,
        // giving 2, the second only in c's, giving 1; the null and empty remarks match neither.
        assertEquals(2, db.sortByRemark("胸闷").size());
        assertEquals(1, db.sortByRemark("运动").size());
        // State 1 holds b and c.
        assertEquals(2, db.queryLocalEcg(1).size());

        // Un-uploaded rows share fid "0": an update by the row's own id changes only that row.
        LocalEcg b = db.loadByEcgFileName("b.png");
        b.setFid("20");
        b.setState(2);
        // The update must locate the row by its own id; by fid "0" it would also change a.
        db.update(b);
        assertEquals("b.png", db.loadByEcgId("20").getFileName());
        // b moved to state 2, leaving only c in state 1.
        assertEquals(1, db.queryLocalEcg(1).size());
        db.delete(db.loadByEcgFileName("a.png"));
        // Four rows less a leaves 3.
        assertEquals(3, db.loadAll().size());

        MemberDbHelper members = MemberDbHelper.getInstance(ctx);
        members.deleteAll();
        Member m = new Member();
        m.setFid(5);
        m.setName("张三");
        members.insert(m);
        // Members are looked up by their int fid; an unknown fid gives null.
        assertEquals("张三", members.findMemberByFid(5).getName());
        assertNull(members.findMemberByFid(6));
    }
}
