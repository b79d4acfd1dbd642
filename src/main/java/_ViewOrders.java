/*
 * Renders an order-status page from a single page. When the request has an orderID parameter, it
 * asks StoresBean for that order's status and prints the ID and status in a table. Otherwise it
 * prints a form that posts orderID back to the same page. Fixed HTML is held as char arrays in the
 * nested static-text class and written in index order around these dynamic parts. Any exception
 * goes to the configured error page.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import oracle.jsp.runtime.HttpJsp;
import oracle.jsp.runtime.OracleJspRuntime;
import oracle.otnsamples.wsclient.StoresBean;

public class _ViewOrders extends HttpJsp {
    public final String _globalsClassName = null;

    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        response.setContentType("text/html;charset=WINDOWS-1252");
        JspFactory __jspxFactory = JspFactory.getDefaultFactory();
        PageContext pageContext =
            __jspxFactory.getPageContext(this, request, response, "ErrorHandler.jsp", true, -1, true);
        pageContext.getSession();
        // When the request-scope redirect marker is set, the page context is released and the
        // method returns before anything is written.
        if (pageContext.getAttribute("oracle.jsp.requestRedirected", PageContext.REQUEST_SCOPE) != null) {
            pageContext.setAttribute("oracle.jsp.pageDontNotify", "true", PageContext.PAGE_SCOPE);
            __jspxFactory.releasePageContext(pageContext);
            return;
        }
        pageContext.getServletContext();
        JspWriter out = pageContext.getOut();
        _ViewOrders page = this;
        pageContext.getServletConfig();
        try {
            // Start of JSP page body

            out.write(__jsp_StaticText.text[0]);
            out.write(__jsp_StaticText.text[1]);
            out.write(__jsp_StaticText.text[2]);
            out.write(__jsp_StaticText.text[3]);
            out.write(__jsp_StaticText.text[4]);
            out.write(__jsp_StaticText.text[5]);
            StoresBean ordersBean = null;
            // Page-scope attributes live only as long as this page context, which is created per
            // request, so the lookup normally misses and a new bean is created.
            ordersBean = (StoresBean) pageContext.getAttribute("ordersBean", PageContext.PAGE_SCOPE);
            if (ordersBean == null) {
                ordersBean = new oracle.otnsamples.wsclient.StoresBean();
                pageContext.setAttribute("ordersBean", ordersBean, PageContext.PAGE_SCOPE);
            }
            out.write(__jsp_StaticText.text[6]);
            String orderID = request.getParameter("orderID");
            // A missing parameter selects the entry form. A present one selects the status view,
            // even when it is empty.
            if (orderID != null) {
                // Integer.parseInt throws NumberFormatException for input such as "abc" or "".
                // That exception falls into the Throwable catch below and goes to the error page.
                Hashtable orderStatus = ordersBean.viewOrderStatus(Integer.parseInt(orderID));
                out.write(__jsp_StaticText.text[7]);
                // The raw parameter text is echoed, so "007" prints as "007" even though the
                // lookup uses 7.
                out.print(orderID);
                out.write(__jsp_StaticText.text[8]);
                // viewOrderStatus keys its table by new Integer(orderID), and Integer equality
                // compares values. So parsing "007" gives key 7, which finds the stored status or
                // "Order Not Found".
                out.print(orderStatus.get(new Integer(orderID)));
                out.write(__jsp_StaticText.text[9]);
            } else {
                out.write(__jsp_StaticText.text[10]);
            }
            out.write(__jsp_StaticText.text[11]);
        }
            //  Clean up
        catch (Throwable e) {
            try {
                // Clearing discards half-written HTML before the error page is rendered. If the
                // buffer was already flushed, clear throws and the exception is ignored here.
                if (out != null) { out.clear(); }
            } catch (Exception ignored) {}
            pageContext.handlePageException(e);
        }
        finally {
            // The finally block runs on success and on error, so the page context is always
            // released exactly once on these paths.
            OracleJspRuntime.extraHandlePCFinally(pageContext, false);
            __jspxFactory.releasePageContext(pageContext);
        }
    }

    private static class __jsp_StaticText {
        /**
         * There are twelve fixed-text fragments, written in index order. Each slot is filled in
         * its own try, so a failure leaves only that slot null and prints the error to stderr.
         */
        private static final char text[][] = new char[12][];

        static {
            try {
                // The assignment order in this block does not matter, because every fragment is
                // stored by explicit index.
                text[2]="\n         \n".toCharArray(); }
            catch (Throwable th) { System.err.println(th); }
            try {
                text[0]="\n\n".toCharArray(); }
            catch (Throwable th) { System.err.println(th); }
            try {
                text[1]="\n".toCharArray(); }
            catch (Throwable th) { System.err.println(th); }
            try {
                text[3]="\n".toCharArray(); }
            catch (Throwable th) { System.err.println(th); }
            try {
                text[4]="\n".toCharArray(); }
            catch (Throwable th) { System.err.println(th); }
            try {
                text[5]="\n\n".toCharArray(); }
            catch (Throwable th) { System.err.println(th); }
            try {
                // This fragment opens the form that posts to this page. Its validateForm script
                // blocks an empty ID, a non-numeric ID, or an ID of zero or less before
                // submitting.
                text[6]="\n\n<HTML>\n  <HEAD>\n    <TITLE>Database as Web Service Client</TITLE>\n    <SCRIPT type=\"text/javascript\" language=\"JavaScript1.1\">\n\n     function validateForm() {\n       idValue = document.orderstatus.orderID.value;\n\n       // Check if the user has entered a value for order id\n       if(idValue == \"\" ) {       \n         alert(\"You must enter the order ID before proceeding\");\n         document.orderstatus.orderID.focus();         \n         return false;\n       } \n       var flag = isNaN(idValue);\n       \n       // Check if the user has entered a valid number as order id\n       if( flag == true || idValue <= 0 ) {\n         alert(\"You must enter a valid order ID before proceeding\");\n         document.orderstatus.orderID.focus();         \n         return false;       \n       }\n       return true;\n     }\n    </SCRIPT>\n  </HEAD>\n\n  <BODY bgcolor=\"#FFFFFF\" text=\"#000000\">\n    <FONT face=\"Times New Roman, Times, serif\" size=\"+3\" color=\n    \"990000\"><I><B>OTN Online Computer Store</B></I></FONT>\n    <HR>\n    <FORM name=\"orderstatus\" method=\"post\" action=\"ViewOrders.jsp\"\n    onsubmit=\"javascript:return validateForm();\">\n      <BR>\n      \n".toCharArray(); }
            catch (Throwable th) { System.err.println(th); }
            try {
                text[7]="\n      <H2>\n        Here is the status of your order\n      </H2>\n      <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n        <TR>\n          <TD align=\"right\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\"><B>Order ID</B></FONT>\n          </TD>\n          <TD align=\"center\"> -\n          </TD>\n          <TD>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">".toCharArray(); }
            catch (Throwable th) { System.err.println(th); }
            try {
                text[8]="</FONT>\n          </TD>\n        </TR>\n        <TR>\n          <TD align=\"right\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\"><B>Order Status</B></FONT>\n          </TD>\n          <TD align=\"center\"> -\n          </TD>\n          <TD>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">".toCharArray(); }
            catch (Throwable th) { System.err.println(th); }
            try {
                // This fragment closes the status table and adds a link back to the plain form.
                text[9]="\n            </FONT>\n          </TD>\n        </TR>\n      </TABLE>\n      <BR>\n\n      <TABLE width=\"80%\" border=\"0\" cellspacing=\"0\" cellpadding=\n      \"2\">\n        <TR align=\"center\">\n          <TD align=\"center\" colspan=\"2\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\"><A href=\"ViewOrders.jsp\">View Order\n            Status</A></FONT>\n          </TD>\n        </TR>\n      </TABLE>\n\n".toCharArray(); }
            catch (Throwable th) { System.err.println(th); }
            try {
                // This fragment holds the entry field named orderID (at most 20 characters) with
                // submit and reset buttons, plus a link to the product catalog.
                text[10]="    \n      <TABLE width=\"80%\" border=\"0\" cellspacing=\"0\" cellpadding=\n      \"2\">\n        <TR>\n          <TD align=\"right\" width=\"53%\">\n            Enter your Order ID\n          </TD>\n          <TD align=\"left\" width=\"47%\">\n            <INPUT type=\"text\" name=\"orderID\" size=\"25\" maxlength=\n            \"20\">\n          </TD>\n        </TR>\n      </TABLE>\n      <TABLE width=\"80%\" align=\"center\" border=\"0\">\n        <TR>\n          <TD align=\"center\" colspan=\"2\">\n            &nbsp;\n          </TD>\n        </TR>\n        <TR>\n          <TD align=\"right\" width=\"57%\">\n            <INPUT type=\"submit\" value=\"Get Order Details\">\n          </TD>\n          <TD width=\"43%\">\n            <INPUT type=\"reset\" value=\"Reset\">\n          </TD>\n        </TR>\n        <TR>\n          <TD align=\"center\" colspan=\"2\">\n            &nbsp;\n          </TD>\n        </TR>\n        <TR>\n          <TD align=\"center\" colspan=\"2\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\"><A href=\"Products.jsp\">View Products\n            Catalog</A></FONT>\n          </TD>\n        </TR>\n      </TABLE>\n".toCharArray(); }
            catch (Throwable th) { System.err.println(th); }
            try {
                // This closing fragment is written on both branches and ends the form and the
                // document.
                text[11]="      \n    </FORM>\n  </BODY>\n</HTML>".toCharArray(); }
            catch (Throwable th) { System.err.println(th); }
        }
    }
}
