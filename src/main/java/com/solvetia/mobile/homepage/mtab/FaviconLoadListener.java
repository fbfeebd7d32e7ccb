/*
 * Glide listener for one tab's favicon request. On success it stores the drawable's dominant color
 * in the adapter's tabColorCache under the page URL and, if its tab is still the selected one,
 * posts a repaint of the other tabs' masks; on failure it stores the adapter's placeholderColor
 * under that URL.
 */
package com.solvetia.mobile.homepage.mtab;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import app.resource2.DominantColorUtil;

public class FaviconLoadListener implements RequestListener<Drawable> {
   
   public final HomePageMainTabAdapter adapter;
   
   public final String url;
   
   /**
    * Position at bind time; compared with the adapter's selectedPosition when the result arrives.
    */
   public final int position;
   
   
   public FaviconLoadListener(HomePageMainTabAdapter adapter, String url, int position) {
      this.adapter = adapter;
      this.url = url;
      this.position = position;
   }
   
   
   @Override
   public boolean onResourceReady(Drawable resource, Object type, Target<Drawable> target2, DataSource dataSource, boolean
     isFirstResource) {
      Integer dominantColor = Integer.valueOf(DominantColorUtil.fromDrawable(resource));
      adapter.tabColorCache.put(url, dominantColor);
      if(this.adapter.selectedPosition == this.position) {
         adapter.postTabColor(dominantColor, this.position);
      }
      // Returning false lets Glide go on and set the drawable on the icon view.
      return false;
   }
   
   @Override
   public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> targetBean, boolean isFirstResource) {
      adapter.tabColorCache.put(url, adapter.placeholderColor);
      // Returning true marks the failure as handled, so Glide does not call the target's own
      // onLoadFailed.
      return true;
   }
}
