/*
 * Checks the share screen end to end. It loads the user's share code and the share text from the
 * backend, stores the code as a preference, writes the share image, and builds four share rows.
 * The last row copies the text and the first shares it through the SDK. A "login" broadcast then
 * clears the session, starts the main screen and finishes.
 */
package com.welnotix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welnotix.R;
import com.welnotix.TestSupport;
import com.welnotix.utils.FileTool;
import com.welnotix.utils.PreferencesUtil;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** J19: the share code and share text from the server, copy, share to a platform; the login broadcast returns home. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * A phone of its own, so the backend user and share code belong to this test alone.
     */
    private static final String PHONE = "13800000019";

    @Test
    public void showsCodeAndTextCopiesSharesAndLeavesOnTheLoginBroadcast() {
        // There is no `@Before` here, so the reset and login happen inside the test.
        TestSupport.reset();
        TestSupport.login(PHONE);
        // Creates the folder the screen writes its share image into, which the file-size check
        // below depends on.
        new File(FileTool.url).mkdirs();
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The code arrives asynchronously; waiting on the view, then settling, lets the share text
        // request finish too.
        TestSupport.waitFor("share code", () -> a.shareCode.length() > 0);
        TestSupport.settle();
        String code = TestSupport.backend().user(PHONE).shareCode, text = TestSupport.backend().values().get("SHARE_TEXT");
        assertEquals(code, a.shareCode.getText().toString());
        assertEquals("邀请好友注册下单，好友可得10元优惠券，分享越多得越多", a.shareContent.getText().toString());
        // The screen also saves the code through `PreferencesUtil`, read back here from a fresh
        // instance.
        assertEquals(code, new PreferencesUtil(a).getPrivilege());
        assertEquals(4, a.mothLayout.getChildCount());
        assertEquals(new File(FileTool.url, "xcs_icon.jpg").getPath(), ShareActivity.TEST_IMAGE);
        assertTrue(new File(ShareActivity.TEST_IMAGE).length() > 0);

        // Row index 3 copies the server's share text to the clipboard.
        a.mothLayout.getChildAt(3).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Row index 0 shares through the SDK; its last share parameters must carry the same server
        // text.
        a.mothLayout.getChildAt(0).performClick();
        assertEquals("分享到QQ好友", ((TextView) a.mothLayout.getChildAt(0).findViewById(R.id.share_tofriend)).getText().toString());
        assertEquals(text, ShareSDK.getPlatform(QQ.NAME).getLastShareParams().getText());
        shadowOf(Looper.getMainLooper()).idle();

        // The broadcast is delivered on the main looper, so it is idled before the result is
        // checked.
        a.sendBroadcast(new Intent("login"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The session is cleared to an empty string on leaving.
        assertEquals("", new PreferencesUtil(a).getSession());
        assertTrue(a.isFinishing());
    }
}
