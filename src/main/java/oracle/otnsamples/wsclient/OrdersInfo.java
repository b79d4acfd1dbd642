/*
 * Plain holder filled once by the constructor and only read through getters; the arrays are kept
 * and returned as the same references, so a caller's later change to one shows through.
 */
package oracle.otnsamples.wsclient;

// An order with its items; the item arrays are paired by index
public class OrdersInfo {
    private int id;
    private String userID;
    private String status;
    private String orderDate;
    /**
     * Index i of productID, productName, quantity, price and quantityOnHand describes one item, so
     * the arrays must be of equal length; any may be null, as when a caller fills only id,
     * productID and quantity.
     */
    private Integer[] productID;
    private String[] productName;
    private Integer[] quantity;
    private Float[] price;
    private Integer[] quantityOnHand;

    public OrdersInfo(int id, String userID, String status, String orderDate,
                      Integer[] productID, String[] productName, Integer[] quantity,
                      Float[] price, Integer[] quantityOnHand) {
        this.id = id;
        this.userID = userID;
        this.status = status;
        this.orderDate = orderDate;
        this.productID = productID;
        this.productName = productName;
        this.quantity = quantity;
        this.price = price;
        this.quantityOnHand = quantityOnHand;
    }

    public int getID() {
        return id;
    }

    public String getUserID() {
        return userID;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public Integer[] getProductID() {
        return productID;
    }

    public String[] getProductName() {
        return productName;
    }

    public Integer[] getQuantity() {
        return quantity;
    }

    public Float[] getPrice() {
        return price;
    }

    public Integer[] getQuantityOnHand() {
        return quantityOnHand;
    }
}
