/*
 * Stand-in for Firebase's FirebaseMessagingService under its obfuscated hook names. The host's part
 * (an example or test acting as Firebase) calls the hooks a subclass overrides: c (a message
 * arrived), d (new token), e (message sent), f (send error).
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import o4.y_2;

public class FirebaseMessagingService extends Service {
   public void c(y_2 message) {
   }

   public void d(String token) {
   }

   public void e(String messageId) {
   }

   public void f(String error) {
   }

   @Override
   public IBinder onBind(Intent intent) {
      return null;
   }
}
