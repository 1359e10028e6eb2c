/*
 * The registered back controls; changes to the list lock on the list itself.
 */
package dispatch;

import java.util.ArrayList;
import java.util.List;

import shared.BackControl;

public final class ControlRegistry {
   public final List<BackControl> controls = new ArrayList<>();
}
