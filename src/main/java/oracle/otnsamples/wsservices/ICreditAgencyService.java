package oracle.otnsamples.wsservices;

public interface ICreditAgencyService {
    String authorizeCustomer(String userID);

    String chargeCustomer(String userID, float amount);
}
