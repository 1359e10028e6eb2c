/*
 * One class that serves many callback interfaces, with the int type fixed at construction choosing
 * what each method does: most methods switch on type. It answers "takeWake" and "takeOfferWake"
 * calls by reading and then zeroing static timestamps on NightPushService. It rebuilds an O0.b_2
 * object, with text spans, bitmap and layout values, from a Bundle. It also hands executors and
 * component lists to Firebase registrars and sends failures to a log or to FlutterHmsOpenDevice.
 * Instances hold no state besides type, so whatever they share lives in the static fields they
 * read and clear.
 */
package app.alerts;

import E2.i_2;

import J3.l_2;

import L1.x_2;

import M0.q_2;

import O0.h;

import O1.k_2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Layout;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.huawei.hms.flutter.push.hms.FlutterHmsOpenDevice;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kz.renmelin.go.NightPushService;

import r1.s_2;

import z.A_2;

// Shared callback implementation; the type value selects what each method does.
public final class DispatchHandler implements MethodChannel.MethodCallHandler, i_2, I3.g_2, i4.a_2,
        I3.f_2, w3.f_2, I4.c_2, z3.e, s_2, L5.c_2 {
    /**
     * Selects the behaviour branch in every switching method; values not matched by a case fall to
     * that method's default branch.
     */
    public final int type;

    public DispatchHandler(int type) { this.type = type; }

    /**
     * The second argument is ignored, so this behaves exactly like the one-argument constructor.
     */
    public DispatchHandler(int type, Object unused) { this.type = type; }

    /**
     * Both arguments are ignored and type is always 2, which no switch here names, so every method
     * takes its default branch.
     */
    public DispatchHandler(A_2 a2, P5.f_2 engine) { this.type = 2; }

    @Override
    public List a(ComponentRegistrar registrar) {
        // Passes the registrar's own component list through unchanged.
        return registrar.getComponents();
    }

    @Override
    public Object apply_2(Object value) {
        // Type 22 only casts, so a value of another class throws ClassCastException. Type 26 joins
        // the two fields as "a: b". Type 28 reads field r. Every other type treats the value as a
        // Bundle.
        switch (type) {
            case 22:
                return (x_2) value;
            case 26: {
                q_2 entry = (q_2) value;
                return entry.a + ": " + entry.b;
            }
            case 28:
                return ((O0.b_2) value).r;
            default: {
                // Restores the object from its Bundle form; stored spans are re-applied to the text.
                Bundle bundle = (Bundle) value;
                // With no text stored, the span list is never read, even if it is present.
                CharSequence text = bundle.getCharSequence(O0.b_2.s);
                if (text != null) {
                    ArrayList spans = bundle.getParcelableArrayList(O0.b_2.t);
                    if (spans != null) {
                        // From here on the text is the spannable, so spans set on it are carried
                        // into the result.
                        SpannableString spannable = SpannableString.valueOf(text);
                        text = spannable;
                        int count = spans.size();
                        for (int index = 0; index < count; index++) {
                            Bundle span = (Bundle) spans.get(index);
                            int start = span.getInt(O0.d_2.a);
                            int end = span.getInt(O0.d_2.b);
                            int flags = span.getInt(O0.d_2.c);
                            // A missing type reads as -1, which no case matches, so that entry is
                            // skipped silently.
                            int spanType = span.getInt(O0.d_2.d, -1);
                            // Cases 1, 2 and 4 read from this bundle and call requireNonNull on
                            // strings, so those entries must carry it with the needed keys; case 3
                            // does not use it.
                            Bundle spanData = span.getBundle(O0.d_2.e);
                            switch (spanType) {
                                case 1:
                                    spannable.setSpan(new O0.f_2(Objects.requireNonNull(spanData.getString(O0.f_2.c)),
                                            spanData.getInt(O0.f_2.d)), start, end, flags);
                                    break;
                                case 2:
                                    spannable.setSpan(new O0.g_2(spanData.getInt(O0.g_2.d), spanData.getInt(O0.g_2.e),
                                            spanData.getInt(O0.g_2.f)), start, end, flags);
                                    break;
                                case 3:
                                    spannable.setSpan(new O0.e(), start, end, flags);
                                    break;
                                case 4:
                                    spannable.setSpan(new h(Objects.requireNonNull(spanData.getString(h.b))), start,
                                            end, flags);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(O0.b_2.u);
                Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(O0.b_2.v);
                Bitmap bitmap = (Bitmap) bundle.getParcelable(O0.b_2.w);
                // A parcelable bitmap wins over encoded bytes. Whenever either bitmap source is
                // present the text is dropped, so the result carries text or a bitmap but not
                // both. If the bytes fail to decode, bitmap stays null and the text is still
                // dropped.
                if (bitmap == null) {
                    byte[] bitmapBytes = bundle.getByteArray(O0.b_2.x);
                    if (bitmapBytes != null) {
                        bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                        text = null;
                    }
                } else {
                    text = null;
                }
                float line;
                int lineType;
                // Line and lineType are read only as a pair. If either key is missing, both take
                // the unset markers -Float.MAX_VALUE and Integer.MIN_VALUE.
                if (bundle.containsKey(O0.b_2.y) && bundle.containsKey(O0.b_2.z)) {
                    line = bundle.getFloat(O0.b_2.y);
                    lineType = bundle.getInt(O0.b_2.z);
                } else {
                    line = -Float.MAX_VALUE;
                    lineType = Integer.MIN_VALUE;
                }
                // Each optional value falls back to the same markers when its key is absent, so
                // the constructor can tell "unset" from a real zero.
                int lineAnchor = bundle.containsKey(O0.b_2.A) ? bundle.getInt(O0.b_2.A) : Integer.MIN_VALUE;
                float position = bundle.containsKey(O0.b_2.B) ? bundle.getFloat(O0.b_2.B) : -Float.MAX_VALUE;
                int positionAnchor = bundle.containsKey(O0.b_2.C) ? bundle.getInt(O0.b_2.C) : Integer.MIN_VALUE;
                float textSize;
                int textSizeType;
                // Key E holds the size and key D its type, and both must be present for either to
                // be used.
                if (bundle.containsKey(O0.b_2.E) && bundle.containsKey(O0.b_2.D)) {
                    textSize = bundle.getFloat(O0.b_2.E);
                    textSizeType = bundle.getInt(O0.b_2.D);
                } else {
                    textSize = -Float.MAX_VALUE;
                    textSizeType = Integer.MIN_VALUE;
                }
                float size = bundle.containsKey(O0.b_2.F) ? bundle.getFloat(O0.b_2.F) : -Float.MAX_VALUE;
                float bitmapHeight = bundle.containsKey(O0.b_2.G) ? bundle.getFloat(O0.b_2.G) : -Float.MAX_VALUE;
                int windowColor;
                boolean hasWindowColor;
                if (bundle.containsKey(O0.b_2.H)) {
                    windowColor = bundle.getInt(O0.b_2.H);
                    hasWindowColor = true;
                } else {
                    // The default, opaque black, goes into the result even when unset, so
                    // windowColorSet decides whether it counts.
                    windowColor = Color.BLACK;
                    hasWindowColor = false;
                }
                boolean windowColorSet = bundle.getBoolean(O0.b_2.I, false) && hasWindowColor;
                int verticalType = bundle.containsKey(O0.b_2.J) ? bundle.getInt(O0.b_2.J) : Integer.MIN_VALUE;
                // Unlike the other optional values, these two default to 0 rather than an unset
                // marker.
                float shrinkFactor = bundle.containsKey(O0.b_2.K) ? bundle.getFloat(O0.b_2.K) : 0.0F;
                int zIndex = bundle.containsKey(O0.b_2.L) ? bundle.getInt(O0.b_2.L) : 0;
                // textSizeType is passed before textSize, the reverse of the order they were read
                // in, so keep this order if the constructor changes.
                return new O0.b_2(text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor,
                        position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet,
                        windowColor, verticalType, shrinkFactor, zIndex);
            }
        }
    }

    @Override
    public void b(Exception e) {}

    @Override
    public boolean d(View v) {
        // Reports whether the view currently has focus.
        return v.hasFocus();
    }

    @Override
    public void i(i4.b_2 connector) {
        // Only type 13 returns normally. Type 19 first logs at debug level when Crashlytics
        // logging is enabled, and then it and every other type read connector.get() and end by
        // throwing.
        switch (type) {
            case 13:
                return;
            case 19:
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", "AnalyticsConnector now available.", null);
                }
                connector.get().getClass();
                throw new ClassCastException();
            default:
                connector.get().getClass();
                throw new ClassCastException();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Type 20 logs the settings failure with its stack trace. All other types hand the
        // exception to FlutterHmsOpenDevice.b.
        switch (type) {
            case 20:
                Log.e("FirebaseCrashlytics", "Error fetching settings.", e);
                return;
            default:
                FlutterHmsOpenDevice.b(e);
                return;
        }
    }

    // Wake flags count only if they were set within the last 20 seconds; reading one clears it.
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Type 0 answers only "takeWake" and reads the night timestamp. Every other type answers
        // only "takeOfferWake" and reads the offer timestamp. Any other method name gets
        // notImplemented.
        switch (type) {
            case 0: {
                if (Objects.equals(call.method, "takeWake")) {
                    long taken = NightPushService.lastNightWakeMillis;
                    // Zero means the flag was never set or was already taken.
                    boolean wasCall = taken != 0L;
                    boolean recent = false;
                    if (wasCall) {
                        // elapsedRealtime keeps counting through sleep. Example: stored at 50000
                        // and read at 65000 gives 15000 < 20000, so true; read at 71000 gives
                        // 21000, so false.
                        if (SystemClock.elapsedRealtime() - taken < 20000) {
                            recent = true;
                        }
                    }
                    // The flag is cleared whatever the result, so a repeat call returns false
                    // until the field is written again.
                    NightPushService.lastNightWakeMillis = 0L;
                    result.success(Boolean.valueOf(recent));
                    return;
                }

                result.notImplemented();
                return;
            }

            default: {
                if (Objects.equals(call.method, "takeOfferWake")) {
                    long taken = NightPushService.lastOfferWakeMillis;
                    // Same 20-second rule as the night branch in one expression: && stops the time
                    // check when the stamp is zero.
                    boolean recent = taken != 0L && SystemClock.elapsedRealtime() - taken < 20000;
                    NightPushService.lastOfferWakeMillis = 0L;
                    result.success(recent);
                    return;
                }

                result.notImplemented();
                return;
            }
        }
    }

    @Override
    public r1.p[] c() {
        // Each call returns a new one-element array: type 23 gets an L1.s_2 built with k_2.y0 and
        // 16, and all others get an M1.d_2.
        switch (type) {
            case 23: return new r1.p[]{new L1.s_2(k_2.y0, 16)};
            default: return new r1.p[]{new M1.d_2()};
        }
    }

    @Override
    public Object create(I3.d_2 container) {
        // Types 14, 15 and 16 map to ExecutorsRegistrar fields a, c and b in that order, not
        // alphabetically. Any other type returns l_2.INSTANCE.
        switch (this.type) {
            case 14:
                return ExecutorsRegistrar.a.get();
            case 15:
                return ExecutorsRegistrar.c.get();
            case 16:
                return ExecutorsRegistrar.b.get();
            default:
                return l_2.INSTANCE;
        }
    }
}
