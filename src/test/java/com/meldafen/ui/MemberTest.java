/*
 * Drives the family-member screens under Robolectric against StubServer. Each UI step is checked
 * both on screen and in the account JSON that StubServer reports back. setUp registers a fresh
 * account, keeps the patientId from the registration reply and logs in, so the member list starts
 * with one row, the account holder. listShowing and save are the waits that keep the steps in
 * order. The list must have rebuilt its rows before a row is clicked, and the editor must have
 * finished before the server state is read.
 */
package com.meldafen.ui;

import static com.meldafen.ProgramRun.click;
import static com.meldafen.ProgramRun.nextStarted;
import static com.meldafen.ProgramRun.text;
import static com.meldafen.ProgramRun.type;
import static com.meldafen.ProgramRun.waitFor;
import static com.meldafen.ProgramRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldafen.ProgramRun;
import com.meldafen.R;
import com.meldafen.StubServer;
import com.meldafen.ui.activity.MemberManageActivity;
import com.meldafen.ui.activity.UserInfoManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Family members, adding and editing a member's profile (UserInfoManageActivity). */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own generated
     * account and the family lists of the two tests never mix.
     */
    private final String account = ProgramRun.newAccount();
    private int patientId;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
        patientId = new JsonParser().parse(StubServer.registerAccount(account, "pw1")).getAsJsonObject().get("patientId").getAsInt();
        ProgramRun.login(account, "pw1");
    }

    /**
     * Reads the family array as StubServer holds it now, so the assertions see what the screens
     * saved and not only what the list displays.
     */
    private JsonArray family() {
        return new JsonParser().parse(StubServer.account(account)).getAsJsonObject().getAsJsonArray("family");
    }

    /**
     * Waits on both counts because the adapter can already hold the new data before the ListView
     * has created its child views, and callers use getChildAt right after this returns.
     */
    private static ListView listShowing(final Activity a, final int rows) throws Exception {
        final ListView list = (ListView) a.findViewById(R.id.lv_member);
        waitFor(() -> list.getAdapter().getCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /**
     * The save runs asynchronously. Waiting for the editor to finish before reading the toast
     * makes the latest toast belong to this save.
     */
    private static void save(final UserInfoManageActivity edit) throws Exception {
        click(edit.findViewById(R.id.btn_save));
        waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addEditAndDeleteMembers() throws Exception {
        ActivityController<MemberManageActivity> controller = Robolectric.buildActivity(MemberManageActivity.class).setup();
        MemberManageActivity members = controller.get();
        // One row at the start: the account holder registered in setUp.
        listShowing(members, 1);

        click(members.findViewById(R.id.ibtn_add_member));
        UserInfoManageActivity add = ProgramRun.start(UserInfoManageActivity.class, nextStarted());
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_birthday, "1980-05-06");
        click(add.findViewById(R.id.rb_male));
        type(add, R.id.et_height, "170");
        type(add, R.id.et_weight, "65");
        save(add);
        // Index 1 because index 0 is the account holder. A patientSex of 1 is what the click on
        // rb_male stored.
        JsonObject added = family().get(1).getAsJsonObject();
        assertEquals("张三", added.get("patientName").getAsString());
        assertEquals(170, added.get("height").getAsInt());
        assertEquals(1, added.get("patientSex").getAsInt());

        // Pausing and resuming the list screen makes it load again, which must now give two rows.
        controller.pause().resume();
        ListView list = listShowing(members, 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = nextStarted();
        // The edit intent carries the new member's fid, so reopening the same intent below loads
        // that same member.
        assertEquals(added.get("fid").getAsInt(), intent.getIntExtra("fid", 0));
        UserInfoManageActivity edit = ProgramRun.start(UserInfoManageActivity.class, intent);
        assertEquals("张三", text(edit, R.id.et_name));
        assertEquals("170", text(edit, R.id.et_height));
        type(edit, R.id.et_name, "张四");
        save(edit);
        assertEquals("张四", family().get(1).getAsJsonObject().get("patientName").getAsString());
        // A fresh editor built from the same intent shows the new name, so the rename reached
        // storage and was not only kept in the old screen.
        assertEquals("张四", text(ProgramRun.start(UserInfoManageActivity.class, intent), R.id.et_name));

        // Row 0 is the account holder, whose delete is refused with a toast. Row 1 is the added
        // member, whose delete brings both the adapter and the server family list back to one.
        click(list.getChildAt(0).findViewById(R.id.ll_delete));
        assertEquals("主账号不能删除！", ShadowToast.getTextOfLatestToast());
        click(list.getChildAt(1).findViewById(R.id.ll_delete));
        waitForToast("删除成功");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, family().size());
    }

    @Test
    public void chooseModeReturnsTheMember() throws Exception {
        // With KEY_CHOSE set, a row click hands the member back to the caller instead of opening
        // the editor.
        Intent intent = new Intent().putExtra(MemberManageActivity.KEY_CHOSE, true);
        MemberManageActivity members = ProgramRun.start(MemberManageActivity.class, intent);
        ListView list = listShowing(members, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(members.isFinishing());
        Intent result = shadowOf(members).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(members).getResultCode());
        // The only row is the account holder, so the result carries the registration's patientId
        // as fid and the account as the name.
        assertEquals(patientId, result.getIntExtra("fid", 0));
        assertEquals(account, result.getStringExtra("name"));
    }
}
