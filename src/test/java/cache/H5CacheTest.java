package cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import cache.config.ConfigManager;
import cache.config.RequestConfig;
import cache.config.ResourceCacheConfig;
import cachedata.ConfigData;
import cloud.welsalia.cache.proxy.CacheResponse;
import cloud.welsalia.cache.proxy.XbaseCacheUtilProxy;
import cloud.welsalia.common.store.ConfigStoreUtil;
import cloud.welsalia.common.store.FileStoreUtil;
import cloud.welsalia.common.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Headers;
import okhttp3.Protocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SDK's H5 cache: the stored cache settings name the resources to keep, and a fetched one is
 * kept with its expiry where the preloader looks for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5CacheTest {

    @Test
    public void aFetchedResourceIsKeptForItsCacheTime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        XbaseCacheUtilProxy proxy = XbaseCacheUtilProxy.getInstance();
        proxy.enabled = true;
        proxy.context = context;
        proxy.fileStore = new FileStoreUtil(context, "xbase_cache_store", null);
        proxy.syncManager = new ConfigStoreUtil(context);
        proxy.syncManager.save("xbase_config_cache_store_key", "{\"data\":{\"configs\":[{\"meta\":{\"resources\":"
                + "[{\"method\":\"get\",\"url\":\"https://h5.test/.*\",\"cache_time\":60}]}}]}}");

        ConfigManager manager = new ConfigManager(proxy);
        String key = "METHOD-GET, URL-https://h5.test/.*";
        ResourceCacheConfig resource = manager.getCacheConfig().getResourceConfigs().get(key);
        assertNotNull(resource);
        assertEquals(60, resource.getCacheTime());

        String urlKey = "5d41402abc4b2a76b9719d911017c592";
        byte[] body = "console.log(1)".getBytes(StandardCharsets.UTF_8);
        long before = System.currentTimeMillis();
        new UploadJob(urlKey, resource, new ConfigData(proxy), new CacheResponse(200, Protocol.HTTP_1_1,
                "OK".getBytes(StandardCharsets.UTF_8), Headers.of("Content-Type", "text/javascript"), body)).run();

        RequestConfig record = Utils.INSTANCE.fromJson(proxy.syncManager.get(urlKey), RequestConfig.class);
        assertTrue(record.getExpireTime() >= before + 60_000);
        CacheResponse kept = (CacheResponse) new ObjectInputStream(
                new ByteArrayInputStream(proxy.fileStore.get(urlKey))).readObject();
        assertArrayEquals(body, kept.getResponseBodyBytes());
        assertEquals("text/javascript", kept.getHeaders().get("Content-Type"));
    }
}
