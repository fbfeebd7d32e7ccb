/*
 * Shared base for ad loaders: subclasses supply loading, showing and readiness checks, and
 * requestAd decides whether to show a cached ad, load without throttling, or load only after the
 * configured interval since the last recorded request. Each load arms a delayed main-thread
 * message that sets timedOut and reports a timeout unless onAdLoaded removes it first. Ad events
 * arrive through the AdEventListener methods and are forwarded to the optional listener, with load
 * failures dropped once the timeout has fired. setPlacement also resets the per-day ad records
 * when the UTC day has changed.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralvoro.admediation.enity.AdsType;
import com.ralvoro.admediation.enity.LoadType;
import com.ralvoro.admediation.trategy.config.AdRequestConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

import adlistener.AdEventListener;
import adconfig.AdConfigManager;
import app.ads2.AdError;
import app.ads2.AdsRequest;
import app.adrecord.AdRecord;
import app.adrecord.AdRecordManager;
import app.adrecord.AdRecordStore;
import app.adrecord.RecordSaver;
import prefs.PrefsStore;

public abstract class BaseAdLoader implements AdEventListener {

    public AdsType adsType;
    public String placementId;

    /**
     * Receives every forwarded event; while null, events are dropped.
     */
    public AdEventListener listener;

    /**
     * Set by the timeout message and cleared after each loadAd call from requestAd; while true,
     * onLoadFailed stays silent, so a listener that already got onAdTimeout does not also get a
     * failure for that request.
     */
    public boolean timedOut = false;

    public BaseAdLoader(AdsType adsType) {
        this.adsType = adsType;
    }

    @Override
    public void onAdDisplayed(AdsRequest adsInfo) {
        if (listener != null) {
            listener.onAdDisplayed(adsInfo);
        }
    }

    @Override
    public void onAdHidden(AdsRequest adsInfo) {
        if (listener != null) {
            listener.onAdHidden(adsInfo);
        }
    }

    @Override
    public void onLoadFailed(AdsRequest adsInfo, AdError error) {
        if (listener != null && !timedOut) {
            listener.onLoadFailed(adsInfo, error);
        }
    }

    @Override
    public void onAdClicked(AdsRequest adsInfo) {
        if (listener != null) {
            listener.onAdClicked(adsInfo);
        }
    }

    @Override
    public void onAdLoaded(AdsRequest adsInfo) {
        // Cancels the pending timeout, so a load that finishes in time never sets timedOut or
        // fires onAdTimeout.
        handler.removeMessages(0x186A1);
        if (listener != null) {
            listener.onAdLoaded(adsInfo);
        }
    }

    @Override
    public void onDisplayFailed(AdsRequest adsInfo, AdError error) {
        if (listener != null) {
            listener.onDisplayFailed(adsInfo, error);
        }
    }

    @Override
    public void onAdTimeout(AdsRequest adsInfo) {
        if (listener != null) {
            listener.onAdTimeout(adsInfo);
        }
    }

    /**
     * Reports whether a loaded ad is waiting; requestAd then shows it directly instead of loading,
     * except for Preload requests.
     */
    public abstract boolean isAdReady();

    public abstract void loadAd(Activity activity, AdsRequest request);

    public abstract void showAd(Activity activity, AdsRequest request);

    /**
     * When true, non-Preload requests go through the request-interval check and update the
     * previous record; when false, they load straight away.
     */
    public abstract boolean shouldShowImmediately();

    /**
     * Stores the unit id, then compares the UTC calendar day of the saved last-record time with
     * now; a different day clears the per-scene records and the last record and starts a
     * RecordSaver. For example, 23:59 UTC and 00:01 UTC the next day are two minutes apart but
     * still trigger the reset, while -1, the value when no time is stored, skips it.
     */
    public final void setPlacement(String placementId) {
        this.placementId = placementId;

        AdRecordStore recordStore = AdRecordManager.getInstance().recordStore;
        Objects.requireNonNull(recordStore);
        long lastRecordTime = PrefsStore.get("pref_ad_record").prefs.getLong("key_last_record_time", -1L);
        long currentTimeMillis = System.currentTimeMillis();
        if (lastRecordTime != -1L) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            if (!simpleDateFormat.format(new Date(lastRecordTime)).equals(simpleDateFormat.format(new Date(currentTimeMillis)))) {
                recordStore.recordsByScene.clear();
                recordStore.lastRecord = null;
                new RecordSaver(recordStore).start();
            }
        }
    }

    /**
     * Chooses between showing the cached ad and starting a new load; only the throttled branch
     * writes a new previousRecord, so Preload requests never advance the interval clock.
     */
    public void requestAd(final Activity activity, AdsRequest request) {

        final String unitId = request.unitId;
        String placement = request.placement;
        // An empty or null placement, or a null activity, ends the call before any load or show.
        if (TextUtils.isEmpty(placement)) return;
        if (activity == null) return;

        if (isAdReady() && request.loadType != LoadType.Preload) {
            // 已经有缓存了，直接显示
            showAd(activity, request);

        } else {
            // 没有缓存时，需结合广告配置、上一次广告请求情况决定是否要请求广告

            final boolean immediatelyShow = request.loadType != LoadType.Preload && shouldShowImmediately();

            AdConfigManager manager = AdConfigManager.getInstance();
            String requestUnitId = request.unitId;
            AdsType requestAdsType = request.adsType;
            Objects.requireNonNull(manager);
            // A unit that the config manager reports as enabled and not expired ends the call
            // here, before any load or timeout is set up.
            if (manager.isPlacementEnabled(requestUnitId) && !manager.isPlacementExpired(requestUnitId)) {
                return;
            }

            if (!immediatelyShow) {
                loadAd(activity, request);
                // Cleared after loadAd, so a flag left by an earlier timed-out request does not
                // silence this request's failures.
                timedOut = false;
                Message message = Message.obtain(handler, 0x186A1);
                message.obj = request;
                // Drops any earlier pending timeout, so only the newest request can time out.
                handler.removeMessages(message.what);
                AdRequestConfig config1 = AdConfigManager.getInstance().adStrategy.adRequestConfig;
                // request_timeout is in seconds, e.g. 30 becomes 30000, with 30000 used when no
                // config is loaded.
                handler.sendMessageDelayed(message, config1 != null ? config1.request_timeout * 1000 : 30000);
                return;
            }

            // 使用最后一次的广告请求时间，判断是否允许请求广告
            final AdRecord previousRecord = AdRecordManager.getInstance().recordStore.previousRecord;
            AdRequestConfig config1 = AdConfigManager.getInstance().adStrategy.adRequestConfig;
            // request_interval is in seconds, with 15000 ms when no config is loaded; with 15, a
            // previous record 10 s old gives 10000 < 15000, so the call returns without loading.
            int request_interval = config1 != null ? config1.request_interval * 1000 : 15000;
            if (previousRecord != null && System.currentTimeMillis() - previousRecord.lastTimeMillis < request_interval) {
                return;
            }

            loadAd(activity, request);
            timedOut = false;
            Message message = Message.obtain(handler, 0x186A1);
            message.obj = request;
            handler.removeMessages(message.what);
            AdRequestConfig config = AdConfigManager.getInstance().adStrategy.adRequestConfig;
            handler.sendMessageDelayed(message, config != null ? config.request_timeout * 1000 : 30000);

            AdRecordManager manager1 = AdRecordManager.getInstance();
            Objects.requireNonNull(manager1);
            // The record is written just after loadAd is called, so the next throttled request
            // measures its interval from this start time.
            AdRecord record = new AdRecord();
            record.scene = requestUnitId;
            record.adsType = requestAdsType;
            record.lastTimeMillis = System.currentTimeMillis();
            manager1.recordStore.previousRecord = record;
        }
    }

    // Marks the pending request as timed out when the load has not finished in time
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x186A1) {
                timedOut = true;
                AdsRequest adsRequest = (AdsRequest) msg.obj;
                if (listener != null) {
                    listener.onAdTimeout(adsRequest);
                }
            }
        }
    };

    /**
     * A non-static inner class, so callers build it through a loader instance, as in loader.new
     * SimpleAdError(...); it carries the SDK's error code and message.
     */
    public class SimpleAdError implements AdError {
        public int errorCode;
        public String errorMessage;

        public SimpleAdError(int code, String message) {
            errorCode = code;
            errorMessage = message;
        }

        @Override
        public String toString() {
            return "SimpleAdsError{" +
                    "errorCode=" + errorCode +
                    ", errMsg='" + errorMessage + '\'' +
                    '}';
        }
    }

}
