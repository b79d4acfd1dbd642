/*
 * Renders a two-step order-shipping page and serves both steps from one URL. On a request with no
 * orderInfo parameter, it asks a StoresBean for pending orders and writes a form. The form has one
 * checkbox per order, whose value packs the order ID and product IDs as "id#p1#p2", and one
 * quantity box per product. Submitting the form posts back here: the checked values and the
 * quantity fields are parsed into OrdersInfo objects and passed to modifyOrders, and the returned
 * orders are written as a status table. Fixed HTML comes from the __jsp_StaticText array in index
 * order, and bean text passes through escapeHtml.
 */
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import oracle.jsp.runtime.OracleJspRuntime;


/**
 * Extends the JSP runtime's HTTP page base class, which calls _jspService once per request.
 */
public class _ShipOrders extends oracle.jsp.runtime.HttpJsp {


  /**
   * Holds every fixed HTML fragment of the page as a char array, built once when the class is
   * first used. _jspService writes these fragments by index, with dynamic values printed between
   * consecutive fragments.
   */
  private static class __jsp_StaticText
  {
    /**
     * Holds 44 slots, indices 0 to 43, and the static block assigns each of them. A fragment that
     * ends in an open attribute, such as rowspan=", is completed by the value printed right after
     * it and closed by the next fragment.
     */
    private static final char text[][] = new char[44][];
    static {
      // If building a fragment throws, the error is printed to standard error and later slots stay
      // null. Writing a null slot would then fail inside the try block of _jspService.
      try {
        text[0] = 
      
"\n\n".toCharArray();
        text[1] = 
      
"\n".toCharArray();
        text[2] = 
      
"\n         \n".toCharArray();
        text[3] = 
      
"\n".toCharArray();
        text[4] = 
      
"\n".toCharArray();
        text[5] = 
      
"\n".toCharArray();
        text[6] = 
      
"\n".toCharArray();
        text[7] = 
      
"\n\n".toCharArray();
        // Starts the page and opens the form named orderslist, which posts back to ShipOrders.jsp
        // so the next request carries the checked orderInfo values. Before submitting, the
        // embedded script requires at least one checked orderInfo box. It also rejects any
        // non-empty, non-checkbox field whose value is not a number or is not above zero.
        text[8] = 
      
"\n\n<HTML>\n  <HEAD>\n    <TITLE>Database as Web Service Client</TITLE>\n    <SCRIPT type=\"text/javascript\" language=\"JavaScript1.1\">\n\n     function validateForm() {\n       var frm = document.orderslist;\n\n       // Check if at least one order has been selected by user before submitting\n       // the form\n       var index = 0;\n       for( i = 0; i < frm.elements.length; i++ ) {\n         if(frm.elements[i].name == \"orderInfo\" && frm.elements[i].checked == \"1\" )  {                   \n           index++;\n         }\n       }\n       if( index == 0 ) {\n         alert(\"You must select atleast one order before proceeding\");\n         return false;\n       } \n\n      // Check if the quantity entered is a valid number\n       var quantity;       \n       for( i = 0; i < frm.length; i++ ) {\n         if(frm.elements[i].name != \"orderInfo\" &&\n            frm.elements[i].name != \"\" ) {            \n            if( frm.elements[i].value != \"\" ) {\n              quantity = frm.elements[i].value;\n               var flag = isNaN(quantity);\n               if (flag == true){\n                 alert(\"Please enter a valid integer for quantity\");\n                 frm.elements[i].focus();\n                 return false;\n\n               } else if ( quantity <= 0 ) {\n                 alert(\"Please enter a value greater than 0 for quantity\");\n                 frm.elements[i].focus();\n                 return false;\n               }               \n            }\n         }  \n       }\n       \n       return true;\n     }\n    </SCRIPT>\n  </HEAD>\n\n  <BODY bgcolor=\"#FFFFFF\" text=\"#000000\">\n    <FONT face=\"Times New Roman, Times, serif\" size=\"+3\" color=\n    \"990000\"><I><B>OTN Online Computer Stores - Shipment\n    Module</B></I></FONT>\n    <HR>\n    <FORM name=\"orderslist\" method=\"post\" action=\"ShipOrders.jsp\"\n    onsubmit=\"javascript:return validateForm();\">\n\n".toCharArray();
        // Opens the result table written after a shipment request. Its header columns are
        // customer, order, status, product and shipped quantity.
        text[9] = 
      
"\n     \n      <H4>\n        <FONT face=\"Verdana, Arial, Helvetica, sans-serif\" size=\n        \"1\">Your request has been processed. Here is the current\n        status of the orders</FONT>\n      </H4>\n      <FONT face=\"Verdana, Arial, Helvetica, sans-serif\" size=\n      \"1\"><BR>\n      </FONT>\n      <TABLE width=\"80%\" border=\"1\" cellspacing=\"0\" cellpadding=\n      \"1\">\n        <TR>\n          <TH>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Customer ID</FONT>\n          </TH>\n          <TH>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Order ID</FONT>\n          </TH>\n          <TH>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Order Status</FONT>\n          </TH>\n          <TH>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Product Name</FONT>\n          </TH>\n          <TH>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Quantity Shipped</FONT>\n          </TH>\n        </TR>\n          \n".toCharArray();
        // Starts an order row. The rowspan is filled with the order's item count so the first
        // three cells cover every item row of that order.
        text[10] = 
      
"\n        <TR>\n          <TD rowspan=\"".toCharArray();
        text[11] = 
      
"\" width=\"25%\" align=\n          \"center\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">".toCharArray();
        text[12] = 
      
"</FONT>\n          </TD>\n          <TD rowspan=\"".toCharArray();
        text[13] = 
      
"\" width=\"15%\" align=\n          \"center\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">".toCharArray();
        text[14] = 
      
"</FONT>\n          </TD>\n          <TD rowspan=\"".toCharArray();
        text[15] = 
      
"\" width=\"20%\" align=\n          \"center\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">".toCharArray();
        text[16] = 
      
"</FONT>\n          </TD>\n".toCharArray();
        text[17] = 
      
"\n          <TD width=\"40%\" align=\"center\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">".toCharArray();
        text[18] = 
      
"</FONT>\n          </TD>\n          <TD width=\"10%\" align=\"center\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">".toCharArray();
        text[19] = 
      
"</FONT> \n          </TD>\n        </TR>\n".toCharArray();
        text[20] = 
      
"\n        <TR>\n".toCharArray();
        text[21] = 
      
"\n        </TR>            \n".toCharArray();
        // Closes the result table and links back to ShipOrders.jsp. That link is a plain request
        // without orderInfo, so it shows the pending-order list again.
        text[22] = 
      
"\n      </TABLE>\n      <TABLE width=\"100%\" align=\"center\">\n        <TR>\n          <TD align=\"center\" colspan=\"2\">\n            &nbsp;\n          </TD>\n        </TR>\n        <TR>\n          <TD align=\"center\" width=\"53%\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\"><A href=\"ShipOrders.jsp\">Back to Orders\n            Page</A></FONT>\n          </TD>\n        </TR>\n        <TR>\n          <TD align=\"center\" colspan=\"2\">\n            &nbsp;\n          </TD>\n        </TR>\n      </TABLE>\n       \n".toCharArray();
        // Opens the selection table written when pending orders exist.
        text[23] = 
      
"\n      <H3>\n        <FONT face=\"Verdana, Arial, Helvetica, sans-serif\" size=\n        \"1\">Select the orders you wish to ship</FONT>\n      </H3>\n      <TABLE width=\"80%\" border=\"1\" cellspacing=\"0\" cellpadding=\n      \"1\">\n        <TR>\n          <TH>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Select</FONT>\n          </TH>\n          <TH>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Order Id</FONT>\n          </TH>\n          <TH>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Customer Id</FONT>\n          </TH>\n          <TH>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Order Date</FONT>\n          </TH>\n          <TH>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Product</FONT>\n          </TH>\n          <TH>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Price($)</FONT>\n          </TH>\n          <TH>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Qty for Shipment</FONT>\n          </TH>\n          <TH>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Qty Available</FONT>\n          </TH>\n        </TR>\n        \n".toCharArray();
        text[24] = 
      
"\n        <TR>\n          <TD rowspan=\"".toCharArray();
        // The checkbox value is the "id#p1#p2" string built in the listing loop, which the
        // shipment branch splits on '#'.
        text[25] = 
      
"\" align=\"center\" width=\n          \"10%\">\n            <INPUT type=\"checkbox\" name=\"orderInfo\" value=\n            \"".toCharArray();
        text[26] = 
      
"\">\n          </TD>\n          <TD rowspan=\"".toCharArray();
        text[27] = 
      
"\" width=\"10%\" align=\n          \"center\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">".toCharArray();
        text[28] = 
      
"</FONT>\n          </TD>\n          <TD rowspan=\"".toCharArray();
        text[29] = 
      
"\" width=\"25%\" align=\n          \"center\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">".toCharArray();
        text[30] = 
      
"</FONT>\n          </TD>\n          <TD rowspan=\"".toCharArray();
        text[31] = 
      
"\" width=\"15%\" align=\n          \"center\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">".toCharArray();
        text[32] = 
      
"</FONT>\n          </TD>\n\n".toCharArray();
        text[33] = 
      
"\n          <TD width=\"40%\" align=\"center\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">".toCharArray();
        text[34] = 
      
"</FONT>\n          </TD>\n          <TD width=\"20%\" align=\"center\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">".toCharArray();
        // A product's quantity field is named by its product ID, and the shipment branch reads it
        // back under that name with getParameter.
        text[35] = 
      
"</FONT>\n          </TD>\n          <TD width=\"20%\" align=\"center\">\n            <INPUT type=\"text\" name=\n            \"".toCharArray();
        text[36] = 
      
"\" value=\n            \"".toCharArray();
        text[37] = 
      
"\" size=\"3\"\n            maxlength=\"3\">\n          </TD>\n          <TD width=\"10%\" align=\"center\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">".toCharArray();
        text[38] = 
      
"</FONT>\n          </TD>\n        </TR>\n".toCharArray();
        text[39] = 
      
"\n        <TR>\n".toCharArray();
        text[40] = 
      
"\n        </TR>\n ".toCharArray();
        // Closes the selection table and adds the Ship Order submit button and the Reset button.
        text[41] = 
      
"        \n   \n      </TABLE>\n\n      <TABLE width=\"100%\" align=\"center\">\n        <TR>\n          <TD align=\"center\" colspan=\"2\">\n            &nbsp;\n          </TD>\n        </TR>\n        <TR>\n          <TD align=\"right\" width=\"53%\">\n            <INPUT type=\"submit\" value=\"Ship Order\"> \n          </TD>\n          <TD width=\"47%\">\n            <INPUT type=\"reset\" value=\"Reset\"> \n          </TD>\n        </TR>\n        <TR>\n          <TD align=\"center\" colspan=\"2\">\n            &nbsp;\n          </TD>\n        </TR>\n      </TABLE>\n      \n".toCharArray();
        text[42] = 
      
"\n     <P><B>\n        <FONT face=\"Verdana, Arial, Helvetica, sans-serif\" size=\"2\">\n          There are no pending orders.</FONT>\n        </B>  \n     </P>     \n".toCharArray();
        text[43] = 
      
"\n    </FORM>\n  </BODY>\n</HTML>".toCharArray();
      } catch (Throwable t) {
        System.err.println(t);
      }
    }
  }

  public final String _globalsClassName = null;

  /**
   * Escapes the five characters that could end element text or a double- or single-quoted
   * attribute. For example, a"b<c becomes a&quot;b&lt;c. A null value is printed as the text
   * "null" by String.valueOf.
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    StringBuffer sb = new StringBuffer(s.length());
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void
  _jspService(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    JspFactory       _jspxFactory = null;
    PageContext      pageContext = null;
    JspWriter        out = null;
    Object           page = this;

    // The content type and charset are set before getOut, so the writer encodes the page as
    // WINDOWS-1252.
    response.setContentType("text/html;charset=WINDOWS-1252");

    _jspxFactory = JspFactory.getDefaultFactory();
    // The arguments set ErrorHandler.jsp as the error page, request a session, use the default
    // buffer size (-1) and turn on auto-flush.
    pageContext = _jspxFactory.getPageContext(this, request, response,
				"ErrorHandler.jsp", true, -1, true);
    pageContext.getSession();

    // When this request-scope attribute is present, the page writes nothing. It marks the page
    // context so the runtime is not notified, then releases the context itself, because this
    // return comes before the try/finally that normally does so.
    if (pageContext.getAttribute("oracle.jsp.requestRedirected", PageContext.REQUEST_SCOPE) != null)
    {
      pageContext.setAttribute("oracle.jsp.pageDontNotify", "true", PageContext.PAGE_SCOPE);
      _jspxFactory.releasePageContext(pageContext);
      return;
    }

    pageContext.getServletContext();
    out = pageContext.getOut();
    pageContext.getServletConfig();

    try {
          // Writes the whitespace-only fragments 0 to 7 before the page body.
          out.write(__jsp_StaticText.text[0]);
          out.write(__jsp_StaticText.text[1]);
          out.write(__jsp_StaticText.text[2]);
          out.write(__jsp_StaticText.text[3]);
          out.write(__jsp_StaticText.text[4]);
          out.write(__jsp_StaticText.text[5]);
          out.write(__jsp_StaticText.text[6]);
          out.write(__jsp_StaticText.text[7]);
// Page scope lasts only for this request's page context, so a new StoresBean is normally created
// and stored on each request rather than shared.
oracle.otnsamples.wsclient.StoresBean  ordersBean = null;  
    ordersBean = (oracle.otnsamples.wsclient.StoresBean) pageContext.getAttribute("ordersBean", PageContext.PAGE_SCOPE);
    if (ordersBean == null)
    {
      ordersBean = new oracle.otnsamples.wsclient.StoresBean();
      pageContext.setAttribute("ordersBean", ordersBean, PageContext.PAGE_SCOPE);
    }
          out.write(__jsp_StaticText.text[8]);
// The presence of any orderInfo value picks the shipment branch. getParameterValues returns null
// when no box is checked, and then the pending-order list is shown instead.
String[] orderInfo = request.getParameterValues("orderInfo");
if (orderInfo != null) {
          out.write(__jsp_StaticText.text[9]);
 
            // These lists are reused for every order. toArray copies their contents into new
            // arrays, so clearing them for the next order leaves already-built OrdersInfo objects
            // intact.
            java.util.ArrayList productIDList = new java.util.ArrayList(); 
            java.util.ArrayList quantity = new java.util.ArrayList(); 
            java.util.ArrayList orderInfoList = new java.util.ArrayList();
          
            String orderID = null;
            String productID = null; 
            for(int i=0; i<orderInfo.length; i++) {     
              // Each selected value is the order ID followed by "#"-separated product IDs
              productIDList.clear();
              quantity.clear();
              // Example: "1001#7#9" yields order ID 1001, product IDs [7, 9] and the quantities
              // read from request parameters "7" and "9". An empty value makes nextToken throw
              // NoSuchElementException.
              java.util.StringTokenizer st = new java.util.StringTokenizer(orderInfo[i], "#");
              orderID = st.nextToken();
              while(st.hasMoreTokens()) {
                productID = st.nextToken();
                productIDList.add(new java.lang.Integer(productID));
                // A blank, missing or non-numeric quantity field makes the Integer constructor
                // throw NumberFormatException, so the request ends on the error page with no
                // orders modified.
                quantity.add(new java.lang.Integer(request.getParameter(productID)));
              }

              // Only the order ID, the product-ID array and the quantity array are set. All other
              // constructor arguments are null, and the two arrays line up index by index.
              orderInfoList.add(new oracle.otnsamples.wsclient.OrdersInfo(
              Integer.parseInt(orderID),
              null,null,null,
              (Integer[]) productIDList.toArray(new Integer[productIDList.size()]),
              null,
              (Integer[]) quantity.toArray(new Integer[quantity.size()]),
              null,null));
            }
          
          // The array returned by modifyOrders, not the submitted data, is what the result table
          // displays.
          oracle.otnsamples.wsclient.OrdersInfo[] ordersList = ordersBean.modifyOrders(orderInfoList);
  
          for(int i=0;i<ordersList.length;i++) {
            // The item count comes from the product-name array. It serves both as the rowspan and
            // as the loop bound for getProductName and getQuantity.
            int orderItemsCount = ordersList[i].getProductName().length; 

          out.write(__jsp_StaticText.text[10]);
          out.print(orderItemsCount);
          out.write(__jsp_StaticText.text[11]);
          out.print(escapeHtml(ordersList[i].getUserID()));
          out.write(__jsp_StaticText.text[12]);
          out.print(orderItemsCount);
          out.write(__jsp_StaticText.text[13]);
          out.print(ordersList[i].getID());
          out.write(__jsp_StaticText.text[14]);
          out.print(orderItemsCount);
          out.write(__jsp_StaticText.text[15]);
          out.print(escapeHtml(ordersList[i].getStatus()));
          out.write(__jsp_StaticText.text[16]);
 // The first item shares the row with the spanning cells. Example with 3 items: after items 0 and
 // 1, fragment 20 opens a new row, but not after item 2, because (j+1) equals the count there.
 for(int j=0; j<orderItemsCount; j++) { 
          out.write(__jsp_StaticText.text[17]);
          out.print(escapeHtml(ordersList[i].getProductName()[j]));
          out.write(__jsp_StaticText.text[18]);
          out.print(ordersList[i].getQuantity()[j]);
          out.write(__jsp_StaticText.text[19]);
if((j+1) != orderItemsCount) { 
          out.write(__jsp_StaticText.text[20]);
}
 }
          out.write(__jsp_StaticText.text[21]);
 }
          // Writing fragment 22 after the loop makes the Back link appear even when modifyOrders
          // returns an empty array.
          out.write(__jsp_StaticText.text[22]);
} 

          // Retrieve the orders list
          else {
            // The listing branch runs for any request without orderInfo, including the first visit
            // and the Back link.
            oracle.otnsamples.wsclient.OrdersInfo[] ordersList = ordersBean.listOrders();
            if(ordersList.length > 0) {
          out.write(__jsp_StaticText.text[23]);
for(int i=0;i<ordersList.length;i++) { 

            // Here the item count comes from the product-ID array, which also sets the rowspan and
            // bounds the inner loops.
            int orderItemsCount = ordersList[i].getProductID().length; 
            // Builds the checkbox value. Example: order 1001 with products 7 and 9 gives
            // "1001#7#9", and an order with no products gives just "1001".
            String idList = ""; 
            idList = idList + ordersList[i].getID(); 
            for(int j=0; j<orderItemsCount; j++) { 
              idList = idList + "#" + ordersList[i].getProductID()[j];
            }
          out.write(__jsp_StaticText.text[24]);
          out.print(orderItemsCount);
          out.write(__jsp_StaticText.text[25]);
          out.print(escapeHtml(idList));
          out.write(__jsp_StaticText.text[26]);
          out.print(orderItemsCount);
          out.write(__jsp_StaticText.text[27]);
          out.print(ordersList[i].getID());
          out.write(__jsp_StaticText.text[28]);
          out.print(orderItemsCount);
          out.write(__jsp_StaticText.text[29]);
          out.print(escapeHtml(ordersList[i].getUserID()));
          out.write(__jsp_StaticText.text[30]);
          out.print(orderItemsCount);
          out.write(__jsp_StaticText.text[31]);
          out.print(escapeHtml(ordersList[i].getOrderDate()));
          out.write(__jsp_StaticText.text[32]);
// Each product gets its own quantity field, prefilled with the order's quantity and limited to
// three characters by maxlength.
for(int j=0;j<orderItemsCount;j++) {
          out.write(__jsp_StaticText.text[33]);
          out.print(escapeHtml(ordersList[i].getProductName()[j]));
          out.write(__jsp_StaticText.text[34]);
          out.print(escapeHtml(ordersList[i].getPrice()[j]));
          out.write(__jsp_StaticText.text[35]);
          out.print(ordersList[i].getProductID()[j]);
          out.write(__jsp_StaticText.text[36]);
          out.print(ordersList[i].getQuantity()[j]);
          out.write(__jsp_StaticText.text[37]);
          out.print(ordersList[i].getQuantityOnHand()[j]);
          out.write(__jsp_StaticText.text[38]);
// As in the result table, a new row opens between items only, so the last item's row is closed by
// fragment 40.
if((j+1) != orderItemsCount) {
          out.write(__jsp_StaticText.text[39]);
}
}
          out.write(__jsp_StaticText.text[40]);
}
          out.write(__jsp_StaticText.text[41]);

            }else {
          // Written when listOrders returns an empty array. No table and no submit button are
          // written.
          out.write(__jsp_StaticText.text[42]);
}
        }
  
          // Closes the form and the page, after either branch.
          out.write(__jsp_StaticText.text[43]);
        } catch( Throwable e ) {
          try {
            // Clearing drops partly written HTML so the error page is not appended to it. If the
            // buffer was already flushed, clear throws, and that exception is ignored.
            if (out != null)
              out.clear();
          }
          catch (Exception clearException)
          {
          }

          // Forwards to ErrorHandler.jsp, the error page named in getPageContext.
          pageContext.handlePageException(e);
          return;
        } finally {
          // Runs after normal completion and after the return in the catch block, so the page
          // context is released exactly once for every request that reached the try.
          OracleJspRuntime.extraHandlePCFinally(pageContext, false);
          _jspxFactory.releasePageContext(pageContext);
        }
      }
    
}
