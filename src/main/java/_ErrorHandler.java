/*
 * Renders an HTML error page for a failed request. It reads the exception stored in the request
 * attribute javax.servlet.jsp.jspException and writes the five __jsp_StaticText fragments in index
 * order. Between the fragments it writes the exception message and the full stack trace, both
 * passed through escapeHtml. The page context is released both on the early-return path and in the
 * finally block after the try.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import oracle.jsp.runtime.HttpJsp;
import oracle.jsp.runtime.OracleJspRuntime;

public class _ErrorHandler extends HttpJsp {
  public final String _globalsClassName=null;
  public void _jspService(HttpServletRequest request,HttpServletResponse response)
           throws ServletException, IOException {
    response.setContentType("text/html;charset=ISO-8859-1");
// The null error-page argument means failures on this page are not forwarded to another page. The
// session is requested, -1 selects the default buffer size, and autoflush is on. The buffer
// matters because the catch block below clears it.
PageContext pageContext = JspFactory.getDefaultFactory().
                               getPageContext(this,request,response,
                                               null,true,-1,true);
    pageContext.getSession();//Init the session
    if (pageContext.getAttribute("oracle.jsp.requestRedirected",PageContext.REQUEST_SCOPE) != null) {
      // If forwarded then do not cause notification of subsequent errors.
      pageContext.setAttribute("oracle.jsp.pageDontNotify", "true", PageContext.PAGE_SCOPE);
      // The release has to happen here because this return comes before the try, so the finally
      // block's release never runs on this path.
      JspFactory.getDefaultFactory().releasePageContext(pageContext);
      return;
    }
    pageContext.getServletContext();
    JspWriter out=pageContext.getOut();
    _ErrorHandler page=this;
    pageContext.getServletConfig();

// Under the standard JSP error-page mechanism, handlePageException on the failing page sets this
// attribute before forwarding here. _Products does this through its ErrorHandler.jsp error page.
Throwable exception = (Throwable)request.getAttribute("javax.servlet.jsp.jspException");
    
    try {
      out.write(__jsp_StaticText.text[0]);
      out.write(__jsp_StaticText.text[1]);
      out.write(__jsp_StaticText.text[2]);
      out.print( escapeHtml(exception.getMessage()) );
      out.write(__jsp_StaticText.text[3]);
      
    // The stack trace is captured into a string so it can be escaped as a whole before it is
    // written.
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    exception.printStackTrace(pw);
    out.println(escapeHtml(sw.toString()));
    
      out.write(__jsp_StaticText.text[4]);
    }

    catch(Throwable e){
      try{
        // Clearing discards any buffered partial HTML before exception handling. clear throws if
        // the buffer was already flushed, and that failure is ignored so that handlePageException
        // still runs.
        if (out!=null) out.clear();
      }
      catch(Exception clearException){
      }
      pageContext.handlePageException(e);
    }
    finally{
      // This runs after both success and failure, so the page context is returned to the factory
      // in either case.
      OracleJspRuntime.extraHandlePCFinally(pageContext,false);
      JspFactory.getDefaultFactory().releasePageContext(pageContext);
    }
  }

  // Escapes text so it can be written safely into the HTML page
  private static String escapeHtml(String value) {
    // String.valueOf maps null to "null", so the loop never sees null. For example, "a<b" becomes
    // "a&lt;b".
    String s = String.valueOf(value);
    // The builder starts at the input length and grows when entities expand the text, e.g. "x&y"
    // (3 chars) becomes "x&amp;y" (7 chars).
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        // Double and single quotes are escaped too, so the result also fits inside quoted
        // attribute values.
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  private static class __jsp_StaticText
  {
    /**
     * Holds five fragments, filled once when the nested class is first used and written in index
     * order by _jspService.
     */
    private static final char text[][]=new char[5][];
    static
    {
      try{
        text[0]=
        "\n".toCharArray();
        text[1]=
        "\n".toCharArray();
        text[2]=
        "\n\n<HTML>\n  <HEAD>\n    <TITLE>Database as Web Service Client - Error</TITLE>\n  </HEAD>\n<BODY>\n<FONT face=\"Verdana, Arial, Helvetica, sans-serif\" size=\"2\">The demo has generated \nan error. Please check that you have followed the setup instructions in the Readme. \nIf you have and are still encountering an error, please post a message on the \nAcme Discussion Forum currently located <A href=\"http://forums.example/sample_code.html\">here</A>. \nThank you. <BR>\n</FONT><BR>\n<FONT face=\"Verdana, Arial, Helvetica, sans-serif\" size=\"1\" color=\"#FF0000\">Error: ".toCharArray();
        text[3]=
        " \n".toCharArray();
        text[4]=
        "\n</FONT>\n</BODY>\n</HTML>".toCharArray();
      }catch(Throwable th){
        // A failure while filling the array is only printed to standard error, not rethrown.
        System.err.println(th);
      }
    }
  }
}
