package com.peldarel.dsair;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldarel.dsair.comm.FSMStatus;
import com.peldarel.dsair.comm.FSMWorker;
import com.peldarel.dsair.comm.SocketClient;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.common.Preferences;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.apache.mina.core.session.IoSession;
import org.junit.After;
import org.junit.Before;

/**
 * Robolectric keeps the app's static state between tests: each test starts like a fresh process.
 */
public abstract class AppTestCase {

    @Before
    public void freshProcess() throws Exception {
        OpenHelperManager.setHelper(null);
        setStatic(Preferences.class, "instance", null);
        Configs.isNewVersion = null;
        Configs.isNeedUpdate = null;
        Configs.GATEWAY_OR_SERVER = true;
        FSMWorker.status = FSMStatus.SYS_INIT;
    }

    @After
    public void closeConnection() throws Exception {
        Configs.isAppFinish = true;
        IoSession session = (IoSession) getStatic(SocketClient.class, "session");
        if (session != null) {
            session.closeNow().awaitUninterruptibly();
        }
        setStatic(SocketClient.class, "session", null);
        setStatic(SocketClient.class, "instance", null);
    }

    /** Runs the main looper until the condition holds; replies arrive on network threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static Object getStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
