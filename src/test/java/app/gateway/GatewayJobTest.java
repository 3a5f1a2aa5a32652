package app.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.booster.AppTestCase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import app.event.EventMessage;
import app.state.AppState;
import host.server.BackendServer;
import host.shadows.ShadowPrisazo;
import prisazo.Prisazo;

/** J10: the gateway link opened with the VPN module, reopened after a drop and on an account switch. */
public class GatewayJobTest extends AppTestCase {

    @Test
    public void gatewayConnectsAtStartReconnectsAfterADropAndOnAccountSwitch() {
        startMain();
        assertTrue(host.runUntil(5000, () -> AppState.vipFlag && Prisazo.isGatewayConnect()));
        assertEquals(1, server.requests(BackendServer.GATEWAY_PATH).size());

        // a drop (9 -> 3011) refreshes the user (3051, device/getBaseInfo) and connects again
        ShadowPrisazo.dropGateway();
        assertTrue(host.runUntil(5000, () -> server.requests(BackendServer.GATEWAY_PATH).size() == 2
                && Prisazo.isGatewayConnect()));
        assertEquals(1, server.requests("/device/getBaseInfo").size());

        // another account (3012): the link is closed and the VPN module starts over (5004)
        EventBus.getDefault().post(new EventMessage<>(3012));
        assertFalse(Prisazo.isGatewayConnect());
        assertTrue(host.runUntil(5000, () -> server.requests(BackendServer.GATEWAY_PATH).size() == 3
                && Prisazo.isGatewayConnect()));
    }
}
