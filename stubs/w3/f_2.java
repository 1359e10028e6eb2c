/*
 * Stand-in for Play services tasks' OnFailureListener: told when a task fails.
 */
package w3;

public interface f_2 {
   void onFailure(Exception e);
}
