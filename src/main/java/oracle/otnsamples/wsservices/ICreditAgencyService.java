/*
 * Declares both credit agency web service operations, each returning a status string.
 */
package oracle.otnsamples.wsservices;

import javax.jws.WebService;

@WebService
public interface ICreditAgencyService {
    String authorizeCustomer(String userID);

    String chargeCustomer(String userID, float amount);
}
