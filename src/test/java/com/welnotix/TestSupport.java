package com.welnotix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnotix.app.API;
import com.welnotix.app.AppController;
import com.welnotix.backend.Backend;
import com.welnotix.model.LoginInfo;
import com.welnotix.utils.PreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What every job test shares: the backend replacement (stubs/server, {@link Backend}) started once per JVM,
 * {@link #reset()} of its data and of the app's static state before each test, waiting on the paused main looper
 * for HTTP replies ({@link #waitFor}, {@link #settle()}), and a logged-in phone ({@link #login}).
 */
public final class TestSupport {

    /**
     * System properties are JVM-wide, unlike the statics of this class, so each sandbox can reach
     * the server another one started.
     */
    private static final String RUNNING = "welnotix.backend";
    private static Backend backend;
    /**
     * Runs app.API's requests and keeps each until the next reset: loopj 1.4.4 reaches a reply's handler through a
     * weak reference only, so a garbage collection before the paused main looper runs the reply would drop it.
     */
    private static final List<Runnable> sent = Collections.synchronizedList(new ArrayList<Runnable>());
    /**
     * Ten threads, fixed, on an unbounded queue. clientBusy reads its active count and queue.
     */
    private static final ThreadPoolExecutor REQUESTS = new ThreadPoolExecutor(10, 10, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
        @Override
        public Future<?> submit(Runnable request) {
            // Kept before submitting, so the request is referenced before it can run.
            sent.add(request);
            return super.submit(request);
        }
    };

    private TestSupport() {
    }

    /**
     * The running backend. Started on first use; Robolectric keeps one sandbox (so this class's statics) per config,
     * and a server another sandbox started is closed first, so one holds the ports.
     */
    public static synchronized Backend backend() {
        if (backend == null) {
            try {
                Object running = System.getProperties().get(RUNNING);
                if (running instanceof AutoCloseable) ((AutoCloseable) running).close();
                backend = new Backend().start();
                // Stored so a sandbox started later can close this server.
                System.getProperties().put(RUNNING, backend);
                // the first TLS handshake of the JVM is slow; make it here, not inside a test's first settle()
                for (String url : new String[] {"https://pic.kitchen-app.example/k101.jpg", "http://pic.kitchen-app.example/k101.jpg"}) {
                    try (InputStream in = new URL(url).openStream()) {
                        // Reads each body to the end so the whole exchange completes here.
                        while (in.read() >= 0) { }
                    }
                }
            } catch (Exception e) {
                throw new AssertionError("backend did not start", e);
            }
        }
        return backend;
    }

    /** Fresh server data; no session on app.API's static client, its preferences on this test's app, empty; logged out. */
    public static void reset() {
        backend().reset();
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the preferences are empty before the test starts.
        app.getSharedPreferences("com.welnotix", Context.MODE_PRIVATE).edit().clear().commit();
        try {
            Field client = API.class.getDeclaredField("client");
            client.setAccessible(true);
            ((AsyncHttpClient) client.get(null)).removeHeader("Authorization");
            ((AsyncHttpClient) client.get(null)).setThreadPool(REQUESTS);
            // Releases the previous test's requests and the handlers they hold.
            sent.clear();
            Field prefs = API.class.getDeclaredField("preferencesUtil");
            prefs.setAccessible(true);
            // Binds app.API to this test's application instead of a previous one.
            prefs.set(null, new PreferencesUtil(app));
            // ButterKnife's clicks stay off when the last test ended before its queued re-enable ran
            Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppController.isLogin = false;
        // the ImageLoader singleton keeps the first test's app and cache directory
        ImageLoader.getInstance().destroy();
        AppController.initImageLoader(app);
    }

    /** Idles the main looper until cond holds; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before idling, so one that already holds returns without
        // running the looper.
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            idle();
        }
    }

    /**
     * Idles the main looper until it has nothing to run, app.API's client has no request queued or running, no
     * request is being served and no reply went out for 300 ms; fails after 10 s.
     */
    public static void settle() {
        // seen starts at -1, which served never equals, so the first pass always counts as
        // activity and the 300 ms quiet window starts after it.
        long end = System.currentTimeMillis() + 10000, quietSince = 0, seen = -1;
        while (true) {
            idle();
            // a reply handled by idle() may have sent the next request (held by the client's pool until answered),
            // and a reply answered meanwhile waits on the main looper
            boolean busy = clientBusy() || !shadowOf(Looper.getMainLooper()).isIdle();
            long now = System.currentTimeMillis(), served = backend().served();
            // A change in served means a reply went out since the last pass.
            if (busy || served != seen || backend().inFlight() > 0) {
                seen = served;
                quietSince = now;
            } else if (now - quietSince >= 300) {
                return;
            }
            if (now > end) throw new AssertionError("HTTP replies still arriving after 10 s");
        }
    }

    /** Logs the phone in on the backend and stores the login message and session as LoginActivity does; returns the session. */
    public static String login(String phone) {
        // The code comes from the backend itself, so no SMS step is needed.
        String code = backend().sendCode(phone), session = backend().login(phone, code);
        LoginInfo info = new LoginInfo();
        info.setCode(code);
        info.setPhone(phone);
        PreferencesUtil prefs = new PreferencesUtil(RuntimeEnvironment.getApplication());
        prefs.saveLoginMessage(new Gson().toJson(info));
        prefs.saveSession(session);
        AppController.isLogin = true;
        return session;
    }

    private static boolean clientBusy() {
        return REQUESTS.getActiveCount() > 0 || !REQUESTS.getQueue().isEmpty();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // The sleep lets the request threads and the server make progress between looper
            // passes. It also spaces the polls.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
