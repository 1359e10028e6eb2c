/*
 * Tests TypedWrapper, whose behaviour is chosen by the int kind given to its constructor and by
 * the type of payload it wraps. Depending on these it works as a cue track, a factory, a video
 * event channel, a connection finder, a camera presence observer or a callback adapter. Rec and
 * Attempt append each call they get to the shared log, so asserts check both what was called and
 * in what order. The presence tests share one PresenceTracker, observed through a kind-0 wrapper,
 * and each of them must call startWithAB before anything else.
 */
package util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.os.Looper;
import android.util.Pair;

import androidx.lifecycle.z_2;
import backend.BackendContextFactory;
import base.CloseableResource;
import base.PooledConnections;
import bridge.ChannelOwner;
import bridge.ReplyCallback;
import bridge.ResultSink;
import concurrent.ResultCompleter;
import connection.*;
import core.CameraKey;
import crash.ReportController;
import dispatch.ControlRegistry;
import dispatch.Coordinator;
import futures.ChainedFuture;
import inject.ValueHolder;
import kotlin.jvm.functions.Function1;
import messaging.Messenger;
import plugin.RequestState;
import presence.CameraListListener;
import presence.CameraStore;
import presence.PresenceTracker;
import refresh.RefreshTrigger;
import reply.PendingReply;
import scheduling.Scheduler;
import settings.AppSettings;
import shared.BackControl;
import shared.TaggedHolder;
import storage.EventDatabase;
import support.CameraSource;
import tasks.PendingTask;

import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypedWrapperTest {
   /**
    * JUnit creates a fresh instance for each test, so log, tracker and changes start empty in
    * every test.
    */
   final List<Object> log = new ArrayList<>();
   final PresenceTracker tracker = new PresenceTracker();
   final TypedWrapper observer = new TypedWrapper(0, tracker);
   final List<String> changes = new ArrayList<>();

   /** Records every call it gets, in the order they come. */
   class Rec implements ResultSink, ReplyCallback, CloseableResource, PendingTask {
      /**
       * Each method writes its own prefix, so callbacksByKind can tell which interface method a
       * given kind called.
       */
      public void success(Object r) { log.add("success:" + r); }
      public void error(String code, String msg, Object details) { log.add("error:" + code + ":" + msg); }
      public void onSuccess(Object r) { log.add("reply:" + r); }
      public void onException(Exception e) { log.add("exception:" + e.getMessage()); }
      public void close() { log.add("close"); }
      public void run() { log.add("run"); }
   }

   /**
    * A ready attempt is returned without connecting. Otherwise connectTcp and then connectTls run,
    * each logged. An AttemptResult holds a follow-up attempt first and a failure second.
    */
   class Attempt implements ConnectAttempt {
      final String name; final boolean ready; final AttemptResult tcp, tls;
      final LiveConnection conn = new LiveConnection(null);
      Attempt(String name, boolean ready, AttemptResult tcp, AttemptResult tls) {
         this.name = name; this.ready = ready; this.tcp = tcp; this.tls = tls;
      }
      public boolean isReady() { return ready; }
      public AttemptResult connectTcp() { log.add(name + ":tcp"); return tcp; }
      public AttemptResult connectTls() { log.add(name + ":tls"); return tls; }
      public LiveConnection complete() { return conn; }
   }

   /**
    * No follow-up and no failure: the step succeeded.
    */
   static final AttemptResult OK = new AttemptResult(null, null);

   static AttemptResult fail(Throwable t) { return new AttemptResult(null, t); }

   /**
    * Runs findConnection through a kind-0 wrapper around the planner.
    */
   static LiveConnection find(ConnectPlanner planner) { return new TypedWrapper(0, planner).findConnection(); }

   static LiveConnection find(ConnectAttempt... attempts) { return find(new ConnectPlanner(List.of(attempts))); }

   /**
    * Builds CameraKeys from the ids alone, with the other two fields null.
    */
   static List<CameraKey> cams(String... ids) {
      List<CameraKey> keys = new ArrayList<>();
      for (String id : ids) keys.add(CameraKey.of(id, null, null));
      return keys;
   }

   /**
    * Joins the camera ids, so {A, B} gives "AB" in the set's iteration order.
    */
   static String ids(Set<?> cameras) {
      StringBuilder sb = new StringBuilder();
      for (Object c : cameras) sb.append(((CameraKey) c).getCameraId());
      return sb.toString();
   }

   @Test
   public void singleCueTrackHasOneEventAtZero() {
      // A one-cue track has its only event at time 0. nextEventIndex(-1) gives 0, and from 0 there
      // is no next event (-1). Asking for event 1 throws, and a time before 0 has no cues.
      TypedWrapper track = new TypedWrapper(0, List.of("cue"));
      assertEquals(1, track.eventCount());
      assertEquals(0, track.nextEventIndex(-1));
      assertEquals(-1, track.nextEventIndex(0));
      assertEquals(0L, track.eventTime(0));
      assertThrows(IllegalArgumentException.class, () -> track.eventTime(1));
      assertEquals(List.of(), track.cuesAt(-1));
      assertEquals(List.of("cue"), track.cuesAt(0));
   }

   @Test
   public void getBuildsBackendFactoryForKind11AndOpensEventDatabaseOtherwise() {
      Context ctx = RuntimeEnvironment.getApplication();
      // Kind 11 with a ValueHolder of the context builds a BackendContextFactory carrying that
      // context and both clocks.
      BackendContextFactory factory = (BackendContextFactory) new TypedWrapper(11, new ValueHolder<>(ctx)).get();
      assertSame(ctx, factory.context);
      assertNotNull(factory.wallClock);
      assertNotNull(factory.monotonicClock);

      // Any other kind, 2 here, opens an EventDatabase. The test checks that it accepts an events
      // row, reports SCHEMA_VERSION and creates its file under the datatransport name.
      EventDatabase db = (EventDatabase) new TypedWrapper(2, new ValueHolder<>(ctx)).get();
      SQLiteDatabase sql = db.getWritableDatabase();
      ContentValues row = new ContentValues();
      row.put("backend", "cct");
      row.put("time_ms", 5L);
      assertNotEquals(-1, sql.insert("events", null, row));
      assertEquals(EventDatabase.SCHEMA_VERSION, sql.getVersion());
      assertTrue(ctx.getDatabasePath("com.google.android.datatransport.events").exists());
      db.close();
   }

   @Test
   public void videoEventChannelsReachTheDartSide() {
      Messenger messenger = new Messenger();
      String base = "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents";
      // An empty suffix gives the base channel name, and "a" gives base plus ".a"; the wrapper's
      // kind is 13.
      TypedWrapper plain = TypedWrapper.newVideoEventChannel(messenger, "");
      TypedWrapper named = TypedWrapper.newVideoEventChannel(messenger, "a");
      assertEquals(13, named.kind);

      TaggedHolder events = (TaggedHolder) named.value;
      events.success(Map.of("event", "initialized")); // before the Dart side listens: kept
      assertTrue(messenger.listen(base + ".a", null));
      // An error sent after the listen arrives as a Messenger.Reply.Failure carrying its code.
      events.error("VideoError", "bad", null);
      List<Object> heard = messenger.eventsOf(base + ".a");
      assertEquals(Map.of("event", "initialized"), heard.get(0));
      assertEquals("VideoError", ((Messenger.Reply.Failure) heard.get(1)).code);

      // Events sent after cancel are dropped, and the ".a" channel's list stays at two entries, so
      // the two channels do not mix.
      assertTrue(messenger.listen(base, null));
      ((TaggedHolder) plain.value).success("completed");
      messenger.cancel(base, null);
      ((TaggedHolder) plain.value).success("after cancel");
      assertEquals(List.of("completed"), messenger.eventsOf(base));
      assertEquals(2, heard.size());
   }

   @Test
   public void findConnectionTakesReadyAttemptOrFollowUpFirst() {
      // The ready attempt is returned at once and the unready one is never tried, which is why the
      // log stays empty.
      Attempt ready = new Attempt("r", true, null, null);
      assertSame(ready.conn, find(ready, new Attempt("x", false, OK, OK)));
      assertEquals(List.of(), log);

      Attempt followUp = new Attempt("f", false, OK, OK);
      Attempt planned = new Attempt("p", true, null, null);
      // a's TCP step yields the follow-up f, which is tried in full ahead of the planned, ready
      // attempt p.
      assertSame(followUp.conn, find(new Attempt("a", false, new AttemptResult(followUp, null), null), planned));
      assertEquals(List.of("a:tcp", "f:tcp", "f:tls"), log);
   }

   @Test
   public void findConnectionCollectsFailuresUntilNothingIsLeftAndStopsOnCancel() {
      IOException tcp = new IOException("tcp"), tls = new IOException("tls");
      // a fails at TCP and b fails at TLS. Once nothing is left to try, the first failure is
      // thrown with the later ones added as suppressed.
      IOException thrown = assertThrows(IOException.class,
            () -> find(new Attempt("a", false, fail(tcp), null), new Attempt("b", false, OK, fail(tls))));
      assertSame(tcp, thrown);
      assertArrayEquals(new Throwable[] {tls}, thrown.getSuppressed());

      RuntimeException boom = new RuntimeException();
      Attempt untried = new Attempt("u", false, OK, OK);
      // A RuntimeException stops the search at once: the log below shows no entry for u.
      assertSame(boom, assertThrows(RuntimeException.class, () -> find(new Attempt("c", false, fail(boom), null), untried)));

      ConnectPlanner canceled = new ConnectPlanner(List.of(untried));
      // With the call canceled, an IOException "Canceled" is thrown before any attempt runs.
      canceled.call.canceled = true;
      assertEquals("Canceled", assertThrows(IOException.class, () -> find(canceled)).getMessage());
      assertEquals(List.of("a:tcp", "b:tcp", "b:tls", "c:tcp"), log);
   }

   /** Starts the tracker with cameras A and B. */
   void startWithAB() {
      tracker.cameraSource = new CameraSource();
      tracker.store = new CameraStore();
      tracker.validator = new Coordinator();
      // Each change is recorded as added ids, a dash, then removed ids, e.g. "C-A" means C added
      // and A removed.
      tracker.changeListeners.add((added, removed) -> changes.add(ids(added) + "-" + ids(removed)));
      // Until started is set, onNewData leaves the store untouched; after that, A and B are stored
      // and logged as "AB-".
      observer.onNewData(cams("A", "B")); // not started: ignored
      assertEquals(Set.of(), tracker.store.snapshot());
      tracker.started.set(true);
      observer.onNewData(cams("A", "B"));
   }

   /**
    * Logs the name and the id list it gets, and throws only when that list equals failOn; a null
    * failOn never matches.
    */
   CameraListListener listener(String name, List<String> failOn) {
      return ids -> {
         log.add(name + ids);
         if (ids.equals(failOn)) throw new IllegalStateException();
      };
   }

   @Test
   public void presenceUpdateReachesStoreAndListenersOnlyWhenTheListChanges() {
      startWithAB();
      assertEquals(cams("A", "B"), tracker.knownCameras);
      tracker.listeners.add(listener("l", null));
      // The source drops C as unusable, so the filtered list is still A and B: no change is
      // recorded and the listener is not called.
      tracker.cameraSource.unusableIds.add("C");
      observer.onNewData(cams("A", "B", "C")); // the source keeps A and B: no change
      assertEquals(List.of("AB-"), changes);

      ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
      // A pending retry is cancelled and cleared once a real change is applied.
      tracker.retryFuture = executor.schedule(() -> {}, 1, TimeUnit.HOURS);
      ScheduledFuture<?> retry = tracker.retryFuture;
      tracker.cameraSource.unusableIds.clear();
      // Going from A, B to B, C adds C and removes A. The listener gets [B, C], and the store,
      // cameraIds and knownCameras all move to B, C.
      observer.onNewData(cams("B", "C"));
      executor.shutdownNow();
      assertTrue(retry.isCancelled());
      assertNull(tracker.retryFuture);
      assertEquals(List.of("AB-", "C-A"), changes);
      assertEquals(List.of("l[B, C]"), log);
      assertEquals(Set.of("B", "C"), tracker.store.snapshot());
      assertEquals(Set.of("B", "C"), tracker.cameraIds);
      assertEquals(cams("B", "C"), tracker.knownCameras);
   }

   @Test
   public void presenceRemovalVetoAndReleasedSourceChangeNothing() {
      startWithAB();
      // Because the validator requires A, the update that removes A is vetoed and nothing changes.
      tracker.validator.requiredIds.add("A");
      observer.onNewData(cams("B"));
      tracker.validator.requiredIds.clear();
      // While the source is released, the same update is ignored as well.
      tracker.cameraSource.released.set(true);
      observer.onNewData(cams("B"));
      tracker.cameraSource.released.set(false);
      assertEquals(Set.of("A", "B"), tracker.cameraSource.getIds());
      assertEquals(Set.of("A", "B"), tracker.store.snapshot());
      assertEquals(cams("A", "B"), tracker.knownCameras);
      assertEquals(List.of("AB-"), changes);
   }

   @Test
   public void presenceFailingListenerRollsBackNewestFirst() {
      List<String> oldIds = List.of("A", "B"), newIds = List.of("A", "C");
      startWithAB();
      // Listener 1 throws on the old list and "bad" throws on the new one. After "bad" fails, the
      // listeners already told are rolled back to A, B in reverse order (2, then 1), and "bad" is
      // not called again.
      tracker.listeners.addAll(List.of(listener("1", oldIds), listener("2", null), listener("bad", newIds)));
      observer.onNewData(cams("A", "C"));
      // 1 fails its rollback too: logged, and the store is still restored
      assertEquals(List.of("1[A, C]", "2[A, C]", "bad[A, C]", "2[A, B]", "1[A, B]"), log);
      assertEquals(Set.of("A", "B"), tracker.store.snapshot());
      assertEquals(Set.of("A", "B"), tracker.cameraIds);
      assertEquals(cams("A", "B"), tracker.knownCameras);
      // A failed update does not reach the change listeners.
      assertEquals(List.of("AB-"), changes);
   }

   @Test
   public void presenceErrorPostsRefreshOnlyWhileStarted() {
      startWithAB();
      // The refresher reloads the camera list, here just D, through the observer.
      tracker.refresher = new RefreshTrigger(observer, () -> cams("D"));
      // An error posts the refresh to the main looper instead of running it inline, so the store
      // only becomes D after idle().
      observer.onError(new IOException());
      assertFalse(shadowOf(Looper.getMainLooper()).isIdle()); // posted, not run inline
      assertEquals(Set.of("A", "B"), tracker.store.snapshot());
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(Set.of("D"), tracker.store.snapshot());
      // Once stopped, onError posts nothing and the looper stays idle.
      tracker.started.set(false);
      observer.onError(new IOException());
      assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
   }

   @Test
   public void callbacksByKind() {
      ResultCompleter done = new ResultCompleter(), failed = new ResultCompleter();
      IOException e = new IOException("x");
      // Kind 25 completes the wrapped ResultCompleter: with the value on success, and
      // exceptionally with the same exception on failure.
      new TypedWrapper(25, done).onSuccess("v");
      new TypedWrapper(25, failed).onFailure(e);
      assertEquals("v", done.getNow(null));
      assertSame(e, failed.handle((v, t) -> t).join());

      Rec rec = new Rec();
      // Kind 7 turns onSuccess into close() and kind 8 turns onFailure into run(). The crossed
      // calls below add nothing to the log.
      new TypedWrapper(7, rec).onSuccess(null);
      new TypedWrapper(8, rec).onFailure(e);
      new TypedWrapper(7, rec).onFailure(e);
      new TypedWrapper(8, rec).onSuccess(null);
      ChannelOwner owner = new ChannelOwner();
      owner.pending.add(rec);
      // Kind 28 with (Rec, owner) passes onSuccess on as reply:true and onException as exception
      // with its message.
      TypedWrapper relay = new TypedWrapper(28, new Pair<>(rec, owner));
      relay.onSuccess(null);
      relay.onException(e);
      // Kind 0 with a RequestState sends success through, and sends an exception as an error whose
      // code is the exception's simple class name.
      TypedWrapper request = new TypedWrapper(0, new RequestState(new PendingReply(rec)));
      request.onSuccess("ok");
      request.onException(new IllegalStateException("bad"));
      assertEquals(List.of("close", "run", "reply:true", "exception:x", "success:ok",
            "error:IllegalStateException:bad"), log);
   }

   @Test
   public void attachCompleterOnlyOnce() {
      ChainedFuture chain = new ChainedFuture();
      TypedWrapper resolver = new TypedWrapper(0, chain);
      ResultCompleter first = new ResultCompleter();
      // The first attach stores the completer and returns "FutureChain[" plus the chain's text
      // plus "]".
      assertEquals("FutureChain[" + chain + "]", resolver.attachCompleter(first));
      // A second attach throws and leaves the first completer in place.
      assertEquals("The result can only set once!",
            assertThrows(IllegalStateException.class, () -> resolver.attachCompleter(new ResultCompleter())).getMessage());
      assertSame(first, chain.completer);
   }

   @Test
   public void thenSendsCachedReportsOnlyWithSettings() {
      List<String> sent = new ArrayList<>();
      // The executor runs tasks inline and each report sent is appended to sent.
      ReportController reports = new ReportController(Runnable::run, sent::add);
      reports.cachedReports.add("old");
      reports.openSession = "s1";
      TaggedHolder holder = new TaggedHolder(0);
      holder.target = reports;
      TypedWrapper step = new TypedWrapper(0, holder);
      // Without settings, then() sends nothing and leaves pendingResult open. With settings, it
      // sends the cached report and then the open session, and completes pendingResult.
      assertNull(step.then(null).result);
      assertEquals(List.of(), sent);
      assertFalse(reports.pendingResult.isDone());
      assertNull(step.then(new AppSettings()).result);
      assertEquals(List.of("old", "s1"), sent);
      assertTrue(reports.pendingResult.isDone());
   }

   @Test
   public void audioUsageDispatchUnregisterAndApply() {
      // Kind 15's builder returns usage 12 when given 16, while usage 4 comes back unchanged as
      // USAGE_ALARM.
      assertEquals(12, new TypedWrapper(15).setUsage(16).buildAudioAttributes().getUsage());
      assertEquals(AudioAttributes.USAGE_ALARM, new TypedWrapper(15).setUsage(4).buildAudioAttributes().getUsage());

      TypedWrapper coordinator = new TypedWrapper(20);
      // dispatch moves the Coordinator to position 5 only when its flag is true.
      coordinator.dispatch(5, false);
      assertEquals(0, ((Coordinator) coordinator.value).position);
      coordinator.dispatch(5, true);
      assertEquals(5, ((Coordinator) coordinator.value).position);

      ControlRegistry registry = new ControlRegistry();
      BackControl kept = new BackControl(true), dropped = new BackControl(false);
      registry.controls.addAll(List.of(kept, dropped));
      // unregister removes the BackControl built with false and keeps the one built with true.
      new TypedWrapper(0, registry).unregister(kept);
      new TypedWrapper(0, registry).unregister(dropped);
      assertEquals(List.of(kept), registry.controls);

      flow.Input input = new flow.Input() {};
      // Kind 0 around a Function1 applies that function to the input.
      assertEquals(List.of(input), new TypedWrapper(0, (Function1<Object, Object>) List::of).apply(input));
   }

   @Test
   public void payloadsByKind() {
      // Built with only a kind, the wrapper creates its own payload: a ConcurrentHashMap for 3, an
      // empty HashSet for 4, PooledConnections on Scheduler.INSTANCE for 5, and so on.
      assertTrue(new TypedWrapper(3).value instanceof ConcurrentHashMap);
      assertSame(Scheduler.INSTANCE, ((PooledConnections) new TypedWrapper(5).value).scheduler);
      assertTrue(new TypedWrapper(15).value instanceof AudioAttributes.Builder);
      assertTrue(new TypedWrapper(19).value instanceof z_2);
      assertTrue(new TypedWrapper(20).value instanceof Coordinator);
      // Kind 26 creates no payload.
      assertNull(new TypedWrapper(26).value);
      assertEquals(new HashSet<>(), new TypedWrapper(4).value);
   }
}
