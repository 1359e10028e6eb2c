/*
 * The shared immutable empty list.
 */
package collections;

import java.util.Collections;
import java.util.List;

public final class Empty {
   public static final List LIST = Collections.emptyList();
}
