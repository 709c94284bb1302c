/*
 * Checks the account settings screen opened after login. It loads the family name, salutation and
 * preference from the backend's live profile map. It replaces the avatar through the album popup
 * and picker, submits the edited names, then starts the Me screen and finishes. The test reads the
 * same map afterwards, so fields it did not edit must keep their loaded values.
 */
package com.welnotix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.welnotix.R;
import com.welnotix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

/** J17: the account info loads, is edited with a new avatar and submitted; after login it goes on to Me. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
    /**
     * A phone of its own for this test's backend user.
     */
    private static final String PHONE = "13800000017";

    @Test
    public void accountInfoLoadsIsEditedWithANewAvatarAndSubmitted() throws Exception {
        // There is no `@Before` here, so the reset and login happen in the test before the profile
        // is seeded.
        TestSupport.reset();
        TestSupport.login(PHONE);
        Map<String, String> profile = TestSupport.backend().user(PHONE).profile;
        profile.put("familyname", "王");
        profile.put("salutation", "小王");
        profile.put("preference", "川菜");
        // The "login" extra opens the screen as it appears after logging in, which after saving
        // goes on to Me.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class).putExtra("login", "login");
        UserSettingActivity a = Robolectric.buildActivity(UserSettingActivity.class, start).setup().get();
        // Loading is asynchronous, so the test waits until the family name field has text.
        TestSupport.waitFor("account info", () -> a.familyNameEdit.length() > 0);
        assertEquals("个人资料", a.tvTitle.getText().toString());
        assertEquals("王", a.familyNameEdit.getText().toString());
        // The salutation is loaded into `innerName`, while `aliasName` is saved as the nickname.
        assertEquals("小王", a.innerName.getText().toString());
        assertEquals("川菜", a.fondEdit.getText().toString());

        // avatar from the album: PhotoTopWindow's row, the picker's answer, the upload
        a.setingHeadImageView.performClick();
        ArrayList<View> rows = new ArrayList<>();
        // The latest popup is the photo chooser that the avatar tap opened; its album row is found
        // by its text.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(rows, "本地相册", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        // Writes a real 40×30 PNG for the picker to return, so the upload has image data.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestSupport.settle();

        a.familyNameEdit.setText("张");
        a.aliasName.setText("阿张");
        // Submitting is done through the completion layout, not a toolbar view.
        a.findViewById(R.id.complete_layout).performClick();
        TestSupport.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张", profile.get("familyname"));
        assertEquals("阿张", profile.get("nickname"));
        // The preference was not edited, so it must come back unchanged from the loaded form.
        assertEquals("川菜", profile.get("preference"));
        assertNotNull(TestSupport.backend().picture(profile.get("imageid")));
        // After saving from the login path the screen starts Me, then finishes itself.
        assertEquals(MeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
