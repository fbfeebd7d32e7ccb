/*
 * Wraps one untyped data object whose real type is fixed by the chosen constructor: a
 * SQLiteStatement, a keyframe list, a PermissionRequester, an LruCache, a LinkedHashMap or a
 * Filter. Each method casts data to the type it needs, so a method works only on a wrapper built
 * with the matching constructor and otherwise throws ClassCastException. getInstance keeps one
 * shared wrapper around a PermissionRequester.
 */
package helper;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.graphics.PointF;
import android.util.LruCache;

import com.wellenix.service.IDevice;
import com.wellenix.service.XLServiceProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlinx.serialization.json.JsonObject;

import com.airbnb.lottie.model.animatable.AnimatableValue;

import com.airbnb.lottie.value.Keyframe;

import app.context.AppContext;

import filter.Filter;
import filter.Filterable;

import kotlinx.serialization.json.JsonElement;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;

import app.webbridge.WebConfig;

public class ValueWrapper implements AnimatableValue<PointF, PointF> {
	public static volatile ValueWrapper sharedInstance;
	public static ValueWrapper legacyInstance;
	public Object data;
	
	public ValueWrapper(SQLiteStatement statement) {
		data=statement;
		
	}

	public ValueWrapper(List points) {
		data = points;
	}


	/**
	 * Indexes follow SQLiteStatement and start at 1.
	 */
	public void bindLong2(int index, long value) {
		((android.database.sqlite.SQLiteStatement)data).bindLong(index, value);
	}


	public void bindString2(int index, String value) {
		((android.database.sqlite.SQLiteStatement)data).bindString(index, value);
	}
	
	public ValueWrapper(Context context) {
		super();
		data = new PermissionRequester(context.getApplicationContext());

	}
	
	/**
	 * Type 3 gives an empty LinkedHashMap for toJsonObject and putValue; any other type gives an
	 * LruCache sized from the web_sniff_page_cache setting, read with 10 as the fallback argument.
	 */
	public ValueWrapper(int type) {
		switch (type) {
		default:
			IDevice device = (IDevice)XLServiceProvider
					.getDefault(AppContext.context)
					.getService("device");
			data = new LruCache(
					WebConfig.readConfig(device, "webs", "web_sniff_page_cache", 10).intValue());
			break;
		
		case 3:
			this.data = new LinkedHashMap();
			break;
		}
	}
	
	@Override
	public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
		// Chosen by the first keyframe alone: static gives a PointKeyframeAnimation, otherwise a
		// PathKeyframeAnimation; an empty list throws from get(0).
		return ((Keyframe) this.getKeyframes().get(0)).isStatic()?new PointKeyframeAnimation(this
				.getKeyframes()):new PathKeyframeAnimation(getKeyframes());
	}

	public JsonObject toJsonObject() {
		return new JsonObject((Map) this.data);
	}

	public void clearBindings2() {
		((SQLiteStatement) data).clearBindings();
	}

	@Override
	public List<Keyframe<PointF>> getKeyframes() {
		return (List) this.data;
	}


	public void close2(){
		((SQLiteStatement) data).close();
	}

	@Override
	public boolean isStatic() {
		// True only for exactly one static keyframe, so two keyframes whose first is static report
		// false here while createAnimation still builds a point animation.
		return this.getKeyframes().size() == 1 && ((Keyframe) this.getKeyframes().get(0))
				.isStatic();
	}

	
	public void execute2() {
		((SQLiteStatement) data).execute();
	}


	public JsonElement putValue(String key, JsonElement value) {
		// Returns the value previously stored under key, or null if there was none.
		return (JsonElement) (((Map)data).put(key, value));
	}

	public Filterable applyFilter(Filterable target) {
		return target.withFilter(((Filter) this.data));
	}


	public ValueWrapper(Filter filter) {
		data = filter;
	}

	public static ValueWrapper getInstance(Context context) {
		// Double-checked locking: the volatile field lets the unlocked first read skip the lock
		// once set, and the second check stops two threads both creating an instance.
		if(sharedInstance == null) {
			synchronized(ValueWrapper.class) {
				if(sharedInstance == null) {
					sharedInstance = new ValueWrapper(context);
				}
			}
		}
		
		return sharedInstance;
	}
	
}
