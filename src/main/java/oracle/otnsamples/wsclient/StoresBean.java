package oracle.otnsamples.wsclient;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;

import oracle.jdbc.pool.OracleConnectionCacheImpl;

// This a javabean. Here all the complex logic is embedded
// to display the products catalog, take the order, update 
// the orders; thus the jsp page is just a representation layer

public class StoresBean {

    // Keep ONLY one instance of the cache that would be shared by everyone
    private static OracleConnectionCacheImpl ocacheimpl = null;


    // Execute the SELECT query to get the list of products available
    // in the store
    public ProductsInfo[] listProducts() throws Exception {
     
	 Connection connection = null;
	 PreparedStatement stmt = null;
	 ArrayList prodInfo = new ArrayList();

     try {   
        // Sorted by name, so callers get the catalog alphabetically. Only id, name and price come
        // from the row; the other constructor arguments are null and 0.
        String query = "SELECT product_id, product_name, list_price " + 
                        "FROM products " +
		               	"ORDER BY product_name";
						
        // Get Databases Connection
		connection = dbConnection();

        stmt = connection.prepareStatement(query);
        ResultSet rset = stmt.executeQuery();
	
        while (rset.next()) {
		
	       //Create an object for each product and hold the information in an array list
           prodInfo.add(new ProductsInfo(rset.getInt(1), rset.getString(2), null, 
		                rset.getFloat(3), 0 ));
		} // end of while
	  }
	  catch (Exception ex) {
	     throw ex; // Pass the exception along
      }
	 finally {
	    // The statement is closed before the connection, and closing the statement also closes its
	    // ResultSet. This runs on both success and failure, so the pooled connection is always
	    // handed back.
	    if (stmt != null) {
	       stmt.close();
	    }
                     
        if (connection != null) {
           connection.close();
        }
      }
	  // Convert the ArrayList to an array and return
	  return (ProductsInfo[]) prodInfo.toArray(new ProductsInfo[prodInfo.size()]);
	  
    }

    /* This method will implement the following queries in a single 
       INNER JOIN 
	   SELECT order_id, user_id, TO_CHAR(order_date, 'DD-MON-YYYY') 
       FROM orders         ** This query gets the information for everyone with 
       WHERE status = 'PENDING'   status as PENDING 
	   SELECT product_id, product_name FROM product 
       SELECT quantity from order_items  ** IMP: This is distinct from the Order Qty 
       SELECT quantity from inventory   ** available at the warehouse for that product
       SELECT unit_price FROM order_items

     */
	  
    public OrdersInfo[] listOrders() throws Exception 
    {
	 Connection connection = null;
	 PreparedStatement stmt = null;
	 ArrayList orderInfo = new ArrayList();
     
	try {	
        // Get Databases Connection
		connection = dbConnection();

        // The join yields one row per order item. For example, pending order 7 with three items
        // gives three rows. ORDER BY order_id keeps each order's rows contiguous, which the
        // grouping loop below depends on. Items with no inventory row drop out of the inner join.
        String query = "SELECT o.order_id, o.user_id, " + 
                     "TO_CHAR(o.order_date,'DD-Mon-YYYY'), " +
		               	"oi.product_id, " +
						"  p.product_name, " + 
		             	"oi.unit_price, " +
						"oi.quantity, " + 
						"i.quantity_on_hand " +
                        "FROM orders o, products p, order_items oi, inventory i " +
			             "WHERE o.order_id = oi.order_id " +
						 "AND oi.product_id = p.product_id " +
						 "  AND p.product_id = i.product_id " +
						 "AND o.status = 'PENDING' " +
						 "ORDER BY o.order_id ";
						
        stmt = connection.prepareStatement(query);
        ResultSet rset = stmt.executeQuery();
	
        // An idValue of 0 means no order is being accumulated, so grouping assumes order ids are
        // never 0.
        int idValue = 0;
		String userID = null;
		String orderDate = null;
        ArrayList productID = new ArrayList();
		ArrayList productName = new ArrayList();
        ArrayList quantity = new ArrayList();
		ArrayList productPrice = new ArrayList();
		ArrayList quantityAvailable = new ArrayList();
		
		while (rset.next()) {
	       
		  // The query is ordered by the order_id, so this part of
		  // code is never executed in the first iteration of while loop
		  if ( idValue != 0 && idValue != rset.getInt(1) ) {
		      
		   // Reached on the first row of the next order. userID and orderDate still hold the
		   // previous order's values, which are the same on all of that order's rows. For example,
		   // for rows with ids 5, 5, 8, order 5 with two items is emitted when the first row of 8
		   // is read.
		   orderInfo.add(new OrdersInfo(idValue, userID, null, orderDate, 
		     (Integer[]) productID.toArray(new Integer[productID.size()]),  
		     (String[]) productName.toArray(new String[productName.size()]), 
             (Integer[]) quantity.toArray(new Integer[quantity.size()]),  
             (Float[]) productPrice.toArray(new Float[productPrice.size()]),
             (Integer[]) quantityAvailable.toArray(new Integer[quantityAvailable.size()])));
			  
	          productID.clear();
	          productName.clear();
	          quantity.clear();
	          productPrice.clear();
	          quantityAvailable.clear();
			  idValue = 0;
				  
	      }
          idValue = rset.getInt(1);	
		  userID = rset.getString(2);
		  orderDate = rset.getString(3);
		  productID.add(new Integer(rset.getInt(4)));
		  productName.add(rset.getString(5));
		  productPrice.add(new Float(rset.getFloat(6)));	 
          quantity.add(new Integer(rset.getInt(7)));
		  quantityAvailable.add( new Integer(rset.getInt(8)) );
		 
	    } // end of while loop
		
		// Finish the last order
		if ( idValue != 0  ) {
		      
		    // With no pending rows at all, nothing is emitted and an empty array is returned.
		    orderInfo.add(new OrdersInfo(idValue, userID, null, orderDate, 
		      (Integer[]) productID.toArray(new Integer[productID.size()]),  
		      (String[]) productName.toArray(new String[productName.size()]), 
              (Integer[]) quantity.toArray(new Integer[quantity.size()]),  
              (Float[]) productPrice.toArray(new Float[productPrice.size()]),
              (Integer[]) quantityAvailable.toArray(new Integer[quantityAvailable.size()])));
	   }
	  } // end of try
	  catch (Exception ex) {
	     throw ex; // Pass the exception along
      }
	  finally{
	    if (stmt != null) {
	       stmt.close();
	    }
                     
        if (connection != null) {
         connection.close();
        }
	}
	// Convert the ArrayList to an array and return
	return (OrdersInfo[]) orderInfo.toArray(new OrdersInfo[orderInfo.size()]);
  }


    // This method will modify the orders  by executing
	// following 
	// (1) update the status in orders to IN_SHIPPING 
	// (2) update the order_items for each product in the order with the new quantity 
	// (3) execute the select query to get the new order details
	// including product_name, new product_quantity etc and return this data
	public OrdersInfo[] modifyOrders( ArrayList ordersInfo ) throws Exception 
    {
	 ArrayList orderInfo = new ArrayList();
     Connection connection = null;
	 PreparedStatement stmt = null;
	try { 
	  // Get Databases Connection
	  connection = dbConnection();

	  // All three phases use one connection with no explicit commit or rollback. Whether earlier
	  // updates survive a later failure depends on the connection's auto-commit setting.
	  String query = "UPDATE orders " +
		         "SET status = 'IN_SHIPPING' " +
				  "WHERE order_id = ? ";
				  
      stmt = connection.prepareStatement(query);
	  
	  // Now get each order (ordersInfo has the list of all the orders that is sent 
	  // by Customer Care Representative in the form of the orderIDs. Update the status for 
	  // each of them
	  for (int i=0; i < ordersInfo.size(); i++) {
	      // This phase reads only the id. Every list element must be an OrdersInfo, or the cast
	      // throws ClassCastException.
	      stmt.setInt(1, ((OrdersInfo)ordersInfo.get(i)).getID());			      
          stmt.addBatch();			   
       }  

       stmt.executeBatch();

	  stmt.close();

	  query = "UPDATE order_items " +
		         "SET quantity = ? " +
				  "WHERE order_id = ? " +
                  "and product_id = ?";

      stmt = connection.prepareStatement(query);

      Integer[] productID = null;
	  Integer[] quantity = null;

	  for (int i=0; i < ordersInfo.size(); i++) {
	      productID =	((OrdersInfo)ordersInfo.get(i)).getProductID(); 
		  quantity = ((OrdersInfo)ordersInfo.get(i)).getQuantity();

		  // Product ids and quantities are paired by index, so the quantity array must be at least
		  // as long as productID. Parameters are bound by placeholder: 1 is quantity, 2 is order
		  // id, 3 is product id.
		  for ( int j=0; j < productID.length; j++ ) { 
		      stmt.setInt(3, productID[j].intValue());
		  	  stmt.setInt(1, quantity[j].intValue());
		      stmt.setInt(2, ((OrdersInfo)ordersInfo.get(i)).getID());
		 	  stmt.addBatch();
		  }
       }
       stmt.executeBatch();
        stmt.close();
	  
	  // Re-reads each order after the updates, so the result reflects the stored status and
	  // quantities rather than the caller's input.
	  query = // Query to get the information for the orderID
		         "SELECT o.order_id, o.user_id, o.status, " +
				     "p.product_name, oi.quantity " +
				 "FROM orders o, order_items oi, products p " +
			     "WHERE o.order_id = ? " +
				 " AND o.order_id = oi.order_id " +
				 "  AND oi.product_id = p.product_id";
				 
	  stmt = connection.prepareStatement(query);
	  ArrayList productNames = new ArrayList();
      ArrayList newQuantity = new ArrayList();
	  int idValue = 0;
	  String userID = null;
	  String status = null;

      for ( int i=0; i < ordersInfo.size(); i++ ) {
		   stmt.setInt(1, ((OrdersInfo)ordersInfo.get(i)).getID());
		   ResultSet rset = stmt.executeQuery();
		   idValue = 0;

		   productNames.clear();
	       newQuantity.clear();
	   
		   while ( rset.next() ) {
		     if ( idValue == 0 || idValue == rset.getInt(1) ) {
		       idValue = rset.getInt(1);
			   userID = rset.getString(2);
			   status = rset.getString(3);
			 }
		     
			 productNames.add(rset.getString(4));
		     newQuantity.add(new Integer(rset.getInt(5)));			
			}
			
			// One entry per input order, in input order. Only id, user, status, product names and
			// new quantities are filled. An order with no item rows yields id 0 and empty arrays.
			orderInfo.add(new OrdersInfo(idValue, userID, status, null, null,  
			 (String[])productNames.toArray(new String[productNames.size()]),
			 (Integer[])newQuantity.toArray(new Integer[newQuantity.size()]), 
			  null, null));
		}
	 }
	catch (Exception ex) {
	     throw ex; // Pass the exception along
    }
	finally{
	    if (stmt != null) {
	       stmt.close();
	    }
       
        if (connection != null) {
           connection.close();
        }
	}
   return (OrdersInfo[]) orderInfo.toArray(new OrdersInfo[orderInfo.size()]);
  }


  //This method will make a SELECT query to find the status of a given order
  public Hashtable viewOrderStatus( int orderID ) throws Exception 
  {
	// Returns a one-entry table keyed by orderID. An unknown id maps to "Order Not Found" instead
	// of throwing.
	Hashtable orderStatus = new Hashtable();  
    Connection connection = null;
	PreparedStatement stmt = null;
	
	try {

		// Get Databases Connection
		connection = dbConnection();

	    String query = "SELECT o.status " +
		          "FROM orders o " +
			      "WHERE order_id = ? ";
			  
	  
	    stmt = connection.prepareStatement(query);
        
	    stmt.setInt(1, orderID);

	    ResultSet rset = stmt.executeQuery();

		if ( rset.next() ) {
		  orderStatus.put(new Integer(orderID), rset.getString(1));
		 }
		 else {
	       orderStatus.put(new Integer(orderID), "Order Not Found");	
		 }
  	  }
	  catch (Exception ex) {
	     throw ex; // Pass the exception along
      }
	finally{
	  if (stmt != null) {
	   stmt.close();
	  }
	  if (connection != null) {
	   connection.close();
	  }
	}

   return orderStatus;
    
   }

  // This method will add a new order in the order database
  public int addOrder(ArrayList prodInfo, String customerID) throws Exception 
  {
	Connection connection = null;
	PreparedStatement stmt = null;
	int orderID = 0;

	try {    
	  // Get Databases Connection
	  connection = dbConnection();

	  // The sequence value is taken first, so the same id links the orders row and all of its
	  // order_items rows.
	  String query = "SELECT orders_seq.NEXTVAL FROM dual";
			  
	  stmt = connection.prepareStatement(query);

	  ResultSet rset = stmt.executeQuery();
    
	  while (rset.next()) {
       orderID =  rset.getInt(1);
      }
	  stmt.close();
     
	  // No order id from the sequence, exit
	  if (orderID == 0) {
	    connection.close();
	    // A return value of 0 tells the caller no order was created.
	    return orderID;
      }

	  query = "INSERT INTO orders( " + 
                "order_id, order_date, user_id, " + 
		        "status) " + 
				"VALUES(?, sysdate, ?, 'PENDING') ";

      stmt = connection.prepareStatement(query);

	
	    stmt.setInt(1, orderID);
	    stmt.setString(2, customerID);
        stmt.execute();

	  stmt.close(); 

	  query = "INSERT INTO order_items( " + 
               "order_id, product_id, unit_price, " + 
	           "quantity) " + 
			   "VALUES(?, ?, ?, ?) ";

      stmt = connection.prepareStatement(query);

	  // Each element must be a ProductsInfo. The price passed in is stored as unit_price, fixing
	  // it at order time. An empty list leaves an orders row with no items.
	  for (int i=0; i < prodInfo.size(); i++) {
          stmt.setInt(1, orderID);
	      stmt.setInt(2, ((ProductsInfo)prodInfo.get(i)).getID());
		  stmt.setFloat(3, ((ProductsInfo)prodInfo.get(i)).getPrice());
	      stmt.setInt(4, ((ProductsInfo)prodInfo.get(i)).getQuantity());
		  stmt.addBatch();
      }

	  stmt.executeBatch();
	 }
	 catch (Exception ex) {
	     throw ex; // Pass the exception along
      }
	finally{
	  if (stmt != null) {
	   stmt.close();
	  }
	  if (connection != null) {
	   connection.close();
	  }
	}
   
   return orderID;
  }

  // This method will get a connection from the shared connection
  // cache, creating the cache on first use
  public Connection dbConnection() throws Exception 
   {
    Connection connection = null;
	Properties prop = null;
   
	try {

	   prop = loadParams("Connection");

	   // The cache is built once, lazily, by one caller at a time. Properties are read on every
	   // call, but only the first call's values configure the cache.
	   synchronized ( StoresBean.class ) {
	   if ( ocacheimpl == null ) {
		  ocacheimpl = new OracleConnectionCacheImpl();

		  ocacheimpl.setDriverType("thin");
		  ocacheimpl.setServerName((String)prop.get("HostName"));
  		  ocacheimpl.setDatabaseName((String)prop.get("SID"));
		  // Port must be numeric text; otherwise NumberFormatException is rewrapped below.
		  ocacheimpl.setPortNumber((new Integer((String)prop.get("Port"))).intValue());
		  ocacheimpl.setUser((String)prop.get("UserName"));
		  ocacheimpl.setPassword((String)prop.get("Password"));
		  // At most 15 connections come from this cache.
		  ocacheimpl.setMaxLimit(15);
		 }
	   }

	   connection = ocacheimpl.getConnection();
	 }
	 catch (Exception ex) {
	     // Rewrapping keeps only the message; the original exception type and stack trace are
	     // lost.
	     throw new Exception ( ex.getMessage());
     }
   
    return connection;
   }


  /**
   * Copies every key of the named resource bundle (for example "Connection"), including keys
   * inherited from parent bundles, into a Properties object. A missing bundle throws
   * MissingResourceException, not IOException.
   */
  public static Properties loadParams( String file ) throws IOException
   {
	Properties prop = new Properties();

	ResourceBundle bundle = ResourceBundle.getBundle(file);
	
	Enumeration keys = bundle.getKeys();
	String key = null;	
	
	while ( keys.hasMoreElements() ) {	
           key = (String) keys.nextElement();
	   prop.put(key, bundle.getObject(key));
      }

    return prop;
   
   }

}// end of class
