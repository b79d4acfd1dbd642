/*
 * Checks that invokeWS reports UNAVAILABLE while no service is published, and that it charges the
 * customer once the program runs.
 */
package oracle.otnsamples;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import oracle.otnsamples.wsclient.CreditAgencyServiceClient;

// invokeWS as the charge example calls it; each test class runs in a JVM of its own,
// so the program is not running until the second test starts it
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CreditAgencyServiceClientTest extends ShopTest {

    /**
     * Order(1) must stay first: once startProgram has run in this JVM the service stays published,
     * so this test would get a real answer.
     */
    @Test
    @Order(1)
    void unavailableWhileTheProgramIsStopped() throws Exception {
        assertEquals("UNAVAILABLE", CreditAgencyServiceClient.invokeWS(newUser(100), 10));
    }

    @Test
    @Order(2)
    void chargesThroughTheRunningService() throws Exception {
        startProgram();
        String user = newUser(100);
        assertEquals("SHIPPED", CreditAgencyServiceClient.invokeWS(user, 40));
        // 100 less the charge of 40 leaves 60, read back as the column's text with two decimals.
        assertEquals("60.00", sql("SELECT cc_balance FROM users WHERE user_id = ?", user));
    }
}
