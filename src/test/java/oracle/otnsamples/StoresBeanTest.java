package oracle.otnsamples;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import oracle.otnsamples.wsclient.OrdersInfo;
import oracle.otnsamples.wsclient.StoresBean;

class StoresBeanTest extends ShopTest {

    @Test
    void modifyOrdersReturnsWhatIsStoredNotWhatWasSent() throws Exception {
        String user = newUser(0);
        int a = newProduct("a", 1, 10);
        int b = newProduct("b", 2, 10);
        int order = newOrder(user, a, 1, b, 3);
        ArrayList ordersInfo = new ArrayList();
        ordersInfo.add(new OrdersInfo(order, null, null, null, new Integer[] { a }, null,
                                      new Integer[] { 5 }, null, null));
        OrdersInfo[] shipped = new StoresBean().modifyOrders(ordersInfo);
        assertEquals(1, shipped.length);
        assertEquals(order, shipped[0].getID());
        assertEquals(user, shipped[0].getUserID());
        assertEquals("IN_SHIPPING", shipped[0].getStatus());
        assertArrayEquals(new String[] { "test-a", "test-b" }, shipped[0].getProductName());
        assertArrayEquals(new Integer[] { 5, 3 }, shipped[0].getQuantity());
    }
}
