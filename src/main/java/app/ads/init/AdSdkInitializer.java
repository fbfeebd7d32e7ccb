/*
 * Connects AppLovin SDK startup to app callbacks and fills in the ad strategy's per-scene limits.
 * initListener runs each registered AdInitCallback once the SDK reports it is initialized, and
 * isSdkInitialized asks the SDK directly. applyAdScenes installs a strategy on the shared
 * AdConfigManager and fills any missing maps from DefaultAdStrategy. It then gives each listed
 * scene and each batch scene a config copied from the "default_scene" and "batch_scene" templates.
 */
package app.ads.init;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.ralvoro.admediation.trategy.AdStrategy;
import com.ralvoro.admediation.trategy.DefaultAdStrategy;
import com.ralvoro.admediation.trategy.config.AdSceneControlConfig;

import java.util.concurrent.CopyOnWriteArrayList;

import adinit.AdInitCallback;
import adconfig.AdConfigManager;
import app.context.AppContext;

public class AdSdkInitializer {
	/**
	 * Copy-on-write, so callbacks can be added or removed while initListener iterates, without a
	 * ConcurrentModificationException.
	 */
	public static CopyOnWriteArrayList<AdInitCallback> listeners = new CopyOnWriteArrayList<>();
	public static boolean isSdkInitialized() {
		return AppLovinSdk.getInstance(AppContext.context).isInitialized();
	}

	public static AppLovinSdk.SdkInitializationListener initListener = new AppLovinSdk.SdkInitializationListener() {
		@Override
		public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
			// AppLovin SDK is initialized, notify the registered callbacks
			if (!listeners.isEmpty()) {
				for (AdInitCallback cb : listeners) {
					cb.onInitialized();
				}
			}
		}
	};

	/**
	 * When scenes is empty nothing happens, and the manager keeps its current strategy.
	 */
	public static void applyAdScenes(AdStrategy adStrategy, String[] scenes) {
		AdConfigManager manager = AdConfigManager.getInstance();
		if (scenes.length > 0) {
			manager.adStrategy = adStrategy;
			if (manager.adStrategy.adSceneConfigMap == null
					|| manager.adStrategy.adSceneConfigMap.isEmpty()) {
				manager.adStrategy.adSceneConfigMap = DefaultAdStrategy.createAdSceneConfigMap();
			}
			if (manager.adStrategy.adRequestConfig == null) {
				manager.adStrategy.adRequestConfig = DefaultAdStrategy.createAdRequestConfig();
			}
			if (manager.adStrategy.adSceneConfigMap.containsKey("default_scene")) {
				AdSceneControlConfig defaultScene = manager.adStrategy.adSceneConfigMap.get("default_scene");
				if (defaultScene != null) {
					// Scenes that already have their own config are left alone. Every other scene
					// gets a copy of the default_scene interval and count, flagged isDefault so
					// the batch phase below may overwrite it.
					for (String s : scenes) {
						if (!manager.adStrategy.adSceneConfigMap.containsKey(s)) {
							AdSceneControlConfig item = new AdSceneControlConfig();
							item.scene = s;
							item.showInterval = defaultScene.showInterval;
							item.showTimes = defaultScene.showTimes;
							item.isDefault = true;
							manager.adStrategy.adSceneConfigMap.put(s, item);
						}

					}
				}
			}
			// init batch_scene
			if (manager.adStrategy.adSceneConfigMap.containsKey("batch_scene")) {
				AdSceneControlConfig batchScene = manager.adStrategy.adSceneConfigMap.get("batch_scene");
				if (manager.adStrategy.adBatchSceneList != null && !manager.adStrategy.adBatchSceneList.isEmpty()) {
					// This runs after the default phase. A scene listed in both gets the batch
					// values because its isDefault entry is overwritten, while an explicitly
					// configured scene keeps its own values.
					for (String s : manager.adStrategy.adBatchSceneList) {
						if (!manager.adStrategy.adSceneConfigMap.containsKey(s)) {
							// New batch entries do not have isDefault set here.
							AdSceneControlConfig item = new AdSceneControlConfig();
							item.scene = s;
							item.showInterval = batchScene.showInterval;
							item.showTimes = batchScene.showTimes;
							manager.adStrategy.adSceneConfigMap.put(s, item);
						} else {
							// use the batch scene config for scenes that were added during the default config phase
							AdSceneControlConfig _defScene = manager.adStrategy.adSceneConfigMap.get(s);
							if (_defScene.isDefault) {
								_defScene.scene = s;
								_defScene.showInterval = batchScene.showInterval;
								_defScene.showTimes = batchScene.showTimes;
								manager.adStrategy.adSceneConfigMap.put(s, _defScene);
							}
						}

					}
				}
			}
		}
	}

}
