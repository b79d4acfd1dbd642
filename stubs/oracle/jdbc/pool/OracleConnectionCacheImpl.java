// Stand-in for the Oracle JDBC connection cache, which can't be had: it takes the same settings
// and hands on to MariaDB Connector/J's pool, each connection in Oracle SQL mode.
package oracle.jdbc.pool;

import java.sql.Connection;
import java.sql.SQLException;

import org.mariadb.jdbc.MariaDbPoolDataSource;

public class OracleConnectionCacheImpl {
  private String serverName;
  private String databaseName;
  private int portNumber;
  private String user;
  private String password;
  private int maxLimit;
  private MariaDbPoolDataSource pool;

  /**
   * The driver type is ignored in this stub, while Oracle's class uses it to choose its thin or
   * OCI driver.
   */
  public void setDriverType(String driverType) {
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }

  public void setDatabaseName(String databaseName) {
    this.databaseName = databaseName;
  }

  public void setPortNumber(int portNumber) {
    this.portNumber = portNumber;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setMaxLimit(int maxLimit) {
    this.maxLimit = maxLimit;
  }

  public synchronized Connection getConnection() throws SQLException {
    if (pool == null) {
      pool = new MariaDbPoolDataSource("jdbc:mariadb://" + serverName + ":" + portNumber + "/"
          + databaseName + "?user=" + user + "&password=" + password + "&maxPoolSize=" + maxLimit
          + "&sessionVariables=sql_mode=ORACLE");
    }
    return pool.getConnection();
  }
}
