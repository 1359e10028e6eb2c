/*
 * Crash reports of earlier sessions, kept until sent. prepare finalizes the open session into the
 * cached reports; worker sends them through the uploader on the executor in config; pendingResult
 * signals that the startup decision on cached reports is made.
 */
package crash;

import inject.ValueHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class ReportController {
   public final List<String> cachedReports = new ArrayList<>();
   public String openSession;
   public final ValueHolder<Executor> config;
   public final Worker worker = new Worker();
   public final Signal pendingResult = new Signal();
   private final Consumer<String> uploader;

   public ReportController(Executor executor, Consumer<String> uploader) {
      this.config = new ValueHolder<>(executor);
      this.uploader = uploader;
   }

   public static void prepare(ReportController controller) {
      synchronized (controller.cachedReports) {
         if (controller.openSession != null) {
            controller.cachedReports.add(controller.openSession);
            controller.openSession = null;
         }
      }
   }

   /** Sends cached reports. */
   public final class Worker {
      /** On executor, uploads the cached report equal to onlyReport (every one when null) and drops it. */
      public void submit(String onlyReport, Executor executor) {
         executor.execute(() -> {
            synchronized (cachedReports) {
               for (Iterator<String> it = cachedReports.iterator(); it.hasNext(); ) {
                  String report = it.next();
                  if (onlyReport == null || onlyReport.equals(report)) {
                     uploader.accept(report);
                     it.remove();
                  }
               }
            }
         });
      }
   }

   /** A one-time signal. */
   public static final class Signal extends CompletableFuture<Object> {
      public boolean trySet(Object value) {
         return complete(value);
      }
   }
}
