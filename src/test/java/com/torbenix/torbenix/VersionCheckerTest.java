package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;

import com.torbenix.stub.WebServiceStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {
    static WebServiceStub stub;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = WebServiceStub.start(8765);
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    @Test
    public void readsTheLatestVersionFromTheStorePage() throws Exception {
        assertEquals("2.6.1", new VersionChecker().execute().get());
    }
}
