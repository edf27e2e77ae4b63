package com.lorlatec.start;

import com.lorlatec.stubserver.TestServer;

import android.graphics.Bitmap;
import android.os.Environment;

import java.nio.ByteBuffer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Base of the app's tests: the stand-in server runs before the application reads its address.
 * Screens are measured and drawn with the real text and graphics, so a view's
 * size and a PNG are what a user sees.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    @BeforeClass
    public static void startServer() {
        TestServer.ensureStarted();
    }

    /** The phone's shared storage is mounted, as on a device: the camera's pictures are written there. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Robolectric's native graphics fills its table of Java classes on first use, and two threads
     * that reach it at once can abort the JVM (the app's picture loaders did: "Class not found:
     * java/nio/FloatBuffer"). A buffer copy fills it here first, on the test's own thread.
     */
    @Before
    public void fillNativeGraphicsClassTable() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsFromBuffer(ByteBuffer.allocate(4));
    }
}
