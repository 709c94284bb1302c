package com.welnotix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J20: a welnotix: link opens the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    @Test
    public void linkNamingAFunctionShowsTheUpdatePrompt() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("welnotix://order?id=7"));
        // Resolving through the package manager checks the manifest's intent filter, not just that
        // the class can be started.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(SchemeActivity.class.getName(), info.activityInfo.name);

        SchemeActivity a = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        // The dialog appears during `setup()`, so it can be read directly with no settling.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("系统更新", shadowOf(dialog).getTitle().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the button's posted work, the store intent and the finish, has
        // happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=com.welnotix"), shadowOf(a).getNextStartedActivity().getData());
        assertTrue(a.isFinishing());
    }

    @Test
    public void linkWithoutAFunctionShowsNothing() {
        Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("welnotix://?from=web"))).setup();
        // The link has a query but no host, which shows nothing.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void linksWithNothingAfterTheSchemeShowNothing() {
        // The first link has an empty host; the second parses as an opaque URI with no authority.
        // Neither shows a dialog.
        for (String link : new String[] {"welnotix://", "welnotix:order"}) {
            Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
            // The link is passed as the assertion message so a failure names which link showed a
            // dialog.
            assertNull(link, ShadowDialog.getLatestDialog());
        }
    }
}
