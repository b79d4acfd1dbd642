/*
 * Base of every test class: startProgram runs Main.start at most once per JVM, and page and sql
 * reach the program over HTTP and the database over JDBC. The new* helpers insert rows whose names
 * start with test-, so removeTestRows can find and delete them after each test.
 */
package oracle.otnsamples;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterEach;

import oracle.otnsamples.wsclient.StoresBean;

// Starts the program as README does and makes the rows a test needs; rows are named "test-..."
// and removed after each test
abstract class ShopTest {
    /**
     * Static, so it holds for every test class in the same JVM; a second Main.start would try to
     * publish and bind the same addresses again.
     */
    private static boolean started;
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private static int count;

    static synchronized void startProgram() throws Exception {
        if (!started) {
            Main.start();
            started = true;
        }
    }

    // GET with no fields, else POST of name, value pairs
    static String page(String page, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        // fields holds name, value pairs; only values are URL-encoded, so names must be plain, and
        // an odd count throws on the missing value.
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:"
            + StoresBean.loadParams("Connection").get("WebPort") + "/" + page));
        if (fields.length > 0) {
            request.header("Content-Type", "application/x-www-form-urlencoded")
                   .POST(HttpRequest.BodyPublishers.ofString(form.toString()));
        }
        return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    // Runs one statement; a query gives its rows, columns joined by '|', rows by ';'
    static String sql(String sql, Object... params) throws Exception {
        try (Connection connection = new StoresBean().dbConnection();
             PreparedStatement stmt = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                stmt.setObject(i + 1, params[i]);
            }
            // execute is false for an update, which returns null; a query with no rows returns the
            // empty string.
            if (!stmt.execute()) {
                return null;
            }
            StringBuilder rows = new StringBuilder();
            ResultSet rset = stmt.getResultSet();
            while (rset.next()) {
                for (int c = 1; c <= rset.getMetaData().getColumnCount(); c++) {
                    // A row's first column is preceded by ';' unless it is the first row, and
                    // later columns by '|'. E.g. rows (1, a) and (2, b) give 1|a;2|b, and a NULL
                    // value gives null.
                    rows.append(c == 1 ? (rows.length() == 0 ? "" : ";") : "|").append(rset.getString(c));
                }
            }
            return rows.toString();
        }
    }

    static String newUser(double balance) throws Exception {
        // The modulo keeps the id short, and count, appended after it, separates ids made in the
        // same nanosecond; e.g. 12345678 and count 3 give test-123456783.
        String id = "test-" + System.nanoTime() % 100000000 + count++;
        sql("INSERT INTO users VALUES (?, ?)", id, balance);
        return id;
    }

    static int newProduct(String name, double price, int onHand) throws Exception {
        // The next id is one above the largest, or 1 when the table is empty.
        int id = Integer.parseInt(sql("SELECT COALESCE(MAX(product_id), 0) + 1 FROM products"));
        sql("INSERT INTO products VALUES (?, ?, ?)", id, "test-" + name, price);
        sql("INSERT INTO inventory VALUES (?, ?)", id, onHand);
        return id;
    }

    // A PENDING order of the user; items are product id, quantity pairs at the catalog price
    static int newOrder(String user, int... items) throws Exception {
        int id = Integer.parseInt(sql("SELECT orders_seq.NEXTVAL FROM dual"));
        sql("INSERT INTO orders VALUES (?, sysdate, ?, 'PENDING')", id, user);
        for (int i = 0; i < items.length; i += 2) {
            // Copies list_price from products, so each item gets the catalog price; the parameters
            // are the order id, the quantity, then the product id.
            sql("INSERT INTO order_items SELECT ?, product_id, list_price, ? FROM products "
                + "WHERE product_id = ?", id, items[i + 1], items[i]);
        }
        return id;
    }

    @AfterEach
    void removeTestRows() throws Exception {
        // Deletes items before orders and inventory before products, children before the rows they
        // refer to, and users last.
        sql("DELETE FROM order_items WHERE order_id IN "
            + "(SELECT order_id FROM orders WHERE user_id LIKE 'test-%')");
        sql("DELETE FROM orders WHERE user_id LIKE 'test-%'");
        sql("DELETE FROM inventory WHERE product_id IN "
            + "(SELECT product_id FROM products WHERE product_name LIKE 'test-%')");
        sql("DELETE FROM products WHERE product_name LIKE 'test-%'");
        sql("DELETE FROM users WHERE user_id LIKE 'test-%'");
    }
}
