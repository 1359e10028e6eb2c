/*
 * Stand-in for datatransport's TransportScheduleCallback: told when a scheduled send ends, with
 * the exception or null.
 */
package E2;

public interface i_2 {
   void b(Exception e);
}
