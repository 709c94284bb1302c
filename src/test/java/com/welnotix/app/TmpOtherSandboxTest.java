package com.welnotix.app;

import static org.junit.Assert.*;
import com.loopj.android.http.RequestParams;
import com.welnotix.TestSupport;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.welnotix.nothing")
public class TmpOtherSandboxTest {
    @Before public void setUp() { TestSupport.reset(); }
    @Test public void works() {
        RequestParams q = new RequestParams(); q.put("mobile", "13800000009");
        System.out.println("OTHER " + TmpServerCheckTest.post("https://api.app.example/public/sendMessageVc.shtml", q)[0] + " " + TestSupport.backend().getClass().getClassLoader());
    }
}
