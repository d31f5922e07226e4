/*
 * Linked node holding a thread: the no-argument constructor stores the calling thread through
 * FutureHelper.atomicHelper, while the int constructor, used for DETACHED, leaves it null.
 */
package unnamed;

public final class ThreadNode {

   public static final ThreadNode DETACHED = new ThreadNode(0);
   public volatile Thread thread;
   public volatile ThreadNode next;

   public ThreadNode() {
      FutureHelper.atomicHelper.putThread(this, Thread.currentThread());
   }

   public ThreadNode(int ignored) {
   }
}
