/*
 * The camera factory: exposes the ids of the usable cameras. A released source has no ids.
 */
package support;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraSource {
   public final AtomicBoolean released = new AtomicBoolean();
   /** Ids this source cannot use; filterIds and updateIds leave them out. */
   public final Set<String> unusableIds = Collections.synchronizedSet(new LinkedHashSet<>());
   private volatile Set<String> ids = Collections.emptySet();

   /** Dry run: the ids of the list this source would keep, changing nothing. */
   public Set<String> filterIds(List<String> candidates) {
      Set<String> kept = new LinkedHashSet<>(candidates);
      kept.removeAll(unusableIds);
      return kept;
   }

   public void updateIds(List<String> candidates) {
      if (released.get()) {
         throw new IllegalStateException("Camera source released");
      }
      ids = filterIds(candidates);
   }

   public Set<String> getIds() {
      return released.get() ? Collections.emptySet() : Collections.unmodifiableSet(ids);
   }
}
