/*
 * Holds four values set once by the constructor and exposed only by getters, so an instance never
 * changes after it is built.
 */
package oracle.otnsamples.wsclient;

// A product of the catalog, or one item of an order with the quantity asked for;
// no caller reads a description, so none is kept
public class ProductsInfo {
    private int id;
    private String name;
    private float price;
    private int quantity;

    public ProductsInfo(int id, String name, String description, float price, int quantity) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.quantity = quantity;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }
}
