/*
 * Checks screens that need no login and no server. The help screen steps through eight local HTML
 * pages, and the message and family-member screens open with their titles; the family-member
 * screen's add button starts the member editor.
 */
package com.meldafen.ui;

import static com.meldafen.ProgramRun.click;
import static com.meldafen.ProgramRun.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.meldafen.ProgramRun;
import com.meldafen.R;
import com.meldafen.ui.activity.FamilyMemberActivity;
import com.meldafen.ui.activity.HelpActivity;
import com.meldafen.ui.activity.MessageActivity;
import com.meldafen.ui.activity.UserInfoManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The help pages, the message screen and the family-member screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void helpPagesThroughItsEightPages() throws Exception {
        HelpActivity help = ProgramRun.start(HelpActivity.class, null);
        WebView web = (WebView) help.findViewById(R.id.web_info);
        View next = help.findViewById(R.id.btn_next);
        assertEquals("file:///android_asset/html/help/help1.html", shadowOf(web).getLastLoadedUrl());
        // After each next click the WebView must point at the following page. Opening the matching
        // asset proves the page exists, since AssetManager.open throws when it does not.
        for (int page = 2; page <= 8; page++) {
            click(next);
            assertEquals("file:///android_asset/html/help/help" + page + ".html", shadowOf(web).getLastLoadedUrl());
            help.getAssets().open("html/help/help" + page + ".html").close();
        }
        // Page 8 is the last, so the next button is hidden once it is shown.
        assertEquals(View.GONE, next.getVisibility());
    }

    @Test
    public void messageAndFamilyMemberScreensOpen() throws Exception {
        MessageActivity message = ProgramRun.start(MessageActivity.class, null);
        assertEquals("消息", ((TextView) message.findViewById(R.id.tv_title)).getText().toString());
        FamilyMemberActivity family = ProgramRun.start(FamilyMemberActivity.class, null);
        assertEquals("亲友列表", ((TextView) family.findViewById(R.id.tv_title)).getText().toString());
        click(family.findViewById(R.id.ibtn_add_member));
        assertEquals(UserInfoManageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
