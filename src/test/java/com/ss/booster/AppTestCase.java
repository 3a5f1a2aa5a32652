package com.ss.booster;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import host.server.BackendServer;
import host.shadows.ShadowPrisazo;

/**
 * Base of the job tests: each test gets a fresh backend stand-in on a free loopback port, a reset
 * engine stand-in and a host that starts what the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer server;
    protected Host host;

    @Before
    public void startHost() throws Exception {
        ShadowPrisazo.reset();
        server = new BackendServer();
        server.start();
        host = new Host(null, false);
    }

    @After
    public void stopHost() {
        server.stop();
    }
}
