/*
 * Callback holder whose a() simply calls x() on the Blinker that created it.
 */
package com.melravan.bubbleattack.sprite;

final class BlinkTask implements org.anddev.andengine.d.e.b {
   final Blinker owner;

   BlinkTask(Blinker blinker) {
     owner = blinker;
   }

   public final void a() {
     owner.x();
   }
}
