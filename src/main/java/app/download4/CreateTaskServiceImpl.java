/*
 * Implements the task-creation service by turning an integer code into a CreateTaskSense and
 * handing the work to the shared CreateTaskManager instance.
 */
package app.download4;

import android.content.Context;

import com.wellenix.service.ICreateTask;
import com.wellenix.service.IService;
import com.solvetia.mobile.download.CreateTaskSense;

import java.util.List;

public class CreateTaskServiceImpl implements ICreateTask, IService {

    /**
     * This is a linear scan over all enum values, so the first value with a matching code wins,
     * and an unknown code gives SENSE_EMPTY rather than null.
     */
    public final CreateTaskSense findSense(int code){

        for (CreateTaskSense sense : CreateTaskSense.values()){
            if (sense.getCode() == code){
                return sense;
            }
        }
        return CreateTaskSense.SENSE_EMPTY;
    }

    @Override
    public void createDownloadTask(int code, String json) {
         CreateTaskSense sense = findSense(code);
         CreateTaskManager.INSTANCE.createTasksFromJson(sense,json);
    }

    @Override
    public void createZenvaDexTask(Context context, List<String> idList, int code, String storeDirPath) {
         CreateTaskSense sense = findSense(code);
         CreateTaskManager.INSTANCE.createZenvaDexTask(context,idList,sense,storeDirPath);
    }
}
