package com.torbenix.torbenix;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.torbenix.stub.WebServiceStub;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;

// Starts the web-service stand-in on the address post_link_header names, once for each test class.
public abstract class StubServerTest {
    static WebServiceStub stub;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = WebServiceStub.start(8765);
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    // the app's tasks run on AsyncTask's executors: wait, running what they post to the main thread
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(50));
            shadowOf(getMainLooper()).idle();
        }
    }

    // what the stand-in has received of a kind, once something of it has arrived: sends run on background threads, which idling does not wait for
    static List<JsonObject> received(String kind) {
        waitFor(() -> !stub.uploads(kind).isEmpty());
        return stub.uploads(kind);
    }
}
