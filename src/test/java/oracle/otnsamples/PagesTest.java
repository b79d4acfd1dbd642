/*
 * Drives the four pages over HTTP against the in-process program, checking the HTML they return
 * and the rows they leave. Pages are read back through cells and rows through sql, so a check can
 * look for a run of adjacent values.
 */
package oracle.otnsamples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PagesTest extends ShopTest {

    @BeforeAll
    static void start() throws Exception {
        startProgram();
    }

    // The page's cell texts, form field names and values in order, joined by '|'
    static String cells(String html) {
        StringBuilder cells = new StringBuilder();
        // Group 1 is the text after a size="2"> tag up to the next '<', or a name or value
        // attribute up to its closing quote; e.g. name="prodInfo" value="7#12.5" adds
        // |prodInfo|7#12.5.
        Matcher m = Pattern.compile("(?:size=\"2\">|name=\\s*\"|value=\\s*\")([^<\"]*)").matcher(html);
        while (m.find()) {
            cells.append('|').append(m.group(1).trim());
        }
        // The closing '|' puts every cell, first and last, between two bars, so contains("|x|")
        // matches whole cells only.
        return cells.append('|').toString();
    }

    @Test
    void catalogListsEveryProductSortedByName() throws Exception {
        int last = newProduct("zz", 12.5, 3);
        String html = page("Products.jsp");
        // Collects the product id before '#' in each checkbox value, in page order, joined by ';'
        // as sql joins rows, so the two strings compare directly.
        Matcher m = Pattern.compile("name=\"prodInfo\" value=\"(\\d+)#").matcher(html);
        StringBuilder ids = new StringBuilder();
        while (m.find()) {
            ids.append(ids.length() == 0 ? "" : ";").append(m.group(1));
        }
        assertEquals(sql("SELECT product_id FROM products ORDER BY product_name"), ids.toString());
        // The new product shows its checkbox name and value, then its name, price and id, in that
        // order.
        assertTrue(cells(html).contains("|prodInfo|" + last + "#12.5|test-zz|12.5|" + last + "|"));
    }

    @Test
    void orderTakesCatalogPricesAndBlankQuantityAsOne() throws Exception {
        String user = newUser(100);
        int a = newProduct("a", 10.5, 5);
        int b = newProduct("b", 2, 5);
        // The client sends a price of 999 for a and no quantity for b; quantities are form fields
        // named by product id.
        String html = page("Products.jsp", "custID", user, "prodInfo", a + "#999", "prodInfo", b + "#2.0",
                           "" + a, "3", "" + b, "");
        Matcher m = Pattern.compile("placed successfully with id <B>(\\d+)</B>").matcher(html);
        assertTrue(m.find());
        assertEquals(user + "|PENDING", sql("SELECT user_id, status FROM orders WHERE order_id = ?", m.group(1)));
        // The stored prices are the catalog's 10.50 and 2.00, not the sent ones, and the blank
        // quantity is stored as 1.
        assertEquals(a + "|10.50|3;" + b + "|2.00|1", sql("SELECT product_id, unit_price, quantity "
            + "FROM order_items WHERE order_id = ? ORDER BY product_id", m.group(1)));
    }

    @Test
    void unknownCustomerIsTurnedAway() throws Exception {
        int a = newProduct("a", 1, 1);
        String html = page("Products.jsp", "custID", "test-nobody", "prodInfo", a + "#1.0", "" + a, "1");
        assertTrue(html.contains("You have entered an invalid customer id."));
        assertEquals("0", sql("SELECT COUNT(*) FROM orders WHERE user_id = 'test-nobody'"));
    }

    @Test
    void unknownProductGoesToTheErrorPageEscaped() throws Exception {
        String user = newUser(100);
        String html = page("Products.jsp", "custID", user, "prodInfo", "<b>x#1");
        assertTrue(html.contains("Error: Unknown product: &lt;b&gt;x"));
        assertTrue(html.contains("javax.servlet.ServletException: Unknown product: &lt;b&gt;x"));
        // The raw markup never appears, so the id is escaped in both the message and the exception
        // text.
        assertFalse(html.contains("<b>x"));
        assertEquals("0", sql("SELECT COUNT(*) FROM orders WHERE user_id = ?", user));
    }

    @Test
    void orderStatusOfKnownAndUnknownOrders() throws Exception {
        int order = newOrder(newUser(0), newProduct("a", 1, 1), 1);
        // With no order id the page shows its orderID field; with a known id, a row of the id, an
        // empty cell, then PENDING.
        assertTrue(cells(page("ViewOrders.jsp")).contains("|orderID|"));
        assertTrue(cells(page("ViewOrders.jsp", "orderID", "" + order)).contains("|" + order + "||PENDING|"));
        assertTrue(page("ViewOrders.jsp", "orderID", "-1").contains("Order Not Found"));
    }

    @Test
    void nonNumericOrderIdGoesToTheErrorPage() throws Exception {
        // The message is that of the NumberFormatException from the failed parse, with its quotes
        // escaped.
        assertTrue(page("ViewOrders.jsp", "orderID", "abc").contains("Error: For input string: &quot;abc&quot;"));
    }

    @Test
    void pendingOrdersListEachOrderWithItsItems() throws Exception {
        String user = newUser(0);
        int a = newProduct("a", 4.25, 7);
        int b = newProduct("b", 3, 9);
        int first = newOrder(user, a, 2, b, 5);
        int second = newOrder(user, b, 1);
        // The date is formatted by the database, so it matches the day the orders were stamped
        // with sysdate.
        String date = sql("SELECT TO_CHAR(sysdate, 'DD-Mon-YYYY') FROM dual");
        String head = "|" + first + "|" + user + "|" + date + "|";
        String itemA = "test-a|4.25|" + a + "|2|7|";
        String itemB = "test-b|3.0|" + b + "|5|9|";
        // The second order must follow the first directly, with b's price shown as 3.0 and its
        // stock of 9 after the ordered quantity 1.
        String next = "orderInfo|" + second + "#" + b + "|" + second + "|" + user + "|" + date + "|test-b|3.0|"
            + b + "|1|9|";
        // The items of one order come in no set order; the checkbox lists them as the rows do
        String cells = cells(page("ShipOrders.jsp"));
        assertTrue(cells.contains("|orderInfo|" + first + "#" + a + "#" + b + head + itemA + itemB + next)
            || cells.contains("|orderInfo|" + first + "#" + b + "#" + a + head + itemB + itemA + next));
    }

    @Test
    void noPendingOrders() throws Exception {
        // Hides every pending order, not only test rows; the finally restores them even if the
        // assertion fails, since removeTestRows deletes only test rows and would leave the others
        // held.
        sql("UPDATE orders SET status = 'TEST_HELD' WHERE status = 'PENDING'");
        try {
            assertTrue(page("ShipOrders.jsp").contains("There are no pending orders."));
        } finally {
            sql("UPDATE orders SET status = 'PENDING' WHERE status = 'TEST_HELD'");
        }
    }

    @Test
    void shipTwoOrdersAtOnce() throws Exception {
        String user = newUser(0);
        int a = newProduct("a", 1, 10);
        int b = newProduct("b", 2, 10);
        int first = newOrder(user, a, 1, b, 1);
        int second = newOrder(user, b, 2);
        // Quantities are keyed by product id, not by order, so b's 6 applies in both checked
        // orders.
        String html = page("ShipOrders.jsp", "orderInfo", first + "#" + a + "#" + b, "orderInfo", second + "#" + b,
                           "" + a, "4", "" + b, "6");
        // Both orders end IN_SHIPPING with a at 4 and b at 6 in each, replacing the 1, 1 and 2
        // they were made with.
        assertEquals("IN_SHIPPING|" + a + "|4;IN_SHIPPING|" + b + "|6;IN_SHIPPING|" + b + "|6",
                     sql("SELECT o.status, oi.product_id, oi.quantity FROM orders o, order_items oi "
                         + "WHERE o.order_id = oi.order_id AND o.order_id IN (?, ?) "
                         + "ORDER BY o.order_id, oi.product_id", first, second));
        // The items of one order come in no set order
        String head = "|" + user + "|" + first + "|IN_SHIPPING|";
        String next = user + "|" + second + "|IN_SHIPPING|test-b|6|";
        String cells = cells(html);
        assertTrue(cells.contains(head + "test-a|4|test-b|6|" + next)
            || cells.contains(head + "test-b|6|test-a|4|" + next));
    }
}
