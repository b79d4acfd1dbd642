package oracle.otnsamples.wsservices;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.jws.WebService;

@WebService(endpointInterface = "oracle.otnsamples.wsservices.ICreditAgencyService")
public class CreditAgencyService implements ICreditAgencyService {
    public CreditAgencyService() {
    }

    public String authorizeCustomer(String userID) {
        String flag = "INVALID_CUSTOMER";
        try {

                Connection connection = ConnectionManager.getDBConnection();
                String query = "SELECT count(1) FROM " + "users WHERE user_id = ?";
                PreparedStatement stmt =
                    connection.prepareStatement(query);
                stmt.setString(1, userID);
                ResultSet rset = stmt.executeQuery();
                if (rset.next() && rset.getInt(1) == 1)
                    flag = "VALID_CUSTOMER";
                stmt.close();
                ConnectionManager.closeDBConnection(connection);


        } catch (Exception ex) {
            flag = "UNAVAILABLE";
        }
        return flag;
    }

    public String chargeCustomer(String userID, float amount) {
        String flag = "FAILED";
        if (!(amount >= 0)) {
            return flag;
        }
        try
        {

            Connection connection = ConnectionManager.getDBConnection(); 
            String query = "SELECT cc_balance FROM " + "users WHERE user_id = ?";
            PreparedStatement stmt =
                connection.prepareStatement(query);
            stmt.setString(1, userID);
            ResultSet rset = stmt.executeQuery();

            float balanceAmt = 0;
            if (rset.next()) {
                    balanceAmt = rset.getFloat(1);    
            }
            else { flag = "INVALID_CUSTOMER"; }  //*** This is invalid user
            stmt.close();

            
            if (!flag.equals("INVALID_CUSTOMER")) { //***do this if the customer exists

                if ((balanceAmt - amount) > 0) { //***do this if sufficient funds exist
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
            ConnectionManager.closeDBConnection(connection);
        } catch (Exception ex) {
            flag = "UNAVAILABLE";
        }
            
         return flag;   
    }
}
