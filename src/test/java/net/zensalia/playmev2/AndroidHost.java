package net.zensalia.playmev2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import net.zensalia.playmev2.media.MusicService;
import net.zensalia.playmev2.media.MusicServiceControler;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.soundcloud.SoundCloudServer;

/**
 * Does the parts of Android that Robolectric leaves undone for this app, as a device would: binds
 * MusicService for real (its binder reaches the app's ServiceConnection), delivers each started
 * service intent to MusicService.onStartCommand, and tells the media player the length of each
 * stream (read from the WAV header the SoundCloud stand-in serves). It holds no app logic.
 */
public class AndroidHost {

    /**
     * Runs before Robolectric creates PlayMe: starts the SoundCloud stand-in on this machine and
     * points the app's setting at it.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            System.setProperty("robolectric.bindRealServices", "true");
            System.setProperty("playme.api.root", SoundCloudServer.start().root());
        }
    }

    /**
     * Call first in each test: lets the app bind its service. Each test is a new process for the
     * app, but Robolectric keeps library singletons: the EventBus (with the last test's service and
     * screens on it) and Glide (with its bitmaps) are dropped before the service is created.
     */
    public static Application start() {
        try {
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowMediaPlayer.setMediaInfoProvider(dataSource ->
                new ShadowMediaPlayer.MediaInfo(streamDuration(dataSource), 0));
        idle();
        return RuntimeEnvironment.getApplication();
    }

    public static MusicService service() {
        return MusicServiceControler.getInstance().getMusicService();
    }

    /**
     * Runs what is due on the main thread and delivers the started service intents.
     */
    public static void idle() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service().onStartCommand(intent, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lets time pass on the main thread, delivering started service intents.
     */
    public static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        idle();
    }

    /**
     * Idles until the condition holds, while network answers arrive; fails after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in 10 s");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static int streamDuration(DataSource dataSource) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            try (InputStream in = new URL((String) field.get(dataSource)).openStream()) {
                ByteBuffer header = ByteBuffer.wrap(in.readNBytes(44)).order(ByteOrder.LITTLE_ENDIAN);
                return (int) (header.getInt(40) * 1000L / header.getInt(28));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
