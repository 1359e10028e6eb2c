/*
 * Stand-in for Firebase's ExecutorsRegistrar: its three shared executors, each made on first use
 * (made public here for DispatchHandler). a: background, 4 threads; b: lightweight, max(2, CPUs)
 * threads; c: blocking, a thread per waiting task, idle threads ending after a minute.
 */
package com.google.firebase.concurrent;

import I3.p;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorsRegistrar {
   public static final p<ScheduledExecutorService> a = new p<>(() -> pool("Firebase Background", 4));
   public static final p<ScheduledExecutorService> b =
         new p<>(() -> pool("Firebase Lite", Math.max(2, Runtime.getRuntime().availableProcessors())));
   public static final p<ScheduledExecutorService> c = new p<>(() -> {
      ScheduledThreadPoolExecutor blocking = pool("Firebase Blocking", Integer.MAX_VALUE);
      blocking.setKeepAliveTime(60, TimeUnit.SECONDS);
      blocking.allowCoreThreadTimeOut(true);
      return blocking;
   });

   private static ScheduledThreadPoolExecutor pool(String name, int threads) {
      return new ScheduledThreadPoolExecutor(threads, task -> {
         Thread thread = new Thread(task, name);
         thread.setDaemon(true);
         return thread;
      });
   }
}
