/*
 * A broadcast receiver that forwards theme-mode broadcasts from StyleManager to a
 * PresenterLifecycle listener held through a SoftReference. StyleManager registers and unregisters
 * it with its local broadcast manager, and onReceive turns each matching intent into a
 * notifyChanged call.
 */
package com.kwad.sdk.style;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kwad.sdk.core.log.Logger2;

import java.lang.ref.SoftReference;

public class WeakCallback<T extends PresenterLifecycle> extends BroadcastReceiver {
   private static short[] encoded = {21104, 21096, 21060, 21096, 21119, 21104, 21060, 21103, 21107, 21118, 21110, 21118,
         21060, 21110, 21108, 21119, 21118, 21060, 21112, 21107, 21114, 21109, 21116, 21118, 28760, 28740, 28745,
         28737, 28745, 28769, 28739, 28744, 28745, 28792, 28757, 28764, 28745};
   /**
    * A soft reference, so the receiver alone does not keep the listener alive. Once the referent
    * is cleared, broadcasts are silently dropped.
    */
   public SoftReference<PresenterLifecycle> listenerRef = null;

   // Restores a string masked with the given key.
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encoded[start + index] ^ key);
      }
      return new String(chars);
   }

   public WeakCallback(PresenterLifecycle listener) {
      this.listenerRef = new SoftReference(listener);
   }

   /**
    * Skips the call if the listener has been collected. Exceptions from the listener are logged
    * and not rethrown.
    */
   public void notifyChanged(int mode) {
      if (this.listenerRef != null && this.listenerRef.get() != null) {
         try {
            this.listenerRef.get().notifyChanged(mode);
         } catch (Exception e) {
            Logger2.logThrowable(e);
         }
      }

   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Any intent whose action differs from the decoded action name is ignored.
      if (decode(0, 24, 21019).equals(action)) {
         // A missing mode extra yields 0, which StyleManager's getters treat as the day branch.
         int mode = intent.getIntExtra(decode(24, 37, 28716), 0);
         this.notifyChanged(mode);
      }
   }
}
