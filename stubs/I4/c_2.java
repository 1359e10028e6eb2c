/*
 * Stand-in for HMS tasks' OnFailureListener: told when a task fails.
 */
package I4;

public interface c_2 {
   void onFailure(Exception e);
}
