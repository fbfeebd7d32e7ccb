/*
 * Holds one process-wide greenDAO setup: the open helper, the DaoSession master built on its
 * writable database, and a session-scoped session that the DAO helper classes reach through
 * getInstance().getDaoSession(). Two other constructors fill the same Object fields with unrelated
 * data, so what each field holds depends on which constructor built the object.
 */
package app.bookmark;

import android.database.sqlite.SQLiteDatabase;

import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.content.Mask;
import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import app.context.AppContext;
import app.database.DaoSession;
import app.database.IdentityScopeDaoSession;
import app.player.controller.PlayerControllerManager;

public class DatabaseHolder {
    public volatile static DatabaseHolder instance;

    public Object openHelper;

    public Object daoSession;
    public Object daoMaster;

    /**
     * A player's controller holder reads these: its controller manager, its player view, and the
     * map of helper controllers that the manager fills.
     */
    public Object manager;
    public Object playerView;
    public Object helper;

    public DatabaseHolder(PlayerControllerManager controllerManager, VodPlayerView playerView) {

        // In this form, daoSession and daoMaster hold the same manager and view as the manager and
        // playerView fields.
        daoSession=controllerManager;
        daoMaster=playerView;
        this.manager = controllerManager;
        this.playerView = playerView;
    }
    public DatabaseHolder(List<Mask> masks) {
        openHelper=masks;
        // For each mask in order, daoSession gets its path animation and daoMaster its opacity
        // animation, so both lists line up with the masks in openHelper.
        daoSession = new ArrayList(masks.size());
        daoMaster = new ArrayList(masks.size());
        for(int i = 0; i < masks.size(); ++i) {
            ((List)daoSession).add(((Mask)masks.get(i)).getMaskPath().createAnimation());
            AnimatableIntegerValue maskValue = ((Mask)masks.get(i)).getOpacity();
            ((List)daoMaster).add(maskValue.createAnimation());
        }
    }

    public DatabaseHolder(int type) {
        // Only type 3 creates the map; any other type leaves all fields null.
        if (type != 3) {
            return;
        }
        openHelper = new HashMap<>();
    }

    public static DatabaseHolder getInstance() {
        if (instance == null) {
            synchronized (DatabaseHolder.class) {
                if (instance == null) {
                    // The instance is stored before init runs, so a getInstance call made while
                    // init opens the database, as AppDatabaseHelper.onDowngrade does, returns this
                    // holder instead of building another.
                    instance = new DatabaseHolder(0);
                    instance.init();
                }
            }
        }
        return instance;
    }

    public synchronized IdentityScopeDaoSession getDaoSession() {
        if ((IdentityScopeDaoSession)daoSession == null) {
            init();
        }

        return (IdentityScopeDaoSession)daoSession;
    }

    public synchronized void init() {
        if ((AppDatabaseHelper)openHelper == null) {
            openHelper = new AppDatabaseHelper(AppContext.context, "greendao.db");
        }

        SQLiteDatabase db = ((AppDatabaseHelper)openHelper).getWritableDatabase();
        if ((DaoSession)daoMaster == null) {
            daoMaster = new DaoSession(db);
        }

        DaoSession master = (DaoSession)daoMaster;
        // Each call builds a new session that replaces the previous one and its identity cache,
        // while the helper and the master are kept.
        daoSession = master.newSession(IdentityScopeType.Session);
    }
}
