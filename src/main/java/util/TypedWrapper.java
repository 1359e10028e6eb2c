/*
 * One class serves many roles, chosen by an integer kind. Each constructor stores a kind and a
 * payload in value, and each interface method casts value to the type its kind expects, so a call
 * that does not fit the stored payload fails with ClassCastException. Its roles include a
 * single-cue text track and a provider that builds a backend context or event database. It also
 * finds connections by retrying planner attempts and applies camera presence updates with
 * validation and rollback. Its success and failure callbacks forward results to completers,
 * pending replies, tasks or resources, and it builds audio attributes and registers a video event
 * channel.
 */
package util;

import shared.BackControl;
import shared.TaggedAction;
import shared.TaggedHolder;

import base.CameraIdentity;
import base.CloseableResource;
import base.PooledConnections;

import channel.StandardCodec;
import channel.StreamHandlerAdapter;

import connection.AttemptResult;
import connection.ConnectAttempt;
import connection.ConnectPlanner;
import connection.ConnectionFinder;
import connection.LiveConnection;

import presence.CameraListListener;
import presence.CameraStore;
import presence.PresenceTracker;
import presence.ValueObserver;

import text.TimedCues;

import support.CameraSource;

import bridge.ChannelOwner;
import bridge.ReplyCallback;
import bridge.ResultSink;

import tasks.PendingTask;

import android.content.Context;
import android.media.AudioAttributes;
import android.util.Log;
import android.util.Pair;
import android.widget.TextView;

import androidx.media.AudioAttributesImpl;
import androidx.media.AudioAttributesImplApi21;

import concurrent.CompleterResolver;
import concurrent.ResultCompleter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

import kotlin.ExceptionsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import core.CameraKey;
import core.Logs;
import core.MainThread;

import helpers.Preconditions;
import helpers.TaskResults;

import messaging.EventStream;
import messaging.Messenger;

import flow.Input;
import flow.Transform;

import futures.ChainedFuture;
import futures.ResultCallback;

import inject.InstanceProvider;
import inject.ValueHolder;

import async.Job;
import async.SuccessStep;

import plugin.RequestState;

import reply.PendingReply;

import dispatch.ControlRegistry;
import dispatch.Coordinator;

import verify.StateChecks;

import settings.AppSettings;

import crash.ReportController;

import storage.EventDatabase;

import sources.TaggedSource;

import clocks.TaggedClock;

import backend.BackendContextFactory;

import scheduling.Scheduler;

import widgets.TextViewHelper;

import refresh.RefreshTrigger;

import player.TaggedRunnable;

public class TypedWrapper implements Transform, ResultCallback, InstanceProvider, ConnectionFinder, ValueObserver,
        SuccessStep, TimedCues, CompleterResolver, ReplyCallback {

    public static volatile TypedWrapper instance;

    /**
     * Selects the behaviour of the shared interface methods; fixed at construction.
     */
    public final int kind;

    /**
     * Payload whose runtime type depends on kind; the constructors here are the only places it is
     * assigned.
     */
    public Object value;

    public TypedWrapper(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public int nextEventIndex(long timeUs) {
        // There is exactly one event, at time 0. A negative time has index 0 as its next event;
        // any later time has none left (-1).
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public long eventTime(int index) {
        // Index 0 is the only valid index; any other fails the argument check.
        Preconditions.checkArgument(index == 0);
        return 0L;
    }

    @Override
    public List cuesAt(long timeUs) {
        // value holds the cue list, which applies from time 0 on; earlier times get an empty list.
        return timeUs >= 0 ? (List) value : Collections.emptyList();
    }

    @Override
    public int eventCount() {
        return 1;
    }

    @Override
    public Object get() {
        // Kind 11 builds a backend context factory from the held context. Every other kind builds
        // the event database from the provided application context and the schema version
        // constant.
        switch (kind) {
            case 11: {
                Context backendContext = (Context) ((ValueHolder) value).value;
                TaggedSource source = new TaggedSource(19);
                TaggedClock clock = new TaggedClock(19);
                return new BackendContextFactory(backendContext, source, clock);
            }
            default: {
                Context applicationContext = (Context) ((InstanceProvider) value).get();
                int schemaVersion = EventDatabase.SCHEMA_VERSION;
                return new EventDatabase(applicationContext, "com.google.android.datatransport.events", schemaVersion);

            }
        }
    }

    /**
     * Puts a stream handler on the event channel for this instance. Returns a kind-13 wrapper
     * around the same holder that the handler factory was given.
     */
    public static TypedWrapper newVideoEventChannel(Messenger binaryMessenger, final String instanceName) {

        TaggedHolder streamHandler = new TaggedHolder(10);

        TaggedAction streamHandlerFactory = new TaggedAction(13, streamHandler);

        Intrinsics.checkNotNullParameter(binaryMessenger, "messenger");
        Intrinsics.checkNotNullParameter(instanceName, "instanceName");
        final String baseName = "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents";
        String channelName = baseName;
        // An empty instance name keeps the base channel name. Otherwise the name is appended after
        // a dot, so instance "a" gives the base name followed by ".a".
        if (instanceName.length() > 0) {
            channelName = baseName + '.' + instanceName;
        }

        StreamHandlerAdapter callbackHandler = new StreamHandlerAdapter(0, streamHandlerFactory);
        // The EventStream object is not kept after its handler is set; only the handler holder is
        // returned.
        new EventStream(binaryMessenger, channelName, StandardCodec.INSTANCE).setHandler(callbackHandler);

        return new TypedWrapper(13, streamHandler);
    }

    @Override
    public LiveConnection findConnection() {
        // Everything is wrapped so that checked throwables leave through sneakyThrow without a
        // throws clause.
        try {
            // The first failure is kept, and each later one is attached to it as suppressed. The
            // final exception therefore carries the cause of every failed attempt.
            IOException firstException = null;
            // Runs until the call is canceled, taking the planner's next attempt on each pass.
            while (!((ConnectPlanner) value).call.canceled) {
                try {
                    ConnectAttempt attempt = ((ConnectPlanner) value).nextAttempt();
                    // An attempt that is not ready runs TCP first. TLS runs only when TCP returned
                    // neither a follow-up attempt nor a failure.
                    if (!attempt.isReady()) {
                        AttemptResult result = attempt.connectTcp();
                        if (result.next == null && result.failure == null) {
                            result = attempt.connectTls();
                        }
                        ConnectAttempt nextAttempt = result.next;
                        Throwable failure = result.failure;
                        if (failure != null) {
                            // An IOException from either step lands in the catch below; any other
                            // throwable leaves the method.
                            throw failure;
                        }
                        if (nextAttempt != null) {
                            ((ConnectPlanner) value).deferredAttempts.addFirst(nextAttempt);
                            continue;
                        }
                    }
                    // A ready attempt, or one whose connect steps ended with no follow-up or
                    // failure, yields the connection.
                    return attempt.complete();
                } catch (IOException e) {
                    if (firstException == null) {
                        firstException = e;
                    } else {
                        ExceptionsKt.addSuppressed(firstException, e);
                    }
                    // Gives up with the accumulated exception once the planner reports nothing
                    // left to try.
                    if (!((ConnectPlanner) value).hasNext(null)) {
                        throw firstException;
                    }
                }
            }
            // Reached only when the call is canceled between attempts.
            throw new IOException("Canceled");
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Kind 17 wrapper whose value is the given UUID.
     */
    public TypedWrapper(UUID uuid, int version, byte[] data, UUID[] keyIds) {
        this.kind = 17;
        this.value = uuid;
    }

    /**
     * Builds the payload from the kind alone: a concurrent map, a connection pool on the shared
     * scheduler, an audio attributes builder, a lifecycle object or a coordinator. Kind 26 leaves
     * value null, and every other kind gets an empty HashSet.
     */
    public TypedWrapper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                value = new ConcurrentHashMap<>(16);
                return;
            case 5: {
                value = new PooledConnections(Scheduler.INSTANCE);
                return;
            }
            case 15:
                value = new AudioAttributes.Builder();
                return;
            case 19:
                value = new androidx.lifecycle.z_2();
                return;
            case 20:
                value = new Coordinator();
                return;
            case 26:
                return;
            default:
                value = new HashSet<>();
                return;
        }
    }

    /**
     * Kind 9 wrapper around a helper for the given TextView.
     */
    public TypedWrapper(TextView view) {
        this.kind = 9;
        this.value = new TextViewHelper(view);
    }

    @Override
    public ConnectPlanner getPlanner() {
        return (ConnectPlanner) value;
    }

    /**
     * Passes the input to the held one-argument callback and returns its result.
     */
    @Override
    public Object apply(Input input) {
        return ((Function1) value).invoke(input);
    }

    /**
     * Applies a new camera list from the presence source. The update is dropped silently unless
     * the tracker is started and its camera source, store and validator are all set.
     */
    @Override
    public void onNewData(Object data) {

        List list = (List) data;

        if (((PresenceTracker) value).started.get()) {

            PresenceTracker tracker = (PresenceTracker) value;

            CameraSource cameraSource = tracker.cameraSource;
            if (cameraSource != null) {

                CameraStore store = tracker.store;
                if (store != null) {

                    Coordinator validator = tracker.validator;
                    if (validator != null) {

                        List newState;
                        // A null list counts as no cameras, so every known camera becomes a
                        // removal candidate.
                        if (list != null) {
                            Iterable identities = (Iterable) list;
                            ArrayList ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(identities, 10));
                            newState = ids;
                            for (CameraIdentity identity : (Iterable<CameraIdentity>) identities) {
                                ids.add(identity.getCameraId());
                            }
                        } else {
                            newState = CollectionsKt.emptyList();
                        }
                        // Dry run: asks the source which new ids it would keep, and lets the
                        // validator veto removals before anything changes.
                        try {
                            // A released source reports no available ids, which makes every known
                            // camera a removal.
                            Iterable availableIds = cameraSource.released.get()
                                    ? CollectionsKt.emptyList()
                                    : CollectionsKt.toList(cameraSource.filterIds(newState));
                            ArrayList remainingCameras = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(availableIds, 10));
                            for (String serverCameraId : (Iterable<String>) availableIds) {
                                Intrinsics.checkNotNull(serverCameraId);
                                remainingCameras.add(CameraKey.of(serverCameraId, null, null));
                            }
                            // Known cameras missing from the filtered set are the removals. For
                            // example, known {A,B,C} and available {A,C} give {B}.
                            Set newlyRemoved = SetsKt.minus(CollectionsKt.toSet(tracker.knownCameras),
                                    CollectionsKt.toSet(remainingCameras));
                            // Validation runs only when something would be removed, and a
                            // rejection abandons the whole update.
                            if (!newlyRemoved.isEmpty() && validator.rejects(store.snapshot(), newlyRemoved)) {
                                Logs.warn("CameraPresencePrvdr", "Camera removal update invalid. Aborting.");
                                return;
                            }
                        } catch (Exception e) {
                            Logs.warnWithCause("CameraPresencePrvdr",
                                    "Failed to interrogate camera factory. Falling back to full update.", e);
                        }
                        try {
                            // The real update. If it throws, nothing else changes and the known
                            // list stays as it was.
                            cameraSource.updateIds(newState);
                        } catch (Exception e) {
                            Logs.warnWithCause("CameraPresencePrvdr",
                                    "CameraFactory failed to update. The camera list may be stale until the next update.",
                                    e);
                            return;
                        }

                        // The new camera list comes from the ids the source now reports, not from
                        // the incoming list.
                        Iterable presentIds = cameraSource.getIds();
                        ArrayList newCameras = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(presentIds, 10));
                        for (String serverCameraId : (Iterable<String>) presentIds) {
                            Intrinsics.checkNotNull(serverCameraId);
                            newCameras.add(CameraKey.of(serverCameraId, null, null));
                        }

                        // Ordered list comparison, so the same cameras in a new order still count
                        // as a change.
                        if (!newCameras.equals(tracker.knownCameras)) {

                            List oldKnownCameras = CollectionsKt.toList(tracker.knownCameras);
                            if (!newCameras.equals(oldKnownCameras)) {

                                // Under the tracker lock, a pending retry is cancelled without
                                // interrupting, because a fresh list has arrived.
                                synchronized (tracker.lock) {
                                    ScheduledFuture scheduledFuture = tracker.retryFuture;
                                    if (scheduledFuture != null) {
                                        Logs.debug("CameraPresencePrvdr",
                                                "Camera list updated. Cancelling any pending retries.");
                                        Future pendingRetry = tracker.retryFuture;
                                        Intrinsics.checkNotNull(pendingRetry);
                                        pendingRetry.cancel(false);
                                        tracker.retryFuture = null;
                                    }
                                }

                                Set oldSet = CollectionsKt.toSet(oldKnownCameras);
                                Set newSet = CollectionsKt.toSet(newCameras);
                                // Set differences give the added and removed cameras. For example,
                                // old {A,B} and new {B,C} give added {C} and removed {A}.
                                Set addedCameras = SetsKt.minus(newSet, oldSet);
                                Set removedCameras = SetsKt.minus(oldSet, newSet);

                                // Records, in order, each party that accepted the new ids, so a
                                // failure can undo exactly those.
                                ArrayList updatedListeners = new ArrayList<>();
                                // newIds keeps the order of newCameras.
                                ArrayList newIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newCameras, 10));
                                for (Object camera : newCameras) {
                                    newIds.add(((CameraIdentity) camera).getCameraId());
                                }

                                // Order of steps: drop removed cameras, update the store, update
                                // the listeners, commit knownCameras, add new cameras, then notify
                                // with both sets.
                                try {
                                    Iterator it = removedCameras.iterator();
                                    while (it.hasNext()) {
                                        tracker.removeCamera(((CameraIdentity) it.next()).getCameraId());
                                    }
                                    CameraStore repository = tracker.store;
                                    if (repository != null) {
                                        Logs.debug("CameraPresencePrvdr", "Updating CameraRepository...");
                                        repository.onCamerasUpdated(newIds);
                                        updatedListeners.add(repository);
                                        Logs.debug("CameraPresencePrvdr", "CameraRepository updated successfully.");
                                    }
                                    if (!tracker.listeners.isEmpty()) {
                                        Logs.debug("CameraPresencePrvdr",
                                                "Updating " + tracker.listeners.size() + " dependent listeners...");
                                        // Iterating the copy-on-write list means listeners added
                                        // or removed during the loop do not disturb it.
                                        for (CameraListListener cameraListener : tracker.listeners) {
                                            cameraListener.onCamerasUpdated(newIds);
                                            updatedListeners.add(cameraListener);
                                        }
                                    }
                                    // knownCameras changes only after the store and every listener
                                    // have accepted the new ids.
                                    tracker.knownCameras = newCameras;
                                    Iterator it2 = addedCameras.iterator();
                                    while (it2.hasNext()) {
                                        tracker.addCamera(((CameraIdentity) it2.next()).getCameraId());
                                    }
                                    tracker.notifyChanged(addedCameras, removedCameras);

                                } catch (Exception e) {

                                    // Rollback: accepted parties get the old ids newest first.
                                    // Then removed cameras are added back and added cameras are
                                    // removed again.
                                    Logs.error("CameraPresencePrvdr",
                                            "A core module failed to update. Rolling back changes.", e);

                                    ArrayList oldIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(oldKnownCameras, 10));
                                    for (CameraIdentity identity : (Iterable<CameraIdentity>) oldKnownCameras) {
                                        oldIds.add(identity.getCameraId());
                                    }

                                    // Restore the previous list in the updated listeners, newest first.
                                    for (Object updated : CollectionsKt.asReversed(updatedListeners)) {
                                        CameraListListener listener = (CameraListListener) updated;
                                        // A party that fails to roll back is logged and skipped,
                                        // so the others are still restored.
                                        try {
                                            listener.onCamerasUpdated(oldIds);
                                        } catch (Exception suppressed) {
                                            Logs.error("CameraPresencePrvdr", "Failed to rollback listener: " + listener,
                                                    suppressed);
                                        }
                                    }

                                    Iterator it2 = removedCameras.iterator();
                                    while (it2.hasNext()) {
                                        tracker.addCamera(((CameraIdentity) it2.next()).getCameraId());
                                    }
                                    Iterator it3 = addedCameras.iterator();
                                    while (it3.hasNext()) {
                                        tracker.removeCamera(((CameraIdentity) it3.next()).getCameraId());
                                    }
                                    // The failure is logged and handled here, not rethrown.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onException(Exception exception) {
        // Kind 28 passes the exception to the first element of its pair. Every other kind fails
        // the pending reply held in its request state.
        switch (kind) {
            case 28: {
                Pair pair = (Pair) value;
                ReplyCallback callback = (ReplyCallback) pair.first;
                callback.onException(exception);
                return;
            }
            default: {
                RequestState state = (RequestState) value;
                PendingReply pendingReply = state.reply;
                pendingReply.fail(exception);
                return;
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        // t must be non-null. Errors are acted on only while the tracker is started.
        Intrinsics.checkNotNullParameter(t, "t");
        PresenceTracker tracker = (PresenceTracker) value;

        if (tracker.started.get()) {
            Logs.error("CameraPresencePrvdr", "Error from source camera presence observable. Triggering refresh.", t);
            RefreshTrigger refresher = tracker.refresher;
            if (refresher != null) {
                // The refresh is posted to the main thread, not run on the caller's thread.
                MainThread.post(new TaggedRunnable(25, refresher));
            }
        }
    }

    public void unregister(BackControl backControl) {
        // Retained controls stay registered. Others are removed while holding the lock of the
        // controls list itself.
        if (!backControl.retained) {
            ControlRegistry execution = (ControlRegistry) this.value;
            synchronized (execution.controls) {
                execution.controls.remove(backControl);
                return;
            }
        }
    }

    @Override
    public Object attachCompleter(ResultCompleter completer) {
        ChainedFuture chain = (ChainedFuture) value;
        // A completer can be attached only once; a second call fails this state check.
        StateChecks.check("The result can only set once!", chain.completer == null);
        chain.completer = completer;

        // Returns a label built from the chain's string form.
        return "FutureChain[" + chain + "]";
    }

    public void dispatch(int until, boolean isInfinite) {
        Coordinator execution = (Coordinator) this.value;
        // Advances the coordinator only when isInfinite is true; otherwise the call does nothing.
        if (isInfinite) {
            execution.advance(until);
        }
    }


    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            // Forwards the result. If setting it throws, the completer is failed with that
            // throwable instead.
            case 25: {
                ResultCompleter completer = (ResultCompleter) value;
                try {
                    completer.set(result);
                } catch (Throwable e) {
                    completer.setException(e);
                }
                break;
            }
            // Kind 7 ignores success; its failure path closes the held resource.
            case 7: {
                Void v = (Void) result;
                break;
            }
            // Kind 8 runs the pending task once the void result arrives.
            case 8: {
                Void v = (Void) result;
                ((PendingTask) value).run();
                break;
            }
            // Kind 28 completes the channel owner for the paired callback, passing true.
            case 28: {
                Void r = (Void) result;
                Pair pair = (Pair) value;
                ChannelOwner ownerRef = (ChannelOwner) pair.second;
                ReplyCallback channelRef = (ReplyCallback) pair.first;
                ownerRef.complete(channelRef, true);

                break;
            }
            // All other kinds treat the result as a string and hand it to the result sink of the
            // pending reply.
            default: {

                String payload = (String) result;

                RequestState state = (RequestState) value;
                PendingReply pendingReply = state.reply;
                ResultSink sink = pendingReply.result;
                sink.success(payload);
                break;
            }
        }
    }


    @Override
    public void onFailure(Throwable t) {
        // Kind 7 closes its resource and kind 8 ignores the failure. Every other kind, including
        // 25, fails the held completer.
        switch (kind) {
            default: {
                ResultCompleter completer = (ResultCompleter) value;
                completer.setException(t);
                break;
            }
            case 7: {
                ((CloseableResource) this.value).close();
                break;
            }
            case 8: {
                break;
            }
        }
    }


    /**
     * Returns this so that calls can be chained before buildAudioAttributes.
     */
    public TypedWrapper setUsageLegacy(int usage) {
        // Usage 16 is passed to the builder as 12.
        ((AudioAttributes.Builder) value).setUsage(usage == 16 ? 12 : usage);
        return this;
    }


    /**
     * Same mapping as setUsageLegacy, including the 16 to 12 change.
     */
    public TypedWrapper setUsage(int usage) {
        return setUsageLegacy(usage);
    }

    public AudioAttributesImpl buildAudioAttributes() {
        // Builds from the held builder's current settings, so later setters affect only later
        // builds.
        return new AudioAttributesImplApi21(((AudioAttributes.Builder) value).build());
    }

    @Override
    public Job then(Object o) {
        AppSettings settings = (AppSettings) o;
        TaggedHolder holder = (TaggedHolder) value;

        // Null settings are logged, and the step still finishes with a null result rather than
        // failing.
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
            return TaskResults.forValue(null);
        }
        ReportController reportManager = (ReportController) holder.target;
        // With settings present, the report controller is prepared, its worker is given the config
        // value, and the pending result is signalled.
        ReportController.prepare(reportManager);
        reportManager.worker.submit(null, reportManager.config.value);
        reportManager.pendingResult.trySet(null);
        return TaskResults.forValue(null);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so this cast does nothing and the original throwable propagates
        // unchanged. The declared return value is never produced.
        throw (T) thrown;
    }
}
