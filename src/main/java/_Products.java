/*
 * Serves a product catalog and takes orders through one form that posts back to Products.jsp.
 * Without a custID parameter it lists each product from StoresBean.listProducts as a table row.
 * Each row has a checkbox whose value is "id#price" and a quantity box named by the product id.
 * With custID it asks CreditAgencyServiceStub to authorize the customer. If the reply is
 * VALID_CUSTOMER, it rebuilds each checked item as a ProductsInfo priced from the catalog, passes
 * the list to StoresBean.addOrder and shows the returned order id. Any Throwable is forwarded to
 * the ErrorHandler.jsp error page.
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import oracle.jsp.runtime.HttpJsp;
import oracle.jsp.runtime.OracleJspRuntime;
import oracle.otnsamples.wsclient.CreditAgencyServiceStub;
import oracle.otnsamples.wsclient.ProductsInfo;
import oracle.otnsamples.wsclient.StoresBean;

public class _Products extends HttpJsp {
  public final String _globalsClassName=null;
  public void _jspService(HttpServletRequest request,HttpServletResponse response)
           throws ServletException, IOException {
    // The response is declared as WINDOWS-1252, unlike the error page's ISO-8859-1.
    response.setContentType("text/html;charset=WINDOWS-1252");
PageContext pageContext = JspFactory.getDefaultFactory().
                               getPageContext(this,request,response,
                                               "ErrorHandler.jsp",true,-1,true);
    pageContext.getSession();//Init the session
    if (pageContext.getAttribute("oracle.jsp.requestRedirected",PageContext.REQUEST_SCOPE) != null) {
      // If forwarded then do not cause notification of subsequent errors.
      pageContext.setAttribute("oracle.jsp.pageDontNotify", "true", PageContext.PAGE_SCOPE);
      JspFactory.getDefaultFactory().releasePageContext(pageContext);
      return;
    }
    pageContext.getServletContext();
    JspWriter out=pageContext.getOut();
    _Products page=this;
    pageContext.getServletConfig();
    
    try {
      out.write(__jsp_StaticText.text[0]);
      out.write(__jsp_StaticText.text[1]);
      out.write(__jsp_StaticText.text[2]);
      out.write(__jsp_StaticText.text[3]);
      out.write(__jsp_StaticText.text[4]);
      out.write(__jsp_StaticText.text[5]);
      out.write(__jsp_StaticText.text[6]);
      out.write(__jsp_StaticText.text[7]);
      // The lookup-then-create pattern puts the bean in page scope. Page scope belongs to this
      // page context, which is obtained per request, so each request normally gets a fresh
      // StoresBean.
      StoresBean productsBean=(StoresBean)pageContext.getAttribute("productsBean", PageContext.PAGE_SCOPE);
      if(productsBean==null)
      {
        productsBean = new StoresBean();
        pageContext.setAttribute("productsBean", productsBean, PageContext.PAGE_SCOPE);
      };
      out.write(__jsp_StaticText.text[8]);
      
// Only a missing parameter selects the catalog view. An empty custID still goes to authorization;
// the page's validateForm script is what normally stops empty submissions.
String custId = request.getParameter("custID");

// Check if the user has entered a customer id for placing the order
if ( custId != null ) {

  // Authorize the customer by connecting to the Credit Agency Web Service
   CreditAgencyServiceStub crdtAgncy = new CreditAgencyServiceStub();
   // The reply has three outcomes below: VALID_CUSTOMER places the order, INVALID_CUSTOMER asks
   // the user to retry, and any other string shows the try-later message.
   String userResponse = crdtAgncy.authorizeCustomer(custId);

      out.write(__jsp_StaticText.text[9]);
if(userResponse.equals("VALID_CUSTOMER")) { //customer has been authorized
   // orderID stays 0 when no prodInfo checkbox was posted, because addOrder is then skipped and 0
   // is printed as the id.
   int orderID = 0;
   String quantity = null;
   String prodId=null;
   String price = null;
   ArrayList prodInfo = null;
   StringTokenizer st = null;
   // Each checked checkbox posts the "id#price" value built in the catalog loop further down, one
   // array entry per selected product.
   String prodListArray[] = request.getParameterValues("prodInfo");
   
   if(prodListArray != null)
   {
     prodInfo = new ArrayList();
     // The catalog is fetched once per submission and searched linearly for every selected item.
     ProductsInfo catalog[] = productsBean.listProducts();
     for (int i = 0; i < prodListArray.length; i++)
     {
       // Only the first token, the id, is used. The price part of the posted value is ignored, and
       // the price comes from the catalog instead. For "12#49.99", prodId is "12" and the price is
       // taken from the catalog entry whose id is 12.
       st = new StringTokenizer(prodListArray[i],"#");
       prodId = st.nextToken();
       price = null;
       //get the price of the selected product from the product catalog
       for (int j = 0; j < catalog.length; j++)
       {
         // The match is on the id's decimal string form, so a posted "012" would not match catalog
         // id 12.
         if (String.valueOf(catalog[j].getID()).equals(prodId))
         {
           price = String.valueOf(catalog[j].getPrice());
           break;
         }
       }
       if (price == null)
       {
         // An unknown id aborts the whole submission before addOrder runs. The exception reaches
         // the catch block and is forwarded to the error page, so no partial order is added.
         throw new ServletException("Unknown product: " + prodId);
       }
       // The quantity box for each row is named by the product id in the catalog loop. When
       // building the ProductsInfo, a blank quantity counts as 1 (e.g. "" gives 1, "3" gives 3),
       // and only the id, the catalog price and the quantity are supplied.
       quantity = request.getParameter(prodId);
          /*Retrieving the value of quantity from the text field corresponding to the 
            product selected. Note: The quantity text boxes are named by the product id*/

       prodInfo.add(new ProductsInfo(
               Integer.parseInt(prodId), null, null, 
               Float.parseFloat(price), 
               Integer.parseInt((quantity.equals(""))? "1":quantity)));
     }
      // The collected items and the customer id go to StoresBean.addOrder, whose returned id is
      // printed in the confirmation message.
      orderID = productsBean.addOrder(prodInfo,custId);
   }
   
      // The confirmation text wraps the order id in bold and asks the user to keep it for status
      // checks.
      out.write(__jsp_StaticText.text[10]);
      out.print( orderID );
      out.write(__jsp_StaticText.text[11]);
      
} else if(userResponse.equals("INVALID_CUSTOMER")) {

      // The reply was INVALID_CUSTOMER, so a retry message is shown and no order is placed.
      out.write(__jsp_StaticText.text[12]);
      
} else {

      // Any other authorization reply shows a message asking the user to try later.
      out.write(__jsp_StaticText.text[13]);
          
} // end if

      // This "Back to Stores" link is written after all three authorization outcomes.
      out.write(__jsp_StaticText.text[14]);
      
} else { // start of no customer id given i.e. customer id is null

      // Opens the form that posts back to this page. Submission runs validateForm first, and a
      // customer-id text box named custID comes before the product table header.
      out.write(__jsp_StaticText.text[15]);
      
  // The catalog view fetches the list separately from the order path, so each branch makes its own
  // listProducts call.
  ProductsInfo listItems[] = productsBean.listProducts();
  String productDetails = null;
  
  for (int i = 0; i < listItems.length; i++) 
  { 
    // Builds the checkbox value that the order path splits on '#'; for id 7 and price 19.5 it is
    // "7#19.5".
    productDetails = String.valueOf(listItems[i].getID()).concat("#").concat(String.valueOf(listItems[i].getPrice()));
      
      // These five fragments are written once per product. Fragment 16 starts the checkbox value,
      // 17 the name cell, 18 the price cell, 19 the quantity input name and 20 closes the row.
      out.write(__jsp_StaticText.text[16]);
      out.print( productDetails );
      out.write(__jsp_StaticText.text[17]);
      out.print( listItems[i].getName() );
      out.write(__jsp_StaticText.text[18]);
      out.print( listItems[i].getPrice() );
      out.write(__jsp_StaticText.text[19]);
      // The quantity input is named by the product id, which is the parameter name the order path
      // reads for that product's quantity.
      out.print( listItems[i].getID() );
      out.write(__jsp_StaticText.text[20]);
        
  } // end for loop

      // Closes the product table and adds the Place Order submit button and a Reset button.
      out.write(__jsp_StaticText.text[21]);
        
} // end if

      // Written on both branches, this closes the form tag, the body and the document.
      out.write(__jsp_StaticText.text[22]);
    }

    catch(Throwable e){
      try{
        // Clearing drops the partially buffered page so the error page's output is not mixed with
        // it. A failure to clear, such as an already flushed buffer, is ignored.
        if (out!=null) out.clear();
      }
      catch(Exception clearException){
      }
      pageContext.handlePageException(e);
    }
    finally{
      // This runs after both success and failure, so the page context is released in either case.
      // The early return above releases it separately.
      OracleJspRuntime.extraHandlePCFinally(pageContext,false);
      JspFactory.getDefaultFactory().releasePageContext(pageContext);
    }
  }
  private static class __jsp_StaticText
  {
    /**
     * Holds 23 fragments indexed in the order _jspService writes them. Fragment 8 holds the page
     * head and the validateForm script, and fragments 16 to 20 repeat once per catalog row.
     */
    private static final char text[][]=new char[23][];
    static
    {
      try{
        text[0]=
        "\n\n".toCharArray();
        text[1]=
        "\n".toCharArray();
        text[2]=
        "\n         \n".toCharArray();
        text[3]=
        "\n".toCharArray();
        text[4]=
        "\n".toCharArray();
        text[5]=
        "\n".toCharArray();
        text[6]=
        "\n".toCharArray();
        text[7]=
        "\n\n".toCharArray();
        // The embedded validateForm script checks that custID is non-empty and at least one
        // prodInfo box is checked. It also rejects any non-empty quantity that is not a number or
        // is not above 0. These checks run only in the browser.
        text[8]=
        "\n\n<HTML>\n  <HEAD>\n    <TITLE>Database as Web Service Client</TITLE>\n    <SCRIPT type=\"text/javascript\" language=\"JavaScript1.1\">\n\n     function validateForm() {\n       var frm = document.productslist;\n       // Check if the user has enterd a customer id\n       if ( document.productslist.custID.value == \"\" ) {\n         alert(\"Please enter your Customer ID\");\n         document.productslist.custID.focus();\n         return false;\n       }\n\n       // Check if at least one product has been selected by user before submitting\n       // the form\n       var index = 0;\n       for( i = 0; i < frm.elements.length; i++ ) {\n         if(frm.elements[i].name == \"prodInfo\" && frm.elements[i].checked == \"1\" )  {                   \n           index++;\n         }\n       }\n       if( index == 0 ) {\n         alert(\"You must select atleast one product before proceeding\");\n         return false;\n       }\n       \n      // Check if the quantity entered is a valid number\n       var quantity;       \n       for( i = 0; i < frm.length; i++ ) {\n         if(frm.elements[i].name != \"custID\" && frm.elements[i].name != \"prodInfo\" &&\n            frm.elements[i].name != \"\" ) {            \n            if( frm.elements[i].value != \"\" ) {\n              quantity = frm.elements[i].value;\n               var flag = isNaN(quantity);\n               if (flag == true){\n                 alert(\"Please enter a valid integer for quantity\");\n                 frm.elements[i].focus();\n                 return false;\n\n               } else if ( quantity <= 0 ) {\n                 alert(\"Please enter a value greater than 0 for quantity\");\n                 frm.elements[i].focus();\n                 return false;\n               }               \n            }\n         }  \n       }      \n       return true;\n     }\n    </SCRIPT>\n  </HEAD>\n\n  <BODY bgcolor=\"white\" text=\"black\">\n    <TABLE width=\"100%\" border=\"0\">\n      <TR>\n        <TD>\n          <FONT face=\"Times New Roman, Times, serif\" size=\"+3\"\n          color=\"990000\"><I><B>Acme Online Computer\n          Stores</B></I></FONT>\n        </TD>\n        <TD align=\"right\">\n          <TABLE width=\"100%\" border=\"0\">\n            <TR>\n              <TD align=\"center\">\n                <A href=\"ViewOrders.jsp\"><IMG src=\n                \"images/shipment.gif\" border=\"0\"></A>\n              </TD>\n            </TR>\n          </TABLE>\n        </TD>\n      </TR>\n      <TR>\n        <TD colspan=\"2\" align=\"right\">\n          <A href=\"ViewOrders.jsp\"><FONT face=\n          \"Verdana, Arial, Helvetica, sans-serif\" size=\"1\">View\n          Order Status</FONT></A>\n        </TD>\n      </TR>\n    </TABLE>\n    <HR>\n".toCharArray();
        text[9]=
        "\n    <H3>\n      <FONT face=\"Verdana, Arial, Helvetica, sans-serif\" size=\n      \"2\">Thank you for visiting Computer Hardware Stores.</FONT>\n    </H3>\n\n".toCharArray();
        text[10]=
        "\n        <P>\n         <FONT face=\"Verdana, Arial, Helvetica, sans-serif\" size=\n          \"2\">Your order has been placed successfully with id <B>".toCharArray();
        text[11]=
        "</B>. \n          Please use this number to check your order status.</FONT>\n       </P>\n       \n".toCharArray();
        text[12]=
        "\n\n       <P>\n         <FONT face=\"Verdana, Arial, Helvetica, sans-serif\" size=\n           \"2\">You have entered an invalid customer id. Please try again.\n         </FONT>\n      </P>\n           \n".toCharArray();
        text[13]=
        "\n\n      <P>\n        <FONT face=\"Verdana, Arial, Helvetica, sans-serif\" size=\n          \"2\">Sorry...We are unable to authorize the information given\n            by you. Please try later.</FONT>\n      </P>\n           \n".toCharArray();
        text[14]=
        "\n\n    <TABLE width=\"100%\" align=\"center\">\n      <TR>\n        <TD align=\"center\" colspan=\"2\">\n          &nbsp;\n        </TD>\n      </TR>\n      <TR>\n        <TD align=\"center\" width=\"53%\">\n          <A href=\"Products.jsp\"><FONT face=\n          \"Verdana, Arial, Helvetica, sans-serif\" size=\"2\">Back to\n          Stores</FONT></A>\n        </TD>\n      </TR>\n      <TR>\n        <TD align=\"center\" colspan=\"2\">\n          &nbsp;\n        </TD>\n      </TR>\n    </TABLE>\n      \n".toCharArray();
        text[15]=
        "\n    <FORM name=\"productslist\" method=\"post\" action=\"Products.jsp\"\n    onsubmit=\"javascript:return validateForm();\">\n      <BR>\n\n      <TABLE width=\"80%\" border=\"0\" cellspacing=\"0\" cellpadding=\n      \"1\">\n        <TR>\n          <TD align=\"right\" width=\"50%\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Customer ID&nbsp;&nbsp;</FONT>\n          </TD>\n          <TD align=\"left\" width=\"50%\">\n            <INPUT type=\"text\" name=\"custID\" size=\"25\" maxlength=\n            \"20\">\n          </TD>\n        </TR>\n      </TABLE>\n      <BR>\n\n      <H3>\n        Select the products you wish to purchase\n      </H3>\n      <TABLE width=\"80%\" border=\"1\" cellspacing=\"0\" cellpadding=\n      \"1\">\n        <TR>\n          <TH>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Select</FONT>\n          </TH>\n          <TH>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Product Name</FONT>\n          </TH>\n          <TH>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Product Price($)</FONT>\n          </TH>\n          <TH>\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n            size=\"2\">Quantity</FONT>\n          </TH>\n        </TR>\n\n".toCharArray();
        // The posted checkbox value written after this fragment is the "id#price" string the order
        // path tokenizes.
        text[16]=
        "\n        <TR>\n          <TD align=\"center\" width=\"10%\">\n            <INPUT type=\"checkbox\" name=\"prodInfo\" value=\"".toCharArray();
        text[17]=
        "\">\n          </TD>\n          <TD width=\"50%\" align=\"center\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n              size=\"2\">".toCharArray();
        text[18]=
        "\n            </FONT>\n          </TD>\n          <TD width=\"10%\" align=\"right\">\n            <FONT face=\"Verdana, Arial, Helvetica, sans-serif\"\n              size=\"2\">".toCharArray();
        // This fragment ends just inside the quantity input's name attribute, which the row loop
        // fills with the product id.
        text[19]=
        "\n            </FONT>\n          </TD>\n          <TD width=\"10%\" align=\"center\">\n            <INPUT type=\"text\" name=\"".toCharArray();
        text[20]=
        "\" size=\"3\" \n               maxlength=\"3\">\n          </TD>\n        </TR>\n".toCharArray();
        text[21]=
        "        \n      </TABLE>\n      <TABLE width=\"100%\" align=\"center\">\n        <TR>\n          <TD align=\"center\" colspan=\"2\">\n            &nbsp;\n          </TD>\n        </TR>\n        <TR>\n          <TD align=\"right\" width=\"53%\">\n            <INPUT type=\"submit\" value=\"Place Order\">\n          </TD>\n          <TD width=\"47%\">\n            <INPUT type=\"reset\" value=\"Reset\">\n          </TD>\n        </TR>\n        <TR>\n          <TD align=\"center\" colspan=\"2\">\n            &nbsp;\n          </TD>\n        </TR>\n      </TABLE>\n".toCharArray();
        text[22]=
        "\n    </FORM>\n  </BODY>\n</HTML>".toCharArray();
      }catch(Throwable th){
        // A failure while filling the array is only printed to standard error, not rethrown.
        System.err.println(th);
      }
    }
  }
}
