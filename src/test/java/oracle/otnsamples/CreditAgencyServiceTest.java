/*
 * Calls the running service through CreditAgencyServiceStub and checks each status string together
 * with the balance left in the users table, read back as text with two decimals.
 */
package oracle.otnsamples;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import oracle.otnsamples.wsclient.CreditAgencyServiceStub;

// The web service over SOAP, as the order page calls it
class CreditAgencyServiceTest extends ShopTest {

    @BeforeAll
    static void start() throws Exception {
        startProgram();
    }

    static String balance(String user) throws Exception {
        return sql("SELECT cc_balance FROM users WHERE user_id = ?", user);
    }

    @Test
    void authorizesKnownCustomersOnly() throws Exception {
        CreditAgencyServiceStub stub = new CreditAgencyServiceStub();
        assertEquals("VALID_CUSTOMER", stub.authorizeCustomer(newUser(0)));
        assertEquals("INVALID_CUSTOMER", stub.authorizeCustomer("test-nobody"));
    }

    @Test
    void chargeWithEnoughFundsReducesTheBalance() throws Exception {
        String user = newUser(500);
        assertEquals("SHIPPED", new CreditAgencyServiceStub().chargeCustomer(user, 120.5f));
        // 500 less 120.5 leaves 379.50.
        assertEquals("379.50", balance(user));
    }

    @Test
    void concurrentChargesOfOneCustomerAreAllKept() throws Exception {
        String user = newUser(500);
        List<Callable<String>> charges = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            charges.add(() -> new CreditAgencyServiceStub().chargeCustomer(user, 10));
        }
        // Twenty charges of 10 run on twenty threads so they can overlap; 500 less 200 must leave
        // 300.00, and a charge lost to an overlapping update would leave more.
        ExecutorService callers = Executors.newFixedThreadPool(charges.size());
        // invokeAll returns only after every call has finished, so the balance is read after all
        // twenty.
        for (Future<String> charge : callers.invokeAll(charges)) {
            assertEquals("SHIPPED", charge.get());
        }
        callers.shutdown();
        assertEquals("300.00", balance(user));
    }

    @Test
    void insufficientFundsTopUpALowBalanceTo1000() throws Exception {
        String low = newUser(300);
        String high = newUser(1200);
        CreditAgencyServiceStub stub = new CreditAgencyServiceStub();
        // A balance of 300 cannot cover 500: the charge is refused and the balance is raised to
        // 1000.00.
        assertEquals("INSUFFICIENT_FUNDS", stub.chargeCustomer(low, 500));
        assertEquals("1000.00", balance(low));
        // 1200 cannot cover 1500 either, but a balance already above 1000 is left as it is.
        assertEquals("INSUFFICIENT_FUNDS", stub.chargeCustomer(high, 1500));
        assertEquals("1200.00", balance(high));
    }

    @Test
    void unknownCustomerOrNegativeAmountIsNotCharged() throws Exception {
        String user = newUser(500);
        CreditAgencyServiceStub stub = new CreditAgencyServiceStub();
        // Neither refusal touches the stored balance, which stays at 500.00.
        assertEquals("INVALID_CUSTOMER", stub.chargeCustomer("test-nobody", 10));
        assertEquals("FAILED", stub.chargeCustomer(user, -10));
        assertEquals("500.00", balance(user));
    }
}
