/*
 * Finds a live connection by trying the attempts its planner gives.
 */
package connection;

public interface ConnectionFinder {
   LiveConnection findConnection();

   ConnectPlanner getPlanner();
}
