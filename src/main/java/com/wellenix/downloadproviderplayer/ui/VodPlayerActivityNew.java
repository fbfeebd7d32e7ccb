package com.wellenix.downloadproviderplayer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.wellenix.downloader.download.data.BTSubTaskInfo;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.bean.PlayInfo;
import com.wellenix.xpan.bean.XFile;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.player2.PlayerControl;
import app.player6.VodOrientationListener;
import app.util.AppLogger;

/**
 * The full-screen player. Every way in (a local download, a cloud file, a sniffed stream, the
 * play history, the float window's notification) builds an Intent through IntentBuilder; the data
 * source itself stays in this process and is handed to the new activity under an id that the
 * Intent carries. The activity shows a VodPlayerActivityFragment playing that source, follows the
 * device's rotation when the user has not fixed one, and closes on back or on the close button.
 */
public class VodPlayerActivityNew extends AppCompatActivity implements View.OnClickListener {

    public static final String EXTRA_SOURCE_ID = "vod_player_source_id";
    public static final String EXTRA_FROM = "vod_player_from";
    public static final String EXTRA_FROM_TYPE = "vod_player_from_type";
    public static final String EXTRA_SOURCE_TYPE = "vod_player_source_type";
    public static final String EXTRA_HISTORY_TYPE = "vod_player_history_type";
    public static final String EXTRA_PLAY_SOURCE = "vod_player_play_source";
    public static final String EXTRA_PLAY_INFO = "vod_player_play_info";
    public static final String EXTRA_START_POSITION = "vod_player_start_position";
    public static final String EXTRA_DURATION = "vod_player_duration";
    public static final String EXTRA_AUTO_PLAY = "vod_player_auto_play";
    public static final String EXTRA_PLAYING = "vod_player_playing";
    public static final String EXTRA_OPEN_TYPE = "vod_player_open_type";
    public static final String EXTRA_MODE = "vod_player_mode";
    public static final String EXTRA_PAGE_NAME = "vod_player_page_name";

    public static final TraceLogger logger = new TraceLogger("VodPlayerActivityNew");
    public static final TraceLogger traceLogger = logger;

    /** Sources of player activities, by the id their Intent carries, until the activity finishes. */
    public static final Map<Integer, XLPlayerDataSource> pendingSources = new ConcurrentHashMap<>();
    private static final AtomicInteger nextSourceId = new AtomicInteger(1);

    public VodPlayerActivityFragment fragment;
    /** A player handed over from the float window until the controllers take it. */
    public PlayerControl pendingPlayer;
    public PlayInfo playInfo;
    public String from;
    public int fromType;
    public int sourceType;
    public int historyType;
    public String playSource;
    public int lastOrientationZone = 0;
    public VodOrientationListener orientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        traceLogger.log("onCreate");
        Intent intent = getIntent();
        from = intent.getStringExtra(EXTRA_FROM);
        fromType = intent.getIntExtra(EXTRA_FROM_TYPE, 0);
        sourceType = intent.getIntExtra(EXTRA_SOURCE_TYPE, 0);
        historyType = intent.getIntExtra(EXTRA_HISTORY_TYPE, 0);
        playSource = intent.getStringExtra(EXTRA_PLAY_SOURCE);
        playInfo = (PlayInfo) intent.getSerializableExtra(EXTRA_PLAY_INFO);
        XLPlayerDataSource dataSource = pendingSources.get(intent.getIntExtra(EXTRA_SOURCE_ID, 0));

        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.vod_player_fragment_container);
        setContentView(container);
        if (dataSource == null) {
            AppLogger.error("VodPlayerActivityNew", "onCreate, no data source, finish");
            finish();
            return;
        }
        if (savedInstanceState == null) {
            fragment = new VodPlayerActivityFragment();
            fragment.playDataSource = dataSource;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.vod_player_fragment_container, fragment)
                    .commitNow();
        } else {
            // Recreated with the same Intent: the restored fragment plays the same source.
            fragment = (VodPlayerActivityFragment) getSupportFragmentManager().findFragmentById(R.id.vod_player_fragment_container);
            fragment.playDataSource = dataSource;
        }
        orientationListener = new VodOrientationListener(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            pendingSources.remove(getIntent().getIntExtra(EXTRA_SOURCE_ID, 0));
        }
    }

    /** Results of what the controllers started (the overlay permission screen, 792) go back to them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null && fragment.controllerManager != null) {
            fragment.controllerManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The player's close button ends the screen; other views are the controllers' own. */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_btn) {
            finish();
        }
    }

    /** The source goes to the pending map; the Intent gets its id. */
    public static int putPendingSource(XLPlayerDataSource dataSource) {
        int id = nextSourceId.getAndIncrement();
        pendingSources.put(id, dataSource);
        return id;
    }

    /** A data source for a downloaded task, or for one file of a BT task. */
    public static XLPlayerDataSource createTaskDataSource(TaskInfo taskInfo, BTSubTaskInfo subTaskInfo, String from) {
        XLPlayerDataSource.Builder builder = new XLPlayerDataSource.Builder();
        builder.taskInfo = taskInfo;
        builder.playType = 0;
        builder.from = from;
        if (subTaskInfo != null) {
            builder.subTaskId = subTaskInfo.mBTSubIndex;
            builder.title = subTaskInfo.mTitle;
            builder.playUrl = subTaskInfo.mLocalFileName;
            builder.fileSize = subTaskInfo.mFileSize;
        } else if (taskInfo != null) {
            builder.title = taskInfo.getTitle();
            builder.playUrl = taskInfo.getLocalFileName();
        }
        return builder.build();
    }

    public static void startPlay(PlayParams params) {
        params.start();
    }

    public static void start(StartParams params) {
        params.start();
    }

    public static void start(Context context, TaskInfo taskInfo, BTSubTaskInfo subTaskInfo, String from) {
        startPlayTask(context, taskInfo, subTaskInfo, from);
    }

    public static void startPlayTask(Context context, TaskInfo taskInfo, BTSubTaskInfo subTaskInfo, String from) {
        IntentBuilder builder = new IntentBuilder(context, createTaskDataSource(taskInfo, subTaskInfo, from));
        builder.from = from;
        builder.start();
    }

    public static void startLocalPlay(Context context, TaskInfo taskInfo, BTSubTaskInfo subTaskInfo, String from) {
        startPlayTask(context, taskInfo, subTaskInfo, from);
    }

    /** A sniffed video that is already downloaded: the title shown is the page's. */
    public static void launch(Activity activity, TaskInfo taskInfo, BTSubTaskInfo subTaskInfo, String title) {
        XLPlayerDataSource dataSource = createTaskDataSource(taskInfo, subTaskInfo, "sniff");
        if (title != null && !title.isEmpty()) {
            dataSource.setTitle(title);
        }
        IntentBuilder builder = new IntentBuilder(activity, dataSource);
        builder.from = "sniff";
        builder.start();
    }

    /**
     * A finished download of a sniffed stream; the launcher gets the player's result back, and
     * playInfo carries the web player's state (position, speed, subtitle) over.
     */
    public static void startWithTask(Activity activity, TaskInfo taskInfo, BTSubTaskInfo subTaskInfo, String from,
                                     ActivityResultLauncher<Intent> launcher, int mode, PlayInfo playInfo) {
        IntentBuilder builder = new IntentBuilder(activity, createTaskDataSource(taskInfo, subTaskInfo, from));
        builder.from = from;
        builder.mode = mode;
        builder.playInfo = playInfo;
        Intent intent = builder.build();
        if (launcher != null) {
            launcher.launch(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void play(PlayerParams params) {
        IntentBuilder builder = new IntentBuilder(params.context,
                createTaskDataSource(params.taskInfo, params.subTaskInfo, params.source));
        builder.from = params.source;
        builder.mode = params.mode;
        builder.start();
    }

    public static void open(Builder params) {
        IntentBuilder builder = new IntentBuilder(params.context,
                createTaskDataSource(params.taskInfo, params.subTaskInfo, params.fromSource));
        builder.from = params.fromSource;
        builder.mode = params.mode;
        builder.startPosition = params.position;
        builder.start();
    }

    /** What a player Intent carries: the source (by id) and how to start it. */
    public static class IntentBuilder {
        public final Context context;
        public final XLPlayerDataSource dataSource;
        public String from;
        public HashMap extras;
        public boolean playing;
        public boolean autoPlay = true;
        public int startPosition = -1;
        public int duration;
        public int openType;
        public int mode;
        public String pageName;
        public PlayInfo playInfo;

        public IntentBuilder(Context context, XLPlayerDataSource dataSource) {
            this.context = context;
            this.dataSource = dataSource;
        }

        public void setXFile(XFile xFile) {
            if (dataSource != null) {
                dataSource.setXFile(xFile);
            }
        }

        public Intent build() {
            if (dataSource != null) {
                if (from != null) {
                    dataSource.setFrom(from);
                }
                if (duration > 0) {
                    dataSource.setDuration(duration);
                }
            }
            Intent intent = new Intent(context, VodPlayerActivityNew.class);
            intent.putExtra(EXTRA_SOURCE_ID, putPendingSource(dataSource));
            intent.putExtra(EXTRA_FROM, from);
            intent.putExtra(EXTRA_PLAY_SOURCE, from);
            intent.putExtra(EXTRA_START_POSITION, startPosition);
            intent.putExtra(EXTRA_DURATION, duration);
            intent.putExtra(EXTRA_AUTO_PLAY, autoPlay);
            intent.putExtra(EXTRA_PLAYING, playing);
            intent.putExtra(EXTRA_OPEN_TYPE, openType);
            intent.putExtra(EXTRA_MODE, mode);
            intent.putExtra(EXTRA_PAGE_NAME, pageName);
            if (playInfo != null) {
                intent.putExtra(EXTRA_PLAY_INFO, playInfo);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }

        public void start() {
            context.startActivity(build());
        }
    }

    /** How the play history starts a record's source. */
    public static class PlayParams extends IntentBuilder {
        public PlayParams(Context context, XLPlayerDataSource dataSource) {
            super(context, dataSource);
        }
    }

    /** How the cloud drive starts a file's source. */
    public static class StartParams extends IntentBuilder {
        public StartParams(Context context, XLPlayerDataSource dataSource) {
            super(context, dataSource);
        }
    }

    /** A downloaded task (or one BT file) for play(). */
    public static class PlayerParams {
        public final Context context;
        public final TaskInfo taskInfo;
        public final BTSubTaskInfo subTaskInfo;
        public int mode;
        public String source;

        public PlayerParams(Context context, TaskInfo taskInfo, BTSubTaskInfo subTaskInfo) {
            this.context = context;
            this.taskInfo = taskInfo;
            this.subTaskInfo = subTaskInfo;
        }
    }

    /** A downloaded task (or one BT file) for open(), with a start position. */
    public static class Builder {
        public final Context context;
        public final TaskInfo taskInfo;
        public final BTSubTaskInfo subTaskInfo;
        public int mode;
        public int position;
        public String fromSource;

        public Builder(Context context, TaskInfo taskInfo, BTSubTaskInfo subTaskInfo) {
            this.context = context;
            this.taskInfo = taskInfo;
            this.subTaskInfo = subTaskInfo;
        }
    }

    /** Log lines of the player's start-up, each with the time since the first one. */
    public static final class TraceLogger {
        private final String tag;
        private long startTime;

        public TraceLogger(String tag) {
            this.tag = tag;
        }

        public void log(String message) {
            long now = SystemClock.elapsedRealtime();
            if (startTime == 0) {
                startTime = now;
            }
            AppLogger.INSTANCE.d(tag, "[" + (now - startTime) + " ms] " + message);
        }

        public void info(String message) {
            log(message);
        }
    }
}
