package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest extends StubServerTest {
    @Test
    public void readsTheLatestVersionFromTheStorePage() throws Exception {
        assertEquals("2.6.1", new VersionChecker().execute().get());
    }
}
