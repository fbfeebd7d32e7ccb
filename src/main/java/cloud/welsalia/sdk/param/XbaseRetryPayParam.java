/*
 * Plain holder for retrying an order: order id, token, user, app id, an Activity and mNeedLoading.
 */
package cloud.welsalia.sdk.param;

import android.app.Activity;

/*重试下单的参数类*/

public class XbaseRetryPayParam {
    public String mOrderId;
    public String mToken;
    public String mUserId;
    public String mAppId;
    public Activity mActivity;
    public int mNeedLoading;

}
