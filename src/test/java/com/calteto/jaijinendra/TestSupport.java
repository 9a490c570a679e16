package com.calteto.jaijinendra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calteto.jaijinendra.RadioService.RadioManager;
import com.calteto.jaijinendra.RadioService.RadioService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the tests and RunApp need of the system: the stream, the bound service, a server. */
public final class TestSupport {

    /**
     * Registers the stream with the media player stand-in (an hour long, ready after 100 ms),
     * creates RadioService and lets bindService hand out its binder, as the system would.
     * RadioManager's one instance is cleared first: each test has a new application.
     */
    public static RadioService startRadio() throws Exception {
        // Both names must be static fields of RadioManager. A renamed field throws
        // NoSuchFieldException, and an instance field can't be set on null.
        for (String name : new String[] {"instance", "service"}) {
            Field field = RadioManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.getString(R.string.radioURL)),
                new ShadowMediaPlayer.MediaInfo(3600000, 100));
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        // Any bindService call for this component gets this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RadioService.class), service.onBind(null));
        return service;
    }

    public static void idle(Duration duration) {
        // Advances the paused main looper's clock, running every task due within the duration.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The page of that type among those the activity's ViewPager has made. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not made");
    }

    /** Runs the main looper until the condition holds: answers arrive from OkHttp's threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 400 rounds of 25 ms, about 10 s. The condition is checked again after the loop,
        // so a last-moment success still passes.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** A server answering the ads and newspapers calls, set as the app's api.url. */
    public static MockWebServer server(final MockResponse ads, final MockResponse papers) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any path that does not end in getAdsMobbs gets the papers answer. The same
                // response object is returned for every matching call.
                return request.getPath().endsWith("getAdsMobbs") ? ads : papers;
            }
        });
        server.start();
        // The property stays set in this JVM after the test, until something overwrites it.
        System.setProperty("api.url", server.url("/").toString());
        return server;
    }

    public static MockResponse json(String body) {
        return new MockResponse().setBody(body).setHeader("Content-Type", "application/json");
    }
}
