package adconfig;

import com.ralvoro.admediation.enity.AdsType;
import com.ralvoro.admediation.trategy.AdStrategy;
import com.ralvoro.admediation.trategy.DefaultAdStrategy;
import com.ralvoro.admediation.trategy.config.AdSceneControlConfig;

import java.util.List;

import app.adrecord.AdRecord;
import app.adrecord.AdRecordManager;

/**
 * The ad strategy in force (the built-in one until the remote config gives another) and its
 * rules: which scenes may show ads, how many times a day and how far apart, counted by the
 * impression records of AdRecordManager.
 */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public AdStrategy adStrategy = new DefaultAdStrategy();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the scene's showing is limited: it has a count and interval in the strategy and has
     * shown before.
     */
    public boolean isPlacementEnabled(String scene) {
        return sceneConfig(scene) != null && AdRecordManager.getInstance().recordStore.recordsByScene.get(scene) != null;
    }

    /**
     * Whether the scene's limit has run out: its interval since the last impression has passed and
     * it is under its count for the day.
     */
    public boolean isPlacementExpired(String scene) {
        return limitReason(scene) == null;
    }

    public void checkShowPermission(String scene, AdsType adsType, adcallback.AdShowCallback callback) {
        String reason = denyReason(scene);
        if (reason == null) {
            callback.onAllowed();
        } else {
            callback.onDenied(reason);
        }
    }

    public void checkAndShow(String scene, AdsType adsType, adlistener.AdShowCallback callback) {
        String reason = denyReason(scene);
        if (reason == null) {
            callback.onSuccess();
        } else {
            callback.onFailure(reason);
        }
    }

    /**
     * Null when the scene may show an ad now, else why not: the black list, the white list, its
     * count for the day or its interval.
     */
    public String denyReason(String scene) {
        AdStrategy strategy = adStrategy;
        if (listed(strategy.adSceneBlackList, scene)) {
            return "scene " + scene + " is on the black list";
        }
        List<String> whiteList = strategy.adSceneWhiteList;
        if (whiteList != null && !whiteList.isEmpty() && !listed(whiteList, scene)) {
            return "scene " + scene + " is not on the white list";
        }
        return limitReason(scene);
    }

    private String limitReason(String scene) {
        AdSceneControlConfig config = sceneConfig(scene);
        AdRecord record = AdRecordManager.getInstance().recordStore.recordsByScene.get(scene);
        if (config == null || record == null) {
            return null;
        }
        if (record.num >= config.showTimes) {
            return "scene " + scene + " has shown " + record.num + " of " + config.showTimes + " times";
        }
        if (System.currentTimeMillis() - record.lastTimeMillis < config.getShowIntervalMillis()) {
            return "scene " + scene + " showed less than " + config.showInterval + " s ago";
        }
        return null;
    }

    /** The scene's own limits, else those of all scenes. */
    private AdSceneControlConfig sceneConfig(String scene) {
        if (adStrategy.adSceneConfigMap == null) {
            return null;
        }
        AdSceneControlConfig config = adStrategy.adSceneConfigMap.get(scene);
        return config != null ? config : adStrategy.adSceneConfigMap.get(AdStrategy.AdSceneAll);
    }

    private static boolean listed(List<String> list, String scene) {
        return list != null && (list.contains(scene) || list.contains(AdStrategy.AdSceneAll));
    }
}
