package app.config;

/**
 * 应用信息
 */
public interface AppInfo {

    /**
     * The build-type flag; isInternalVersion is reported by a separate method.
     */
    boolean isDebugBuild();

    boolean isInternalVersion();

    /**
     * 构建时间
     */
    long getBuildTime();

    /**
     * 获取渠道名称
     * @return 渠道名称
     */
    String getChannelId();

    /**
     * 获取版本号
     * @return 版本号
     */
    int getVersionCode();


    /**
     * 获取平台类型
     * @return 平台类型
     */
    int getPlatformType();

    /**
     * 是否首次启动
     * @return 是否首次启动
     */
    boolean isFirstLaunch();



    /**
     * 是否为平板设备
     * @return 是否为平板设备
     */
    boolean isTablet();

    /** The same flag as isDebugBuild. */
    default boolean isDebug() {
        return isDebugBuild();
    }

    default boolean isReleaseBuild() {
        return !isDebugBuild();
    }
}
