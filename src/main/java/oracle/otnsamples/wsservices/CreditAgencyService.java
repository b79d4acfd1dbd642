/*
 * Implements the credit agency web service on top of ConnectionManager. authorizeCustomer checks
 * that exactly one users row has the given user_id, and chargeCustomer debits that user's
 * cc_balance inside one transaction. Both return a status string instead of throwing: any
 * exception becomes UNAVAILABLE, and both pass their statement and connection to the shared close
 * helper.
 */
package oracle.otnsamples.wsservices;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.jws.WebService;

@WebService(endpointInterface = "oracle.otnsamples.wsservices.ICreditAgencyService")
public class CreditAgencyService implements ICreditAgencyService {
    public CreditAgencyService() {
    }

    public String authorizeCustomer(String userID) {
        String flag = "INVALID_CUSTOMER";
        Connection connection = null;
        PreparedStatement stmt = null;
        try {

                connection = ConnectionManager.getDBConnection();
                String query = "SELECT count(1) FROM " + "users WHERE user_id = ?";
                stmt =
                    connection.prepareStatement(query);
                stmt.setString(1, userID);
                ResultSet rset = stmt.executeQuery();
                // One matching row gives VALID_CUSTOMER; zero rows, or two rows with the same
                // user_id, leave INVALID_CUSTOMER.
                if (rset.next() && rset.getInt(1) == 1)
                    flag = "VALID_CUSTOMER";


        } catch (Exception ex) {
            flag = "UNAVAILABLE";
        } finally {
            close(stmt, connection);
        }
        return flag;
    }

    public String chargeCustomer(String userID, float amount) {
        String flag = "FAILED";
        // Written as a negated comparison so that NaN, for which amount >= 0 is false, is refused
        // along with negative amounts; zero passes.
        if (!(amount >= 0)) {
            return flag;
        }
        Connection connection = null;
        PreparedStatement stmt = null;
        try
        {

            connection = ConnectionManager.getDBConnection(); 
            // The row stays locked until the commit below, so a concurrent charge of the same
            // user waits and then reads the balance this one leaves
            connection.setAutoCommit(false);
            String query = "SELECT cc_balance FROM " + "users WHERE user_id = ? FOR UPDATE";
            stmt =
                connection.prepareStatement(query);
            stmt.setString(1, userID);
            ResultSet rset = stmt.executeQuery();

            float balanceAmt = 0;
            if (rset.next()) {
                    balanceAmt = rset.getFloat(1);    
            }
            else { flag = "INVALID_CUSTOMER"; }  //*** This is invalid user
            // Closed here because stmt is reassigned to the update statements below, and only the
            // last one reaches the finally block.
            stmt.close();

            
            // At this point flag still reads FAILED exactly when a row was found.
            if (!flag.equals("INVALID_CUSTOMER")) { //***do this if the customer exists

                // For a balance of 50, a charge of 30 stores 20 and gives SHIPPED, while a charge
                // of 80 leaves -30 and gives INSUFFICIENT_FUNDS.
                if ((balanceAmt - amount) >= 0) { //***do this if sufficient funds exist
                    stmt =
                            connection.prepareStatement("UPDATE users SET cc_balance = ? WHERE user_id = ?");
                    stmt.setFloat(1, balanceAmt - amount);
                    stmt.setString(2, userID);
                    stmt.execute();
                    stmt.close();
                    flag = "SHIPPED";
                }else {
                    flag = "INSUFFICIENT_FUNDS";   
                    // top the balance back up to 1000 when it has run low
                    if (balanceAmt < 1000) {
                        stmt =
                                connection.prepareStatement("UPDATE users SET cc_balance = 1000 WHERE user_id = ?");
                        stmt.setString(1, userID);
                        stmt.execute();
                        stmt.close(); 
                    }
                }
            }
            // The commit makes the debit or top-up permanent and releases the FOR UPDATE lock on
            // the row.
            connection.commit();
        } catch (Exception ex) {
            flag = "UNAVAILABLE";
        } finally {
            close(stmt, connection);
        }
            
         return flag;   
    }

    // Hands the connection back to the cache on success and failure alike
    private static void close(PreparedStatement stmt, Connection connection) {
        try {
            // A SQLException from closing is swallowed so the status flag already chosen by the
            // caller is returned unchanged.
            if (stmt != null)
                stmt.close();
            ConnectionManager.closeDBConnection(connection);
        } catch (SQLException ex) {
        }
    }
}
