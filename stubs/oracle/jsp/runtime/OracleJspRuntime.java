// Plain stand-in for the JSP container's runtime helper, which can't be had: the pages call
// extraHandlePCFinally before releasing their page context, and here it has nothing extra to do.
package oracle.jsp.runtime;

import javax.servlet.jsp.PageContext;

public class OracleJspRuntime {
  public static void extraHandlePCFinally(PageContext pageContext, boolean flag) {
  }
}
