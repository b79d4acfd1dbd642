package oracle.otnsamples.wsclient;

public class CreditAgencyServiceClient {

    /**
     * Returns "UNAVAILABLE" if the stub cannot be built or the call throws; otherwise returns
     * whatever chargeCustomer returns.
     */
    public static String invokeWS(String customerID, float amount) {
        
	    String status = "UNAVAILABLE";
	
	 try {
       
	    CreditAgencyServiceStub stub = new CreditAgencyServiceStub();
		
	    // Call the web service and get back the status whether charge was
		// approved or rejected
		status = stub.chargeCustomer(customerID, amount);
        }
		 catch ( Exception e ) {
		    e.printStackTrace(System.out);
         }
      return status;
   }
}
