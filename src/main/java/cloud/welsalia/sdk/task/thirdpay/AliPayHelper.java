/*
 * Holds the listener that AliPayHelper$1 calls with the mapped Alipay result code.
 */
package cloud.welsalia.sdk.task.thirdpay;

/**
 * 支付宝 支付类
 */

public class AliPayHelper {
    public AliPayResult resultListener;

    public AliPayHelper(AliPayResult listener) {
        resultListener = listener;
    }

    public interface AliPayResult {
        void onResult(int result);
    }
}
