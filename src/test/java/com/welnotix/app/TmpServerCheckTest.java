package com.welnotix.app;

import static org.junit.Assert.*;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welnotix.TestSupport;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpServerCheckTest {
    @Before public void setUp() { TestSupport.reset(); }
    static String[] post(String url, RequestParams p) {
        final String[] reply = new String[2];
        API.post(url, p, new AsyncHttpResponseHandler() {
            @Override public void onSuccess(String c) { reply[0] = c; }
            @Override public void onFailure(Throwable e, String c) { reply[1] = String.valueOf(c); }
        });
        TestSupport.waitFor("reply", () -> reply[0] != null || reply[1] != null);
        return reply;
    }
    @Test public void uploadAndProfile() throws Exception {
        TestSupport.login("13800000002");
        File f = File.createTempFile("upload", ".png");
        byte[] png = TestSupport.backend().picture("k101");
        try (OutputStream o = new FileOutputStream(f)) { o.write(png); }
        RequestParams p = new RequestParams();
        p.put("1", new FileInputStream(f), "1.png");
        String[] r = post("http://upload.app.example/user/uploadServlet", p);
        System.out.println("UPLOAD " + r[0] + " / " + r[1]);
        String id = com.welnotix.utils.JsonTools.jsonToBaseDate(r[0]).getMessage();
        assertArrayEquals(png, TestSupport.backend().picture(id));
        RequestParams q = new RequestParams(); q.put("familyname", "王"); q.put("imageid", id);
        System.out.println("UPDATE " + post("http://api.app.example/user/updateAccountInfo.shtml", q)[0]);
        assertEquals("王", TestSupport.backend().user("13800000002").profile.get("familyname"));
        long t = System.currentTimeMillis(); TestSupport.settle(); System.out.println("settle ms " + (System.currentTimeMillis() - t));
    }
    @Test public void secondTestStillWorks() {
        RequestParams q = new RequestParams(); q.put("mobile", "13800000003");
        System.out.println("CODE " + post("https://api.app.example/public/sendMessageVc.shtml", q)[0]);
        assertNotNull(TestSupport.backend().lastCode("13800000003"));
        String[] r = post("https://api.service.example/user/getAccountInfo.shtml", new RequestParams());
        assertTrue(r[1].contains("HTTP Status 403"));
    }
}
