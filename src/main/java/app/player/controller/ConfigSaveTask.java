/*
 * Serializes the manager's player config data with Java object serialization into a file under the
 * player config directory. The file is named after the current media's GCID, or its title when
 * there is no GCID. As a Runnable it can be posted to another thread, and it reads controller
 * state only when it runs. An earlier file for the same key is replaced. Nothing is written when
 * the manager, context or config data is null, or when both GCID and title are empty.
 */
package app.player.controller;

import android.content.Context;
import android.text.TextUtils;

import app.util.AppLogger;

import com.wellenix.downloadproviderplayer.util.PlayerConfigPersistManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * 保存配置到磁盘
 */
public class ConfigSaveTask implements Runnable {

    public final VodPlayerController controller;

    public ConfigSaveTask(VodPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (this.controller.getManager() != null && this.controller.getContext() != null) {
            PlayerControllerManager manager = this.controller.getManager();
            Context context = this.controller.getContext();
            // Without a second data source the GCID is empty, so the title is used as the key.
            String gcid = controller.dataSource2 != null ? controller.dataSource2.getGCID(false) : "";
            String title = this.controller.getTitle();
            PlayerConfigPersistManager.ConfigPersistData configSaveTask = manager.configPersistData;
            if (configSaveTask != null && context != null) {
                // Key order: a non-empty GCID first, then the title. With neither, the method
                // returns without saving.
                if (TextUtils.isEmpty(gcid)) {
                    if (!TextUtils.isEmpty(title)) {
                        gcid = title;
                    } else {
                        return;
                    }
                }
                String configDir = PlayerConfigPersistManager.getConfigDir(context);
                File dir = new File(configDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The key becomes the file name. A key with path separators puts the file in a
                // subfolder, which is why its parent directory is created separately.
                File configFile = new File(configDir, gcid);
                File parentDir = configFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }
                // Any earlier save for this key is removed first, so the object stream starts in
                // an empty file.
                if (configFile.exists()) {
                    configFile.delete();
                }
                ObjectOutputStream outputStream = null;
                try {
                    AppLogger.INSTANCE.d("g", "serializeDataToFile");
                    configFile.createNewFile();
                    outputStream = new ObjectOutputStream(new FileOutputStream(configFile));
                    outputStream.writeObject(configSaveTask);
                    outputStream.flush();
                } catch (IOException e) {
                    AppLogger.e("g", "serializeDataToFile error : " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    // The stream is closed in finally after both success and failure.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

}
