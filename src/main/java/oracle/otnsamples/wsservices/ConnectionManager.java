/*
 * Reads database settings from the Connection resource bundle and builds one shared Oracle
 * connection cache from them on the first request, capped at 15 connections. Later calls reuse
 * that cache, and callers hand each connection back through closeDBConnection.
 */
package oracle.otnsamples.wsservices;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

import oracle.jdbc.pool.OracleConnectionCacheImpl;

public class ConnectionManager {
  private static OracleConnectionCacheImpl ocacheimpl = null;
  
  /**
   * Copies every key of the named bundle into a Properties object; a missing bundle makes
   * getBundle throw MissingResourceException.
   */
  public static Properties loadParams(String file) throws IOException {
    Properties prop= new Properties();
    
    ResourceBundle bundle = ResourceBundle.getBundle(file);
    Enumeration keys = bundle.getKeys();
    String key = null;

    while (keys.hasMoreElements()) {
        key = (String) keys.nextElement();
        prop.put(key, bundle.getObject(key));                
    }
    return prop;
  }
  
  /**
   * Synchronized so concurrent first calls cannot each build a cache; the bundle is read on every
   * call but used only while the cache is null.
   */
  public static synchronized Connection getDBConnection() throws IOException, SQLException {
    Connection connection = null;
    Properties prop = loadParams("Connection");
    
    if (ocacheimpl == null) {
        ocacheimpl = new OracleConnectionCacheImpl();
        ocacheimpl.setDriverType("thin");
        ocacheimpl.setServerName((String) prop.get("HostName"));
        ocacheimpl.setDatabaseName((String) prop.get("SID"));
        // Port must be a numeric string, or the Integer constructor throws NumberFormatException.
        ocacheimpl.setPortNumber(new Integer((String)prop.get("Port")));
        ocacheimpl.setUser((String) prop.get("UserName"));
        ocacheimpl.setPassword((String) prop.get("Password"));
        ocacheimpl.setMaxLimit(15);
        
    }
    connection = ocacheimpl.getConnection();
    return connection;

  }
  public static void closeDBConnection(Connection conn) throws SQLException {
    // A null or already closed connection is skipped, so callers can pass whatever they hold.
    if ((conn == null) || (conn.isClosed()))
    return;
    else
    conn.close();
  }
  
}
