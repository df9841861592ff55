/*
 * Runnable posted by a landed BubbleSprite; it reports the bubble through onBubbleLanded only
 * while the activity's gameController is non-null.
 */
package com.melravan.bubbleattack.sprite;

final class BubbleStopTask implements Runnable {
   final BubbleSprite bubble;

   BubbleStopTask(BubbleSprite bubbleRef) {
     bubble = bubbleRef;
   }

   public final void run() {
     if (bubble.activity.gameController != null)
       bubble.activity.gameController.onBubbleLanded(bubble);
   }
}
