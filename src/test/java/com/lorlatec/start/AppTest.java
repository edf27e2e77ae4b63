package com.lorlatec.start;

import com.lorlatec.stubserver.TestServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: the stand-in server runs before the application reads its address. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void startServer() {
        TestServer.ensureStarted();
    }
}
