/*
 * Checks the profile editor reached from the Me screen, and opened after a login. The backend's
 * profile map is live, so the tests seed it before opening the screen and read it after saving.
 * The main test opens the editor from Me, loads the fields, replaces the avatar through the album
 * picker, saves, and hands the result back to Me. Two more tests cover saving after the profile
 * download fails and refusing a save without a sex.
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
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.welnotix.R;
import com.welnotix.TestSupport;
import com.welnotix.backend.Backend;

import org.junit.Before;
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

/** J5: the profile loads, the user edits it, changes the avatar and saves; a missing sex is refused. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    /**
     * A phone of its own, logged in by `setUp` before every test.
     */
    private static final String PHONE = "13800000005";

    @Before
    public void setUp() {
        // Reset must come before login, or the login would be cleared again.
        TestSupport.reset();
        TestSupport.login(PHONE);
    }

    @Test
    public void profileLoadsIsEditedWithANewAvatarAndSaved() throws Exception {
        // This is the backend's own map, so the `put` calls are what the screen loads and what the
        // save overwrites.
        Map<String, String> profile = TestSupport.backend().user(PHONE).profile;
        profile.put("familyname", "王");
        profile.put("sex", "1");
        profile.put("age", "00后");
        profile.put("occupation", "教师");
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        TestSupport.settle();
        me.findViewById(R.id.iv_me_user_avatar).performClick();
        // Me opens the profile for a result; that same intent is later used to deliver the result
        // back.
        Intent toProfile = shadowOf(me).getNextStartedActivityForResult().intent;
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, toProfile).setup().get();
        TestSupport.settle();
        assertEquals("王", a.etFamilyName.getText().toString());
        // The spinner shows the stored age band by its item value.
        assertEquals("00后", a.spinner.getSelectedItem());
        assertEquals("教师", a.etCareer.getText().toString());

        // avatar from the album: PhotoTopWindow's row, the picker's answer, the upload
        a.civAvatar.performClick();
        // The avatar tap opens a popup whose rows are found by their text, since the test has no
        // direct handle to them.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ArrayList<View> rows = new ArrayList<>();
        popup.getContentView().findViewsWithText(rows, "本地相册", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40×30 PNG is written, so the screen can decode and upload an actual image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker as if the user chose that file, which starts the avatar upload.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestSupport.settle();

        // Choosing male changes the stored sex from "1" to "0", as asserted below.
        a.btnMale.performClick();
        a.etFamilyName.setText("张");
        a.etCareer.setText("厨师");
        a.tvRight.performClick();
        TestSupport.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张", profile.get("familyname"));
        assertEquals("0", profile.get("sex"));
        assertEquals("厨师", profile.get("occupation"));
        // The age stays as loaded, because only the name, sex and career were changed.
        assertEquals("00后", profile.get("age"));
        assertEquals(ImageView.ScaleType.CENTER_CROP, a.civAvatar.getScaleType());
        // The saved profile's image id must point to a picture the backend actually received.
        assertNotNull(TestSupport.backend().picture(profile.get("imageid")));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // Passing the editor's result back to Me makes Me show the new family name.
        shadowOf(me).receiveResult(toProfile, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        TestSupport.settle();
        assertEquals("张", me.tvUserName.getText().toString());
    }

    /** The profile did not load: saving from Me still goes back with the saved profile. */
    @Test
    public void savingFromMeAfterAFailedProfileDownloadGoesBack() {
        // The profile download now fails with a 500, so the form starts empty.
        TestSupport.backend().answer("/user/getAccountInfo.shtml", 500, "<h1>HTTP Status 500</h1>");
        // "MePage" marks the editor as opened from Me, which still leads back with a result after
        // saving.
        Intent fromMe = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("fromPage", "MePage");
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, fromMe).setup().get();
        TestSupport.settle();
        a.btnMale.performClick();
        a.etFamilyName.setText("赵");
        a.tvRight.performClick();
        TestSupport.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("赵", TestSupport.backend().user(PHONE).profile.get("familyname"));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /** After a first login from a booking the profile is empty: saving without a sex is refused, then it goes back. */
    @Test
    public void savingWithoutSexIsRefusedThenTheSavedProfileGoesBack() {
        // The "login" extra, with "OrderPage" as the origin, opens the editor as after a first
        // login from a booking.
        Intent afterLogin = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("login", "login").putExtra("fromPage", "OrderPage");
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, afterLogin).setup().get();
        TestSupport.settle();
        a.etFamilyName.setText("李");
        a.tvRight.performClick();
        TestSupport.settle();
        assertEquals("请选择您的性别", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request, so the update endpoint was never called.
        assertEquals(0, TestSupport.backend().calls("/user/updateAccountInfo.shtml"));

        // With a sex chosen the same save succeeds and the screen closes.
        a.btnFemale.performClick();
        a.tvRight.performClick();
        TestSupport.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
