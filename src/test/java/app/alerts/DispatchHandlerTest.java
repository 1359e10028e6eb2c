/*
 * Calls DispatchHandler directly, the way the outside libraries do, with one handler per integer:
 * the integer given to the constructor picks which behaviour each method runs. The Bundle tests
 * pass apply_2 a bundle built from b_2's static keys and check every field of the result in a
 * fixed order, so any reordering of fields breaks the lists. The other tests cover the remaining
 * numbered cases: pass-through functions, extractor and executor factories, deferred providers,
 * failure logging and view focus.
 */
package app.alerts;

import static org.junit.Assert.*;

import O0.b_2;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout.Alignment;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Jobs 12 and 13: DispatchHandler called directly, as the outside libraries call it. */
@RunWith(RobolectricTestRunner.class)
public class DispatchHandlerTest {
   /**
    * The float marker for an absent key; the int fields use Integer.MIN_VALUE instead.
    */
   static final float UNSET = -Float.MAX_VALUE;

   /**
    * Handler 0 turns a bundle into a b_2.
    */
   static b_2 cue(Bundle b) { return (b_2) new DispatchHandler(0).apply_2(b); }

   /**
    * Builds one span entry with keys "0" to "4": start, end, span flags, an optional type and a
    * data bundle; type 0 omits key "3".
    */
   static Bundle span(int type, int start, int end, Bundle data) {
      Bundle s = new Bundle();
      s.putInt("0", start); s.putInt("1", end); s.putInt("2", Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      if (type != 0) s.putInt("3", type);
      s.putBundle("4", data);
      return s;
   }

   /**
    * Takes key/value pairs, storing String values as strings and every other value as an int, so a
    * non-Integer value there fails the cast.
    */
   static Bundle data(Object... kv) {
      Bundle d = new Bundle();
      for (int i = 0; i < kv.length; i += 2) {
         if (kv[i + 1] instanceof String) d.putString((String) kv[i], (String) kv[i + 1]);
         else d.putInt((String) kv[i], (Integer) kv[i + 1]);
      }
      return d;
   }

   @Test
   public void bundleWithTextAndSpansBecomesCue() {
      Bundle b = new Bundle();
      b.putCharSequence(b_2.s, "hello world");
      b.putParcelableArrayList(b_2.t, new ArrayList<>(Arrays.asList(span(1, 0, 5, data("0", "ruby", "1", 2)),
            span(2, 6, 11, data("0", 1, "1", 2, "2", 3)), span(3, 1, 2, null), span(4, 0, 11, data("0", "anna")),
            span(0, 0, 1, null))));
      b.putSerializable(b_2.u, Alignment.ALIGN_CENTER); b.putSerializable(b_2.v, Alignment.ALIGN_OPPOSITE);
      b.putFloat(b_2.y, .5f); b.putInt(b_2.z, 1); b.putInt(b_2.A, 2); b.putFloat(b_2.B, .25f); b.putInt(b_2.C, 1);
      b.putInt(b_2.D, 2); b.putFloat(b_2.E, .1f); b.putFloat(b_2.F, .8f); b.putFloat(b_2.G, .3f);
      b.putInt(b_2.H, 0x11223344); b.putBoolean(b_2.I, true); b.putInt(b_2.J, 2); b.putFloat(b_2.K, 5f); b.putInt(b_2.L, 7);
      // The bundle sets every key b_2 defines, so each field of the result has a value to compare.
      b_2 c = cue(b);
      Spanned t = (Spanned) c.a;
      assertEquals("hello world", t.toString());
      O0.f_2 ruby = t.getSpans(0, 11, O0.f_2.class)[0];
      O0.g_2 mark = t.getSpans(0, 11, O0.g_2.class)[0];
      O0.e hor = t.getSpans(0, 11, O0.e.class)[0];
      O0.h voice = t.getSpans(0, 11, O0.h.class)[0];
      assertEquals(4, t.getSpans(0, 11, Object.class).length); // the untyped entry is skipped
      // Each span type carries its own data fields, read from the data bundle in key order, and
      // keeps the start and end from its entry.
      assertEquals(Arrays.asList("ruby", 2, 1, 2, 3, 6, 11, 1, 2, "anna", 0, 11),
            Arrays.asList(ruby.a, ruby.b, mark.a, mark.b, mark.c, t.getSpanStart(mark), t.getSpanEnd(mark),
                  t.getSpanStart(hor), t.getSpanEnd(hor), voice.a, t.getSpanStart(voice), t.getSpanEnd(voice)));
      // The third value is null because no bitmap was given.
      assertEquals(Arrays.asList(Alignment.ALIGN_CENTER, Alignment.ALIGN_OPPOSITE, null, .5f, 1, 2, .25f, 1, 2, .1f, .8f,
            .3f, true, 0x11223344, 2, 5f, 7), Arrays.asList(c.b, c.c, c.d, c.e, c.f, c.g, c.h, c.i, c.n, c.o, c.j, c.k,
            c.l, c.m, c.p, c.q, c.r));
   }

   @Test
   public void bitmapDropsTheText() {
      Bitmap bmp = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888);
      Bundle b = new Bundle();
      b.putCharSequence(b_2.s, "gone");
      // A bitmap ends up in the same field that stays null above, and the text is dropped.
      b.putParcelable(b_2.w, bmp);
      b.putByteArray(b_2.x, new byte[]{1, 2});
      b_2 c = cue(b);
      assertNull(c.a);
      assertSame(bmp, c.d);
      b.remove(b_2.w);
      assertNull(cue(b).a); // bytes alone drop the text too
   }

   @Test
   public void absentKeysGiveUnsetMarkers() {
      b_2 c = cue(new Bundle());
      // With nothing set, the float fields hold -Float.MAX_VALUE, the int fields
      // Integer.MIN_VALUE, one int holds 0xFF000000, one float 0 and the last int 0.
      assertEquals(Arrays.asList(null, null, null, null, UNSET, Integer.MIN_VALUE, Integer.MIN_VALUE, UNSET,
            Integer.MIN_VALUE, Integer.MIN_VALUE, UNSET, UNSET, UNSET, false, 0xFF000000, Integer.MIN_VALUE, 0f, 0),
            Arrays.asList(c.a, c.b, c.c, c.d, c.e, c.f, c.g, c.h, c.i, c.n, c.o, c.j, c.k, c.l, c.m, c.p, c.q, c.r));
      // pairs count only when both halves are there; the color flag needs a color; no span list keeps the text
      Bundle b = new Bundle();
      b.putCharSequence(b_2.s, "plain"); b.putFloat(b_2.y, .5f); b.putFloat(b_2.E, 2f); b.putBoolean(b_2.I, true);
      c = cue(b);
      assertEquals(Arrays.asList("plain", UNSET, Integer.MIN_VALUE, UNSET, Integer.MIN_VALUE, false),
            Arrays.asList(c.a, c.e, c.f, c.o, c.n, c.l));
   }

   @Test
   public void smallFunctions() {
      L1.x_2 track = new L1.x_2();
      // Case 22 returns its argument unchanged, case 26 joins the two constructor values as "code:
      // name", and case 28 returns the last constructor value, here 7.
      assertSame(track, new DispatchHandler(22).apply_2(track));
      assertEquals("kk: Kazakh", new DispatchHandler(26).apply_2(new M0.q_2("kk", "Kazakh")));
      assertEquals(7, new DispatchHandler(28).apply_2(new b_2(null, null, null, null, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            false, 0, 0, 0, 7)));
   }

   @Test
   public void extractorFactories() {
      // Case 23 gives a single extractor with a set subtitle parser factory and flags 16.
      r1.p[] mp4 = new DispatchHandler(23).c();
      L1.s_2 e = (L1.s_2) mp4[0];
      assertEquals(Arrays.asList(1, O1.k_2.y0, 16), Arrays.asList(mp4.length, e.subtitleParserFactory, e.flags));
      r1.p[] ogg = new DispatchHandler(5).c();
      assertEquals(1, ogg.length);
      assertTrue(ogg[0] instanceof M1.d_2);
      // Case 5 builds a new extractor on each call rather than sharing one.
      assertNotSame(ogg[0], new DispatchHandler(5).c()[0]);
   }

   @Test
   public void executorFactories() {
      Object[] got = new Object[3];
      for (int i = 0; i < 3; i++) {
         // Cases 14, 15 and 16 return the same executor from separate handlers, mapped to
         // registrar fields a, c and b in that order.
         got[i] = new DispatchHandler(14 + i).create(null);
         assertSame(got[i], new DispatchHandler(14 + i).create(null));
      }
      assertEquals(Arrays.asList(ExecutorsRegistrar.a.get(), ExecutorsRegistrar.c.get(), ExecutorsRegistrar.b.get()),
            Arrays.asList(got));
      // Case 3 returns the shared singleton.
      assertSame(J3.l_2.INSTANCE, new DispatchHandler(3).create(null));
   }

   @Test
   public void registrarComponentsPassThrough() {
      List<String> list = Arrays.asList("x");
      // Case 0's a() returns the provider's list itself, not a copy.
      assertSame(list, new DispatchHandler(0).a(() -> list));
   }

   @Test
   public void deferredHandler() {
      // Case 13 never reads its provider; if it did, the AssertionError would fail the test.
      new DispatchHandler(13).i(() -> { throw new AssertionError("read"); });
      // Cases 19 and 4 each try to cast the provider's String and throw ClassCastException.
      for (int type : new int[]{19, 4, 19}) { // the log waits for debug logging to be on
         try {
            new DispatchHandler(type).i(() -> "connector");
            fail();
         } catch (ClassCastException expected) {
         }
         ShadowLog.setLoggable("FirebaseCrashlytics", Log.DEBUG);
      }
      // Three calls leave one entry, since the first runs before debug logging is switched on.
      assertEquals(1, ShadowLog.getLogsForTag("FirebaseCrashlytics").size());
      assertEquals("AnalyticsConnector now available.", ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).msg);
   }

   @Test
   public void failureListenersAndScheduleCallback() {
      Exception e = new Exception("boom");
      // Three failure calls leave one entry under each tag, so the third adds to neither.
      new DispatchHandler(20).onFailure(e);
      new DispatchHandler(1).onFailure(e);
      new DispatchHandler(0).b(e);
      List<ShadowLog.LogItem> crash = ShadowLog.getLogsForTag("FirebaseCrashlytics"), hms = ShadowLog.getLogsForTag("FlutterHmsOpenDevice");
      assertEquals(Arrays.asList(1, 1), Arrays.asList(crash.size(), hms.size()));
      ShadowLog.LogItem fetch = crash.get(0);
      assertEquals(Arrays.asList(Log.ERROR, "Error fetching settings.", e), Arrays.asList(fetch.type, fetch.msg, fetch.throwable));
      assertEquals("getOdid failed. Error message: boom", hms.get(0).msg);
   }

   @Test
   public void viewFocus() {
      View v = new View(RuntimeEnvironment.getApplication());
      DispatchHandler h = new DispatchHandler(0);
      // d() is false until the view holds focus.
      assertFalse(h.d(v));
      v.setFocusableInTouchMode(true);
      assertTrue(v.requestFocus());
      assertTrue(h.d(v));
   }
}
