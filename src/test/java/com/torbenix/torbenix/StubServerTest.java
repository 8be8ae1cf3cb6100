package com.torbenix.torbenix;

import com.torbenix.stub.WebServiceStub;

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
}
