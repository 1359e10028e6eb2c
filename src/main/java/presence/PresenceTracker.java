/*
 * State of camera presence tracking: the camera source, store, validator and listeners that a new
 * camera list is applied to, the cameras known so far, and the per-camera bookkeeping.
 */
package presence;

import dispatch.Coordinator;
import refresh.RefreshTrigger;
import support.CameraSource;

import base.CameraIdentity;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;

public class PresenceTracker {
   /** True while tracking is active; updates and errors are ignored otherwise. */
   public final AtomicBoolean started = new AtomicBoolean();
   public CameraSource cameraSource;
   public CameraStore store;
   public Coordinator validator;
   public RefreshTrigger refresher;
   /** The cameras of the last committed update, empty before the first one. */
   public volatile List<CameraIdentity> knownCameras = Collections.emptyList();
   public final Object lock = new Object();
   /** A scheduled retry of a failed camera query, guarded by lock. */
   public ScheduledFuture<?> retryFuture;
   public final CopyOnWriteArrayList<CameraListListener> listeners = new CopyOnWriteArrayList<>();
   /** Told the added and removed cameras of each committed update. */
   public final CopyOnWriteArrayList<BiConsumer<Set<?>, Set<?>>> changeListeners = new CopyOnWriteArrayList<>();
   /** Ids of the cameras registered by addCamera. */
   public final Set<String> cameraIds = Collections.synchronizedSet(new LinkedHashSet<>());

   public void addCamera(String id) {
      cameraIds.add(id);
   }

   public void removeCamera(String id) {
      cameraIds.remove(id);
   }

   public void notifyChanged(Set<?> added, Set<?> removed) {
      for (BiConsumer<Set<?>, Set<?>> listener : changeListeners) {
         listener.accept(added, removed);
      }
   }
}
