/*
 * Command-line wrapper: the first argument is the customer id, the second is parsed as a float
 * amount, and the status string from invokeWS is printed.
 */
package oracle.otnsamples.wsclient;

// Charges a customer through the running Credit Agency Web Service, the call
// the database made when an order shipped, and prints the status:
//   ChargeExample <customerID> <amount>
public class ChargeExample {
    public static void main(String[] args) {
        System.out.println(CreditAgencyServiceClient.invokeWS(args[0], Float.parseFloat(args[1])));
    }
}
