/*
 * Tracks how long a player takes to reach each startup milestone and keeps the results as strings
 * in a shared map for later reporting. Call reset() first: it sets startTime, clears the map and
 * starts a new StepTimer. After that, each record method logs a step, stores the timer's totalCost
 * under its event key and usually updates "playStage". The first-time wall-clock stamps kept by
 * some record methods are turned into durations by collect().
 */
package app.player.state;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.player.source.PlayDataSource;
import app.util.AppLogger;
import app.util2.StepTimer;

/**
 * 播放器统计信息
 */
public class PlayerStatistics {

    private static final String TAG = "XLMediaPlayerStatistics";

    /**
     * Stays 0 until reset() runs. Every first-time stamp below is only taken when this is nonzero,
     * so record calls made before reset() leave those stamps at 0.
     */
    public long startTime = 0;
    public long recordCompleteTime = 0;
    public long openCalledTime = 0;
    public long openCompleteTime = 0;
    public long playCalledTime = 0;
    public long firstFrameTime = 0;

    /**
     * A concurrent map, so stages can be recorded from different threads. "playStage" holds the
     * key of the most recent stage that set it.
     */
    public Map<String, String> stats = new ConcurrentHashMap<>();

    public StepTimer logger = new StepTimer(TAG);

    public PlayerStatistics(PlayDataSource dataSource) {
    }

    // 记录首帧数据
    public void recordFirstFrame() {
        // Only the first call after reset() stamps the time, so a repeated first-frame callback
        // does not move it. The step and the map entry are still rewritten on every call.
        if (firstFrameTime == 0 && startTime != 0) {
            firstFrameTime = System.currentTimeMillis();
        }
        logger.step("onFirstFrameRender，第一帧渲染");
        stats.put("onFirstFrameRender", String.valueOf(logger.totalCost));
        stats.put("playStage", "onFirstFrameRender");
    }

    // 记录播放历史记录及起播位置
    public void recordPlayRecord(long startPosition) {
        // Keeps the time of the first play-record result only. collect() measures play_record_cost
        // from startTime to this stamp.
        if (recordCompleteTime == 0 && startTime != 0) {
            recordCompleteTime = System.currentTimeMillis();
        }
        logger.step("onGetPlayRecordComplete，获取到播放历史记录");
        stats.put("onGetPlayRecordComplete", String.valueOf(logger.totalCost));
        stats.put("startPosition", String.valueOf(startPosition));
        stats.put("playStage", "onGetPlayRecordComplete");
    }

    // 记录open被调用事件
    public void recordOpenCalled() {
        // This stamp is the start of the open_cost interval that collect() computes.
        if (openCalledTime == 0 && startTime != 0) {
            openCalledTime = System.currentTimeMillis();
        }
        logger.step("open函数调用完");
        stats.put("onOpenCalled", String.valueOf(logger.totalCost));
        stats.put("playStage", "onOpenCalled");
    }

    // 记录open回调事件
    public void recordOpenComplete(boolean isLocal) {
        // This stamp ends the open_cost interval. It is only taken once per reset, whether the
        // open was local or not.
        if (openCompleteTime == 0 && startTime != 0) {
            openCompleteTime = System.currentTimeMillis();
        }
        logger.step("onOpenComplete回调 : " + isLocal);
        stats.put("onOpenComplete", String.valueOf(logger.totalCost));
        stats.put("playStage", "onOpenComplete");
    }

    // 播放函数调用
    public void recordPlayCalled() {
        // Unlike the other record methods, the step and the map entries sit inside the guard. Only
        // the first call after reset() records anything, and nothing is recorded before reset().
        if (playCalledTime == 0 && startTime != 0) {
            playCalledTime = System.currentTimeMillis();
            logger.step("onPlayCalled，播放函数调用完");
            stats.put("onPlayCalled", String.valueOf(logger.totalCost));
            stats.put("playStage", "onPlayCalled");
        }
    }

    // 播放器退出
    public void recordRelease() {
        // Does not touch "playStage", so the last stage reached before release stays visible.
        logger.step("onRelease，播放器退出");
        stats.put("onRelease", String.valueOf(logger.totalCost));
    }

    // 记录获取播放地址的结果
    public void recordPlayUrl(String errorCode) {
        logger.step("onFetchPlayUrlComplete, errorCode : " + errorCode);
        stats.put("onFetchPlayUrlComplete", String.valueOf(logger.totalCost));
        // String.valueOf turns a null error code into the text "null" rather than failing.
        stats.put("playUrlErrorCode", String.valueOf(errorCode));
        stats.put("playStage", "onFetchPlayUrlComplete");
    }

    // open函数准备调用
    public void recordStartOpen() {
        logger.step("open函数准备调用");
        stats.put("onStartOpen", String.valueOf(logger.totalCost));
        stats.put("playStage", "onStartOpen");
        // Also writes the elapsed total to the app log, which no other stage here does.
        AppLogger.instance.d(TAG, "onStartOpen, " + logger.totalCost);
    }

    // 汇总各阶段耗时，供播放结束上报
    public void collect() {
        // Both stamps must be set and in order, so a missing or reversed pair adds no key. For
        // example, open called at 1000 ms and completed at 1250 ms gives open_cost "250".
        if (openCalledTime > 0 && openCompleteTime >= openCalledTime) {
            stats.put("open_cost", String.valueOf(openCompleteTime - openCalledTime));
        }
        // The first frame is measured from the play call, not from startTime. For example, play
        // called at 5000 ms and first frame at 5600 ms gives first_frame_cost "600".
        if (playCalledTime > 0 && firstFrameTime >= playCalledTime) {
            stats.put("first_frame_cost", String.valueOf(firstFrameTime - playCalledTime));
        }
        // startTime > 0 only holds after reset(), so this key needs a reset and then a recorded
        // play history.
        if (startTime > 0 && recordCompleteTime >= startTime) {
            stats.put("play_record_cost", String.valueOf(recordCompleteTime - startTime));
        }
    }

    /**
     * Starts a new measurement: the old stamps and every map entry are dropped, and startTime
     * becomes now.
     */
    public void reset() {
        startTime = System.currentTimeMillis();
        recordCompleteTime = 0;
        openCalledTime = 0;
        openCompleteTime = 0;
        playCalledTime = 0;
        firstFrameTime = 0;
        stats.clear();
        // A new timer is needed so that the totalCost values stored afterwards count from this
        // reset and not from an earlier one.
        logger = new StepTimer(TAG);
        logger.begin("", "prepareAsync");
        // Stores the absolute reset time in milliseconds, not a cost, unlike the other stage keys.
        stats.put("prepareAsync", Long.toString(System.currentTimeMillis()));
        stats.put("playStage", "prepareAsync");
    }

}
