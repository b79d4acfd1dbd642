/*
 * Calls StoresBean.modifyOrders directly with an order that names only its id and one item's new
 * quantity, and checks the result against the database.
 */
package oracle.otnsamples;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
        // Only id, productID and quantity are given, and the nulls elsewhere are enough for
        // modifyOrders; b is not sent, so it keeps its quantity of 3.
        ordersInfo.add(new OrdersInfo(order, null, null, null, new Integer[] { a }, null,
                                      new Integer[] { 5 }, null, null));
        OrdersInfo[] shipped = new StoresBean().modifyOrders(ordersInfo);
        assertEquals(1, shipped.length);
        assertEquals(order, shipped[0].getID());
        // User and status come from the stored order, not from the nulls sent.
        assertEquals(user, shipped[0].getUserID());
        assertEquals("IN_SHIPPING", shipped[0].getStatus());
        // The items come in no set order: each name is checked with its own quantity
        String[] names = shipped[0].getProductName();
        Integer[] quantities = shipped[0].getQuantity();
        assertEquals(names.length, quantities.length);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Pairs each name with the quantity at the same index and sorts, so the check does not
            // depend on item order: a got the sent 5 and b keeps its 3.
            items.add(names[i] + "=" + quantities[i]);
        }
        Collections.sort(items);
        assertEquals(List.of("test-a=5", "test-b=3"), items);
    }
}
