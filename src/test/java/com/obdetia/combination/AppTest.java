package com.obdetia.combination;

import backend.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Base of the app's tests: a fresh backend stand-in for each test, as each Robolectric test is a new device
 * and the stand-in, like the real server, lets an account sign in on three at most.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startBackend() throws Exception {
        server = new StubServer().start(0).install();
    }

    @After
    public void stopBackend() throws Exception {
        server.stop();
    }
}
