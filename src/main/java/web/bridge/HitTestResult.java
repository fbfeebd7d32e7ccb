/*
 * Holds a hit-test outcome as a public, mutable int type and extra string, both shown by toString.
 */
package web.bridge;

public class HitTestResult {
    public int mType;
    public String mExtra;

    public HitTestResult(int type, String extra) {
        mType = type;
        mExtra = extra;
    }

    @Override
    public String toString() {
        return "XWebHitTestResult{" +
                "mType=" + mType +
                ", mExtra='" + mExtra + '\'' +
                '}';
    }
}
