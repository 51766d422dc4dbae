/*
 * Tests the filter by running main in a child JVM that forwards many requests through it, printing
 * a dot for each one. The test passes if the child exits with status 0 and its output shows dots
 * followed by a "CHAOS MONKEY" message.
 */
package org.obvano.atlassian.chaosmonkey;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Scanner;

import org.junit.Test;

public class ChaosMonkeyFilterTest {
  public static void main(String[] args) throws Exception {
    ChaosMonkeyFilter filter = new ChaosMonkeyFilter();
    for (int i = 0; i < 10000000; i++) {
      filter.doFilter(null, null, (request, response) -> System.err.print("."));
    }
    // Reaching this line means the filter never stopped the JVM, and status 1 then fails the
    // test's exit-code check.
    System.exit(1);
  }

  @Test
  public void handsRequestsOnUntilTheMonkeyStopsTheJvm() throws Exception {
    Process child = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        "-cp", System.getProperty("java.class.path"), ChaosMonkeyFilterTest.class.getName()).redirectErrorStream(true).start();
    // The \A delimiter makes next() return the child's whole merged output as one string.
    String output = new Scanner(child.getInputStream()).useDelimiter("\\A").next();
    assertEquals(0, child.waitFor());
    assertTrue(output.startsWith(".."));
    assertTrue(output.contains("CHAOS MONKEY"));
  }
}
