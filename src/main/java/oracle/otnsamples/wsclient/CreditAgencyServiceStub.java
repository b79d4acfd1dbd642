/*
 * Builds one JAX-WS proxy in the constructor and forwards each interface call to it unchanged, so
 * every method here is a remote call.
 */
package oracle.otnsamples.wsclient;

import java.io.IOException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

import oracle.otnsamples.wsservices.ICreditAgencyService;

// Client stub of the Credit Agency Web Service: each call goes over SOAP
// to the service published at WebServiceURL in Connection.properties
public class CreditAgencyServiceStub implements ICreditAgencyService {

    private ICreditAgencyService port;

    public CreditAgencyServiceStub() throws IOException {
        URL wsdl = new URL(StoresBean.loadParams("Connection").get("WebServiceURL") + "?wsdl");
        // The namespace and service name are the JAX-WS defaults for CreditAgencyService in
        // package oracle.otnsamples.wsservices: the package reversed, and the class name plus
        // Service. The WSDL is read here, so the service must already be published.
        port = Service.create(wsdl, new QName("http://wsservices.otnsamples.oracle/",
                                              "CreditAgencyServiceService"))
                      .getPort(ICreditAgencyService.class);
    }

    public String authorizeCustomer(String userID) {
        return port.authorizeCustomer(userID);
    }

    public String chargeCustomer(String userID, float amount) {
        return port.chargeCustomer(userID, amount);
    }
}
