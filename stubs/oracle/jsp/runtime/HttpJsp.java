// Stand-in for the JSP container's base class of precompiled pages, which can't be had:
// an HttpServlet whose service hands each request to the page's _jspService.
package oracle.jsp.runtime;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.HttpJspPage;

public abstract class HttpJsp extends HttpServlet implements HttpJspPage {
  public void jspInit() {
  }

  public void jspDestroy() {
  }

  protected void service(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    _jspService(request, response);
  }
}
