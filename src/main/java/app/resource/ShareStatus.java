/*
 * Holds a share's status and turns known status codes into Chinese messages for display.
 */
package app.resource;

public class ShareStatus {

    public final int type;
    public String status;
    public String description;
    public boolean selected;

    public ShareStatus(int type) {
        this.type = type;
        // Type 1 leaves status and description null. Every other type starts as "OK" with an empty
        // description.
        if (type != 1) {
            status = "OK";
            description = "";
        }
    }

    /**
     * Unknown codes, "OK" among them, fall through to the argument. So describe("") for an "OK"
     * status returns "".
     */
    public String describe(String currentStatus) {
        if ("PASS_CODE_EMPTY".equals(status)) {
            return "需要输入提取码";
        } else if ("PASS_CODE_ERROR".equals(status)) {
            return "提取码错误，请重试";
        } else if ("MAX_RESTORE_COUNT".equals(status)) {
            return "超过最大转存次数";
        } else if ("EXPIRED".equals(status)) {
            return "已过期";
        } else if ("DELETED".equals(status)) {
            return "已删除";
        } else if ("SENSITIVE_RESOURCE".equals(status)) {
            return "包含敏感资源";
        } else if ("SENSITIVE_WORD".equals(status)) {
            return "文件名包含敏感词";
        } else if ("AUDITING".equals(status)) {
            return "审核中";
        } else {
            return currentStatus;
        }
    }

    @Override
    public String toString() {
        // Only type 0 shows its status message. Other types use Object's default text.
        switch (type) {
            case 0:
                return describe("");
            default:
                return super.toString();
        }
    }
}
