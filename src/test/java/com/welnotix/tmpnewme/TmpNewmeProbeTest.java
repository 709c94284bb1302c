package com.welnotix.tmpnewme;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welnotix.TestSupport;
import com.welnotix.app.API;
import com.welnotix.ui.activity.UserSettingActivity;

import org.apache.http.HttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpNewmeProbeTest {
    @Test
    public void probe() {
        TestSupport.reset();
        TestSupport.login("13800000099");
        final StringBuffer log = new StringBuffer();
        TestSupport.backend().user("13800000099").profile.put("familyname", "X");
        final UserSettingActivity a = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        try { TestSupport.waitFor("x", () -> ((android.widget.EditText) a.findViewById(com.welnotix.R.id.user_setting_familyname)).length() > 0); log.append("ACT ok "); } catch (AssertionError e) { log.append("ACT TIMEOUT "); }
        for (int i = 0; i < 3; i++) {
            final int n = i;
            API.post("http://api.appservice.example/user/getAccountInfo.shtml", new AsyncHttpResponseHandler() {
                public void sendResponseMessage(HttpResponse r) throws java.io.IOException { log.append(n).append("resp:" + Thread.currentThread().getName() + Thread.currentThread().isInterrupted() + " "); super.sendResponseMessage(r); }
                public void onStart() { log.append(n).append("start "); }
                public void onFinish() { log.append(n).append("finish "); }
                public void onSuccess(String s) { log.append(n).append("ok "); }
                public void onFailure(Throwable t, String s) { log.append(n).append("fail:").append(t).append(' '); }
            });
            try { TestSupport.waitFor("x", () -> log.indexOf(n + "finish") >= 0); } catch (AssertionError e) { log.append(n).append("TIMEOUT "); }
        }
        System.out.println("DBG " + log);
    }
}
