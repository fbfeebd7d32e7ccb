/*
 * Fills three static collections once in the static initializer: an ordered list of five error
 * codes and two maps from each code to short and detailed user-facing text.
 */
package file.restore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestoreMessages {
    //错误码列表
    public static List<String> errorCodes = new ArrayList<>();
    public static Map<String, String> shortMessages = new HashMap<>();
    public static Map<String, String> detailMessages = new HashMap<>();

    static {
        errorCodes.add("file_not_found");
        shortMessages.put("file_not_found", "文件被删除，无法取回");
        detailMessages.put("file_not_found", "文件被删除，无法取回");

        // This code and space_token_invalid share the same short and detailed text.
        errorCodes.add("file_moved_to_safe");
        shortMessages.put("file_moved_to_safe", "保险箱未登录");
        detailMessages.put("file_moved_to_safe", "请先登录保险箱，再重新开始取回任务");


        // Several of these codes are also strings that OAuthClient.ErrorCallback.mapErrorCode
        // turns into numbers, such as file_not_found giving -4.
        errorCodes.add("space_token_invalid");
        shortMessages.put("space_token_invalid", "保险箱未登录");
        detailMessages.put("space_token_invalid", "请先登录保险箱，再重新开始取回任务");

        errorCodes.add("file_in_recycle_bin");
        shortMessages.put("file_in_recycle_bin", "回收站文件");
        detailMessages.put("file_in_recycle_bin", "请先将回收站文件还原后，重新开始取回任务");

        errorCodes.add("forbidden");
        shortMessages.put("forbidden", "取回失败");
        detailMessages.put("forbidden", "敏感资源，无法取回");
    }

}
