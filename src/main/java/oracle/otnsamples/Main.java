/*
 * Reads Connection.properties, publishes the SOAP service at WebServiceURL, then runs an embedded
 * Tomcat on WebPort. Its root context serves the four precompiled pages by class name and serves
 * every other path as a file from src/main/webapp.
 */
package oracle.otnsamples;

import java.io.File;
import java.util.Properties;

import javax.servlet.jsp.JspFactory;
import javax.xml.ws.Endpoint;

import org.apache.catalina.Context;
import org.apache.catalina.servlets.DefaultServlet;
import org.apache.catalina.startup.Tomcat;
import org.apache.jasper.runtime.JspFactoryImpl;

import oracle.otnsamples.wsclient.StoresBean;
import oracle.otnsamples.wsservices.CreditAgencyService;

// Starts the shop: publishes the Credit Agency Web Service and serves
// the precompiled pages, at the addresses in Connection.properties
public class Main {

    public static void main(String[] args) throws Exception {
        // await blocks this thread until the server is shut down; start alone returns at once,
        // which is how the tests run the program in-process.
        start().getServer().await();
    }

    public static Tomcat start() throws Exception {
        Properties prop = StoresBean.loadParams("Connection");
        Endpoint.publish((String) prop.get("WebServiceURL"), new CreditAgencyService());

        // The pages take their page contexts from the default factory
        JspFactory.setDefaultFactory(new JspFactoryImpl());

        Tomcat tomcat = new Tomcat();
        tomcat.setPort(Integer.parseInt((String) prop.get("WebPort")));
        Context context = tomcat.addContext("", new File("src/main/webapp").getAbsolutePath());
        context.setParentClassLoader(Main.class.getClassLoader());
        String[] pages = { "Products", "ViewOrders", "ShipOrders", "ErrorHandler" };
        for (int i = 0; i < pages.length; i++) {
            // Each page maps to a class named with a leading underscore, e.g. Products to class
            // _Products, answering at /Products.jsp.
            Tomcat.addServlet(context, pages[i], "_" + pages[i]);
            context.addServletMappingDecoded("/" + pages[i] + ".jsp", pages[i]);
        }
        Tomcat.addServlet(context, "default", new DefaultServlet());
        context.addServletMappingDecoded("/", "default");
        context.addMimeMapping("gif", "image/gif");
        // Called for its side effect: it creates the default HTTP connector on the port set above,
        // without which start opens no port.
        tomcat.getConnector();
        tomcat.start();
        return tomcat;
    }
}
