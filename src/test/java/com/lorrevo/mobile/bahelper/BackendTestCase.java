package com.lorrevo.mobile.bahelper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.cache.BaHelperPrefs;
import com.lorrevo.mobile.bahelper.cache.UserInfoManager;
import com.lorrevo.mobile.bahelper.common.download.Downloader;
import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.datamodellib.cps.CpsBiz;
import com.lorrevo.mobile.bahelper.datamodellib.login.LoginBiz;
import com.lorrevo.mobile.bahelper.datamodellib.login.UserBean;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.utils.WSSettingUtils;
import com.lorrevo.network.IHttpEngine;
import com.lorrevo.network.impl.okhttp.OkHttpEngine;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.net.URL;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

/**
 * Base for tests that run the app against the backend stand-in (stubs/backend, backend.BackendServer).
 * Robolectric creates WSApplication from the manifest, so the network layer is set up as at app start.
 * The stand-in runs once per JVM on the port of the asset NetworkConfig_local.properties and is reset
 * to its seed data before each test. It is loaded through the system class loader, outside
 * Robolectric's sandboxes, so every sandbox talks to the same server and reads the same state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
    private static final String CONFIG_ASSET = "NetworkConfig_local.properties";
    private static final long START_TIMEOUT_MS = 180_000;
    public static final long TIMEOUT_MS = 20_000;

    @Before
    public void startBackend() throws Exception {
        int port = backendPort();
        String own = System.getProperty("backend.port");
        if (own != null) {
            // A parallel run takes its own port: the app is pointed at it the way the debug screen switches configs.
            String config = new String(readAsset(), "UTF-8").replace(":" + port, ":" + own);
            NetworkHelper.initConfig(RuntimeEnvironment.getApplication(), new ByteArrayInputStream(config.getBytes("UTF-8")));
            port = Integer.parseInt(own);
        }
        start(port);
        server("reset", new Class<?>[0]);
    }

    /**
     * Statics outlive a test in Robolectric's shared sandbox: BaHelperPrefs keeps the Application of
     * the first test that used it (so does the Downloader), and ButterKnife's click debounce stays
     * off for good when a test ends before the looper has run its re-enable.
     */
    @Before
    public void clearStaticsOfEarlierTests() throws Exception {
        BaHelperPrefs.context = RuntimeEnvironment.getApplication();
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        Field downloader = Downloader.class.getDeclaredField("instance");
        downloader.setAccessible(true);
        downloader.set(null, null);
        Field log = com.lorrevo.log.LogHelper.class.getDeclaredField("instance");
        log.setAccessible(true);
        log.set(null, null);
        // Screens of earlier tests stay subscribed to the app's static bus: a fresh bus keeps
        // their handlers from answering this test's events, as if they were closed.
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Ends what the test leaves running, as leaving the app would. Robolectric runs the main
     * looper's messages while it sets up the next test, before that test's application exists, so
     * a countdown tick or layout pass of a screen still open, or a late answer of the stand-in,
     * would fail the next test. The windows are closed (their views detach, which stops the
     * captcha countdown) and the answers still on their way are delivered now.
     */
    @After
    public void closeWindowsAndDeliverLateAnswers() throws Exception {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        deliverAnswers();
    }

    /** Runs the main looper until every request sent is answered and its answer handled. */
    public static void deliverAnswers() throws InterruptedException {
        Dispatcher http = ((OkHttpEngine) IHttpEngine.getEngine(1)).client.dispatcher(); // HttpEngine's OkHttp_Engine
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        do {
            for (int task = 0; task < 100 && !main.isIdle(); task++) main.runOneTask();
            Thread.sleep(10);
        } while ((http.runningCallsCount() + http.queuedCallsCount() > 0 || !main.isIdle())
                && System.currentTimeMillis() < end);
    }

    private static byte[] readAsset() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /** The port of the asset's "default" base URL, which the app's requests go to. */
    public static int backendPort() throws Exception {
        Properties config = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(CONFIG_ASSET)) {
            config.load(in);
        }
        return new URL(config.getProperty("default")).getPort();
    }

    /** Starts the stand-in unless it runs; another JVM (a parallel test run) may hold the port for a while: waits for it. */
    private static void start(int port) throws Exception {
        long end = System.currentTimeMillis() + START_TIMEOUT_MS;
        while (true) {
            try {
                server("start", new Class<?>[]{int.class}, port);
                return;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(500);
            }
        }
    }

    /** Signs in a seed employee the way LoginEmployeesFragment does (captcha, login, user type, UserCenter). */
    public static UserBean signInEmployee(String realName, String jobNumber, String mobile) throws Exception {
        Outcome<Object> captcha = new Outcome<>();
        LoginBiz.requestCaptcha(realName, jobNumber, mobile, captcha);
        captcha.succeeded();
        Outcome<UserBean> login = new Outcome<>();
        LoginBiz.login(realName, jobNumber, mobile, captchaFor(mobile), login);
        return keep(login.succeeded());
    }

    /** Signs in a seed shop user the way LoginNormalFragment does. */
    public static UserBean signInShop(String mobile) throws Exception {
        Outcome<Object> captcha = new Outcome<>();
        CpsBiz.sendCaptcha(mobile, captcha);
        captcha.succeeded();
        Outcome<UserBean> login = new Outcome<>();
        CpsBiz.login(mobile, captchaFor(mobile), login);
        return keep(login.succeeded());
    }

    /** Keeps the login as the app does; the profile of a user signed in before is gone, as signing out clears it. */
    private static UserBean keep(UserBean user) {
        UserInfoManager.getInstance().clearUserInfo();
        WSSettingUtils.setInt("user_type", user.role);
        UserCenter.login(user.userId, user.accessToken, user.alias);
        return user;
    }

    /** The captcha the stand-in last sent to this mobile (what the SMS would carry). */
    public static String captchaFor(String mobile) throws Exception {
        return (String) server("captchaFor", new Class<?>[]{String.class}, mobile);
    }

    /** Calls a static method of the stand-in, which runs outside Robolectric's sandboxes. */
    protected static Object server(String method, Class<?>[] types, Object... args) throws Exception {
        Class<?> server = ClassLoader.getSystemClassLoader().loadClass("backend.BackendServer");
        try {
            return server.getMethod(method, types).invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    /**
     * Runs the main looper until done holds. OkHttp answers on its own threads and ResponseDelivery
     * posts the callbacks to the main looper, which a paused Robolectric looper runs only when idled.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out after " + TIMEOUT_MS + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A callback that records how a request ended; {@link #await()} waits for it. */
    public static class Outcome<T> implements HttpEngine.CallBack<T> {
        public volatile boolean done;
        public boolean success;
        public BaseBean bean;
        public T result;
        public Exception error;

        @Override
        public void onSuccess(BaseBean baseBean, T result) {
            this.bean = baseBean;
            this.result = result;
            success = true;
            done = true;
        }

        @Override
        public void onFailure(BaseBean baseBean) {
            this.bean = baseBean;
            done = true;
        }

        @Override
        public void onError(Exception e) {
            error = e;
            done = true;
        }

        public Outcome<T> await() {
            BackendTestCase.await(() -> done);
            return this;
        }

        /** The result of a request that must have succeeded. */
        public T succeeded() {
            await();
            if (!success) {
                throw new AssertionError("Request failed: " + (error != null ? error
                        : bean == null ? "no answer" : bean.getCode() + " " + bean.getMsg()));
            }
            return result;
        }
    }
}
