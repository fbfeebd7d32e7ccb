package cloud.welsalia.sdk.act.ali;

/**
 * The result string of an Alipay payment, "resultStatus={9000};memo={...};result={...}", split into
 * its three parts. A part that is missing is "".
 */
public class XbaseAliPayResult {
    public String mResultStatus = "";
    public String mMemo = "";
    public String mResult = "";

    public XbaseAliPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int equals = part.indexOf('=');
            if (equals < 0) {
                continue;
            }
            String key = part.substring(0, equals).trim();
            String value = part.substring(equals + 1).trim();
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("resultStatus".equals(key)) {
                mResultStatus = value;
            } else if ("memo".equals(key)) {
                mMemo = value;
            } else if ("result".equals(key)) {
                mResult = value;
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + mResultStatus + "};memo={" + mMemo + "};result={" + mResult + "}";
    }
}
