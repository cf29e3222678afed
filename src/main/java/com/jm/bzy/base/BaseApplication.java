/*
 * Process-wide setup and shared state. onCreate configures the image loader and the Volley queue
 * before any activity runs, so both singletons are ready when screens use them. Static fields hold
 * values shared between screens, such as the gold total and the config MainActivity loads at
 * launch.
 */
package com.jm.bzy.base;

import android.app.Application;

import com.jm.bzy.constants.ConfigConstants;
import com.jm.bzy.entity.AppConfig;
import com.jm.bzy.utils.VolleyHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class BaseApplication extends Application {

    /**
     * Static, so it lives only as long as the process and is zero again after a restart.
     */
    private static int totalGolden;
    private static int screenWidth;
    private static int screenHeight;
    /** 启动时从服务器加载 */
    private static AppConfig appConfig = new AppConfig();

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader();
        VolleyHelper.init(this);
    }

    private void initImageLoader() {
        // These become the defaults for every display call that passes no options of its own:
        // cache in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The disk cache is an UnlimitedDiskCache in the directory StorageUtils resolves for
        // ConfigConstants.IMAGE_LOADER_CACHE_PATH, so its size is not capped.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this, ConfigConstants.IMAGE_LOADER_CACHE_PATH)))
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static int getTotalGolden() {
        return totalGolden;
    }

    public static void setTotalGolden(int totalGolden) {
        BaseApplication.totalGolden = totalGolden;
    }

    public static void setScreenWidth(int screenWidth) {
        BaseApplication.screenWidth = screenWidth;
    }

    public static void setScreenHeight(int screenHeight) {
        BaseApplication.screenHeight = screenHeight;
    }

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * MainActivity calls this only with a parsed config whose wechat is non-empty. Until then
     * getAppConfig returns the empty default, whose getWechat is null.
     */
    public static void setAppConfig(AppConfig appConfig) {
        BaseApplication.appConfig = appConfig;
    }
}
