package app.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.booster.AppTestCase;

import org.junit.Test;

import app.state.AppState;
import host.server.BackendServer;
import host.shadows.ShadowPrisazo;
import prisazo.Prisazo;

/** The gateway link opened with the VPN module and reopened after a drop (an account switch: SignInJobTest). */
public class GatewayJobTest extends AppTestCase {

    @Test
    public void gatewayConnectsAtStartAndReconnectsAfterADrop() {
        startMain();
        assertTrue(host.runUntil(5000, () -> AppState.initApp && Prisazo.isGatewayConnect()));
        assertEquals(1, server.requests(BackendServer.GATEWAY_PATH).size());

        // a drop (9 -> 3011) refreshes the user (3051, device/getBaseInfo) and connects again
        ShadowPrisazo.dropGateway();
        assertTrue(host.runUntil(5000, () -> server.requests(BackendServer.GATEWAY_PATH).size() == 2
                && Prisazo.isGatewayConnect()));
        assertEquals(1, server.requests("/device/getBaseInfo").size());
    }
}
