/*
 * Lists the reasons a trial cannot start, each constant holding a fixed negative code that getCode
 * returns.
 */
package com.wellenix.downloader.export;

/**
 * 无法进行试用的错误类型
 */
public enum XPackageTrailError {
    INVALID_TASK(-1),//任务无效
    INVALID_STRATEGY(-2),//下载策略不支持
    PACKAGE_TRAIL_ING(-3),//已经在试用中
    PACKAGE_TRAIL_NO_TIMES(-4),//试用次数用完
    PACKAGE_TRAIL_CD(-5);//需要一个冷却时间

    private final int code;

    XPackageTrailError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
