/*
 * Stand-in for Flutter's ViewUtils.ViewVisitor: a test run on a view.
 */
package L5;

import android.view.View;

public interface c_2 {
   boolean d(View v);
}
