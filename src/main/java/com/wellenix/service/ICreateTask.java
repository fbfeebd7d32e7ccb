package com.wellenix.service;

import android.content.Context;

import java.util.List;

/**
 * Creates download tasks for the modules; XLServiceProvider hands it out as "create_task".
 */
public interface ICreateTask extends IService {
    /** Creates the tasks that json lists, for the scene that code names. */
    void createDownloadTask(int code, String json);

    /** Creates cloud tasks for the given ids, stored under storeDirPath. */
    void createZenvaDexTask(Context context, List<String> idList, int code, String storeDirPath);
}
