/*
 * Intercepts requests and, with a small random chance on each one, prints a banner to standard
 * error and shuts down the whole JVM; otherwise it passes the request on unchanged.
 */
package org.obvano.atlassian.chaosmonkey;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;

@WebFilter("/*")
public class ChaosMonkeyFilter implements Filter {
  public void init(FilterConfig filterConfig) throws ServletException {

  }

  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
    double random = Math.random();
    // The scaled value lies in [0, 31415). For example, random 0.00002 gives 0.6283, which
    // triggers the exit, while 0.5 gives 15707.5 and the request proceeds.
    double comparison = random * 31415;

    if(comparison <= 1) { // 平均すると約31415回に1回
      System.err.println(comparison);
      System.err.println("\n#################################\n\n\n");
      System.err.println("   CHAOS MONKEY   !!!!\n\n");
      System.err.println("          __");
      System.err.println("     w  c(..)o   (");
      System.err.println("      \\__(-)    __)");
      System.err.println("          /\\   (");
      System.err.println("         /(_)___)");
      System.err.println("         w /|");
      System.err.println("          | \\");
      System.err.println("          m  m");
      System.err.println("\n\n\n#################################\n");

      // This ends the entire JVM with status 0, so the current request gets no response and the
      // chain below is never reached.
      System.exit(0);
    }


    // This is reached only when no exit happened; skipping it would leave the request unanswered
    // by later filters and the servlet.
    chain.doFilter(request, response);

  }

  public void destroy() {

  }
}
