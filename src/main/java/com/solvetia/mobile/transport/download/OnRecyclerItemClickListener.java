/*
 * Abstract RecyclerView item-touch listener to be subclassed. It leaves requests to disallow
 * interception as a no-op, so subclasses need not handle them.
 */
package com.solvetia.mobile.transport.download;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
   @Override
   public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
      throw null;
   }

   @Override
   public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
      throw null;
   }

   /**
    * The disallow flag is ignored; nothing is stored or forwarded.
    */
   @Override
   public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
   }
}
