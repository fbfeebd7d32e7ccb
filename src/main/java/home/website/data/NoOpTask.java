/*
 * A Runnable that does nothing when run.
 */
package home.website.data;

public class NoOpTask implements Runnable {
   @Override
   public void run() {
   }
}
