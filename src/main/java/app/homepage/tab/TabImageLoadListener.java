/*
 * Glide request listener that turns a loaded tab image into a color for that tab. On success it
 * uses the drawable's dominant color, and on failure the adapter's placeholder color. Either way
 * it posts a TaskUiRunnable to the adapter's RecyclerView, so the update runs on the UI thread
 * with the page and position given at construction.
 */
package app.homepage.tab;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import app.download.TaskUiRunnable;
import app.events.TaggedFailure;
import app.resource2.DominantColorUtil;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.solvetia.mobile.homepage.mtab.HomePageMainTabAdapter;

public class TabImageLoadListener implements RequestListener {
	public final HomePageMainTabAdapter adapter;
	public final TaggedFailure page;
	public final int position;

	public TabImageLoadListener(HomePageMainTabAdapter adapter, TaggedFailure page, int position) {
		this.adapter = adapter;
		this.page = page;
		this.position = position;
	}

	@Override
	public boolean onResourceReady(Object resource, Object model, Target target2, DataSource dataSource, boolean isFirstResource) {
		// The cast assumes the request loads Drawables.
		int color = DominantColorUtil.fromDrawable((Drawable) resource);
		adapter.recyclerView.post(new TaskUiRunnable(adapter, page, color, position));
		// Returning false lets Glide still deliver the resource to its target.
		return false;
	}

	@Override
	public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target2, boolean isFirstResource) {
		adapter.recyclerView.post(new TaskUiRunnable(adapter, page, adapter.placeholderColor, position));
		return false;
	}
}
