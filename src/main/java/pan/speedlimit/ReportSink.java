package pan.speedlimit;

import com.wellenix.downloader.download.data.TaskInfo;

import java.util.List;

/** Takes the sizes of the pan tasks that a task event (create, start ...) names, for the usage reports. */
public interface ReportSink {
    void sendReport(String reason, List<TaskInfo> tasks);
}
