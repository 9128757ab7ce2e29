package com.jalrolix.app.megujarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrolix.app.megujarat.Activities.LoginActivity;

import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import apiserver.ApiServer;

/**
 * What the host does around the app in these tests: the stand-in API server on this machine,
 * the upload service run when the app starts it, and the main looper idled until a result shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;
    protected Application app;

    /**
     * The upload service holds the app's delegates only weakly, and this JVM collects far more
     * often than a device, so its map of them is swapped for this one, which also holds them.
     */
    static class HeldDelegates extends ConcurrentHashMap<String, WeakReference<UploadStatusDelegate>> {
        final List<UploadStatusDelegate> held = new ArrayList<UploadStatusDelegate>();

        @Override
        public WeakReference<UploadStatusDelegate> put(String uploadId, WeakReference<UploadStatusDelegate> delegate) {
            held.add(delegate.get());
            return super.put(uploadId, delegate);
        }
    }

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(ApiServer.PORT);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        UploadService.INITIAL_RETRY_WAIT_TIME = 0;
        Field delegates = UploadService.class.getDeclaredField("uploadDelegates");
        delegates.setAccessible(true);
        if (!(delegates.get(null) instanceof HeldDelegates)) {
            Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeType.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            Object base = unsafeType.getMethod("staticFieldBase", Field.class).invoke(unsafe, delegates);
            Object offset = unsafeType.getMethod("staticFieldOffset", Field.class).invoke(unsafe, delegates);
            unsafeType.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, base, offset, new HeldDelegates());
        }
        ((HeldDelegates) delegates.get(null)).held.clear();
    }

    /** Runs started services and idles the main looper until done holds, for 10 s at most. */
    protected void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
    }

    protected void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits for the next screen that the app starts, checks its class and starts it. */
    protected <T extends Activity> T awaitScreen(Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    protected void awaitRows(final ListView list, final int count) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }

    /** LoginActivity as the launcher intent of the manifest starts it. */
    protected LoginActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    protected LoginActivity signIn(String userName, String password) {
        LoginActivity login = launch();
        type(login, R.id.userName, userName);
        type(login, R.id.password, password);
        login.findViewById(R.id.signIn).performClick();
        return login;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("userIDPreference", Application.MODE_PRIVATE);
    }

    /** Stores a user as a sign-in does. */
    protected void signedIn(String userID) {
        prefs().edit().putString("userID", userID).putString("isKit", "2").commit();
    }

    /** Whether the latest dialog that the app showed is still up. */
    protected static boolean dialogShowing() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    protected static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
