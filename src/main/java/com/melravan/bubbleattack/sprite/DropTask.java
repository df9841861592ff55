/*
 * Runnable posted by a faded Dropper; it calls n() first and then clears the dropping flag.
 */
package com.melravan.bubbleattack.sprite;

final class DropTask implements Runnable {
      final Dropper dropper;

      DropTask(Dropper dropperRef) {
        dropper = dropperRef;
      }

      public final void run() {
        dropper.n();
        dropper.setDropping(false);
      }
}
