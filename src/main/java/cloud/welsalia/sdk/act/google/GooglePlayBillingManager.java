/*
 * Wraps a Google Play BillingClient for the SDK: it connects and retries the connection, starts a
 * purchase through GooglePlayBillingActivity, and passes each purchased, unacknowledged order to a
 * GooglePlayBillingVerifyRequest. That request reports back through onGooglePlayBillingVerify,
 * which tells the waiting receiver and then consumes the order through PurchaseConsumer. One
 * purchase runs at a time: mPlayBillingReciever and mInnerBillingParam hold the current one and
 * are both cleared when fireResult2Receiver is called with end set to true. init must run before
 * the query and launch methods, since they use the client it builds and most of them return false
 * until the client is ready.
 */
package cloud.welsalia.sdk.act.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.Utils;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.param.InnerGooglePlayBillingParam;
import cloud.welsalia.sdk.stat.StatHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the verification callback for every GooglePlayBillingVerifyRequest it creates, so verify
 * results for both new and leftover purchases all land in onGooglePlayBillingVerify.
 */
public class GooglePlayBillingManager implements GooglePlayBillingVerifyRequest.IGooglePlayBillingVerify {
   private static final String META_DATA_PAY_KEY = "com.google.sdk.pay.Key";
   private static String TAG = "GooglePlayBillingManager";
   /**
    * Intent extra key under which startGooglePlayBilling puts the JSON form of the purchase
    * parameter for GooglePlayBillingActivity.
    */
   public static final String INNERGOOGLEBILLING_PARAM = "inner_google_billing_param";

   /**
    * Created in init after the client is built and set to null by unInit.
    */
   private PurchaseConsumer mPurchaseConsumer;
   private BillingClient mBillingClient;
   private Context mContext;
   private IGooglePlayBillingReciever mPlayBillingReciever;
   private InnerGooglePlayBillingParam mInnerBillingParam;
   /**
    * Makes a repeated init reuse the existing client instead of building a second one.
    */
   private boolean mIsInited = false;

   /**
    * mCurrent counts disconnect callbacks on this manager and mMaxSum caps the reconnect attempts
    * they trigger.
    */
   private int mCurrent = 0;
   private int mMaxSum = 3;



   /**
    * Receives the outcome of the purchase started by startGooglePlayBilling: code 0 with a null
    * error on success, otherwise a code with an ErrorException.
    */
   public static interface IGooglePlayBillingReciever {
      void onGooglePlayBilling(int code, ErrorException err);
   }

   /**
    * Registered on the client in init, so it gets the result of every billing flow the client
    * launches.
    */
   private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
      @Override
      public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
         if (result.getResponseCode() == BillingResponseCode.OK) {
            //商品购买成功
            XbaseLog.d(TAG, "购买成功的商品信息：：："+purchases);
            // Success with no purchase list or no current parameter still ends the waiting
            // purchase; if no receiver is registered, fireResult2Receiver does nothing.
            if(purchases == null || purchases.size() == 0 || mInnerBillingParam == null){
               fireResult2Receiver(0, null, true);
               return;
            }
            //这里返回的订单信息purchases列表 有可能是复数 比如说之前未验证成功，但是实际谷歌服务器已经处理的订单，都会返回到回调中，我们需要全部都本地验证一下
            boolean containsTargetPurchaseOrder = false;
            // Every purchased, unacknowledged order in the list is sent for verification, not only
            // the one for the current purchase, so leftover orders also get verified and consumed.
            for(Purchase purchase : purchases){
               if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                  //这里就无所谓是不是sub订单或者inapp订单了 直接调用，
                  if(isTargetPurchase(purchase, mInnerBillingParam.userId)){
                     //这里 只处理本次发单用来充值的订单的回调
                     containsTargetPurchaseOrder = true;
                  }
                  // The second argument here is the current parameter's payToken, while the query
                  // paths pass "inapp" or "subs".
                  new GooglePlayBillingVerifyRequest(GooglePlayBillingManager.this).request(purchase, mInnerBillingParam.payToken);
                  XbaseLog.v(TAG, "onPurchasesUpdated: launch verify purchase = " + purchase.toString());
               }
            }
            // If none of the orders matched the current user, the receiver is told success and
            // cleared now, since no verify result will match it later.
            if(!containsTargetPurchaseOrder) {
               //这里防止回调没有包含目标订单的情况，使用空值把SDK的交易queue清了 命中这个case 代表本次回调中的订单肯定不是玩家所发的订单
               //玩家可能之前等待过遗留的订单 验证成功后会有一次google回调 这里用来处理清除SDK的等待状态
               fireResult2Receiver(0, null, true);
            }
         } else if (result.getResponseCode() == BillingResponseCode.USER_CANCELED) {
            //用户取消购买
            XbaseLog.d(TAG, "用户取消交易");
            String errMsg = XbaseErrorCode.getNameByCode(10003000);
            ErrorException err = new ErrorException(10003000, errMsg, "user cancel google billing");
            fireResult2Receiver(10003000, err, true);
         } else {
            //处理其他错误
            String errmsg = "google支付报错：：" + result.getResponseCode() + ", 错误信息：" + result.getDebugMessage();
            XbaseLog.d(TAG, errmsg);
            // The log line and the saved stat line carry the same response code and debug message.
            errmsg = "google billing responseCode：：" + result.getResponseCode() + ", errmsg：" + result.getDebugMessage();
            StatHelper.getInstance().save(errmsg);
            String error = XbaseErrorCode.getNameByCode(10003001);
            ErrorException err = new ErrorException(10003001, error, errmsg);
            fireResult2Receiver(10003001, err, true);
         }
      }
   };
   /** The in-app purchases' answer, as the purchases listener (app.billing.CallbackDispatcher) hands it on. */
   public static void onQueryPurchasesInappResponse(GooglePlayBillingManager manager, BillingResult result, List purchases) {
      manager.onQueryPurchasesInapp(result, purchases);
   }

   /**
    * Handles the INAPP half of queryPurchases; unlike the subscription handler it does not skip
    * orders that are already acknowledged.
    */
   private void onQueryPurchasesInapp(BillingResult result,List<Purchase> purchases) {
      XbaseLog.d(TAG, "queryPurchases response code:" + result.getResponseCode());
      if (result.getResponseCode() == BillingResponseCode.OK) {
         for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
               // Passes "inapp" as the type, which onGooglePlayBillingVerify compares with
               // ProductType.INAPP to choose consumeInapp after a successful verify.
               new GooglePlayBillingVerifyRequest(this).request(purchase, "inapp");
               XbaseLog.v(TAG, "launch verify purchase = " + purchase.toString());
            }
         }

      }
   }
   /**
    * Handles the SUBS half of queryPurchases; only purchased orders that are not yet acknowledged
    * are verified, with type "subs".
    */
   private void onQueryPurchasesSubs(BillingResult result,List<Purchase> purchases) {
      XbaseLog.d(TAG, "queryPurchases response code:" + result.getResponseCode());
      if (result.getResponseCode() == BillingResponseCode.OK) {
         for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
               new GooglePlayBillingVerifyRequest(this).request(purchase, "subs");
               XbaseLog.v(TAG, "launch verify purchase = " + purchase.toString());
            }
         }

      }
   }
   /**
    * Answer to localConsumeSubs: consumes each purchased, unacknowledged subscription straight
    * away with no server verification.
    */
   private void onLocalConsumeSubs(BillingResult result,List<Purchase> purchases) {
      XbaseLog.d(TAG, "consumeSubs queryPurchases response code:" + result.getResponseCode());
      if (result.getResponseCode() == BillingResponseCode.OK) {
         for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
               if (mPurchaseConsumer != null) {
                  mPurchaseConsumer.consumeSubs(purchase);
                  XbaseLog.v(TAG, "local consume product = " + purchase.toString());
                }
            }
         }

      }

   }

   public GooglePlayBillingManager(Context context) {
      this.mContext = context;
   }

   /**
    * With isConsumeInventory set, a successful connection also runs queryPurchases so orders left
    * from earlier sessions get verified.
    */
   public void init(boolean isConsumeInventory, final XbaseCallback callback){
      if(mIsInited){
         XbaseLog.d(TAG, "google play is inited~~~");
         // On a repeated init with no callback, the method returns without checking or restoring
         // the connection.
         if(callback != null){
            if(mBillingClient == null){
               callback.onError(new ErrorException("billclient_init_err", "Google billing client is null"));
               return;
            }
            if(mBillingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED || mBillingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTING){
               callback.onSuccess(null);
            } else {
               XbaseLog.d(TAG, "retry to connect google play service~~~~~");
               // Ending the dead connection first makes isReady false, so startConnection goes on
               // to open a new connection instead of reporting ready.
               mBillingClient.endConnection();
               startConnection(isConsumeInventory, callback);
            }

         }
         return;
      }
      mIsInited = true;
      mBillingClient = BillingClient.newBuilder(mContext).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
      startConnection(isConsumeInventory, callback);
      // The consumer is built after startConnection returns, from the same client that the
      // listener and verify path use.
      mPurchaseConsumer = new PurchaseConsumer(mBillingClient);

   }

   /**
    * Reports success at once if the client is already ready; otherwise the callback is answered
    * from onBillingSetupFinished, or from onBillingServiceDisconnected once retries run out.
    */
   public void startConnection(final boolean isConsumeInventory, final XbaseCallback callback){
      XbaseLog.d(TAG, "google play billclient connect~~~~");
      if(mBillingClient == null){
         if (callback != null) {
            callback.onError(new ErrorException("billclient_connect_err", "Google billing client is null"));
         }
         return;
      }
      if(mBillingClient.isReady()){
         //google play 已经初始化好了
         XbaseLog.d(TAG, "google play billclient is already ready");
         if (callback != null) {
            callback.onSuccess(null);
         }
         return;
      }
      XbaseLog.d(TAG, "google play billclient start connect~~~~");
      mBillingClient.startConnection(new BillingClientStateListener() {
         @Override
         public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            String msg = String.format("google play service connect status: %d, msg: %s", billingResult.getResponseCode(), billingResult.getDebugMessage());
            XbaseLog.d(TAG, msg);
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
               //处理google play的初始化
               if (callback != null) {
                  callback.onSuccess(null);
               }
               if(isConsumeInventory){
                  queryPurchases();
               }

            } else {
               //绑定失败一些异常情况
               StatHelper.getInstance().save(msg);
               if (callback != null) {
                  callback.onError(new ErrorException("billclient_connect_err", "Google billing client is not connected"));
               }
            }
         }
         @Override
         public void onBillingServiceDisconnected() {
            XbaseLog.d(TAG, "google play service disconnect");
            StatHelper.getInstance().save("google play service disconnect");
            //这里执行多次重试链接
            mCurrent++;
            if (mCurrent < mMaxSum) {
               // 连接num次
               XbaseLog.d(TAG, "connect google client num:" + mCurrent);
               // The retry passes the same flag and callback, so a later successful setup still
               // calls onSuccess and may query purchases.
               startConnection(isConsumeInventory, callback);
            } else {
               //如果半天都联接不上 就返回初始化失败
               if (callback != null) {
                  callback.onError(new ErrorException("billclient_connect_err", "Google billing client is not connected"));
               }
            }

         }
      });
   }

   /**
    * 这里的跳转主要用于xbase外部 额外帐号的订单充值
    * 内部支付透传
    */
   public void startGooglePlayBilling(InnerGooglePlayBillingParam param, IGooglePlayBillingReciever reciever) {
      // While a purchase is waiting, the busy error goes to the receiver already registered, with
      // end false so that purchase keeps waiting; the new receiver is not called.
      if (mPlayBillingReciever != null) {
         XbaseLog.d(TAG, "一次只能发起一次google支付");
         String error = XbaseErrorCode.getNameByCode(10003003);
         ErrorException err = new ErrorException(10003003, error, "google pay is in processing");
         fireResult2Receiver(10003003, err, false);
         return;
      }
      mPlayBillingReciever = reciever;
      mInnerBillingParam = param;
      try {
         XbaseLog.d(TAG, "google billing start~~~");
         Intent intent = new Intent(mContext, GooglePlayBillingActivity.class);
         // The context may not be an Activity, so a new task flag is needed to start the activity
         // from it.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.putExtra(INNERGOOGLEBILLING_PARAM, Utils.toJson(param));
         mContext.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
         XbaseLog.e(TAG, "startGooglePlayBilling startActivity exception = " + e.getMessage());
         String error = XbaseErrorCode.getNameByCode(10003002);
         ErrorException err = new ErrorException(10003002, error, "start GooglePlayBillingActivity error:" + e.getMessage());
         // If the activity cannot start, the purchase is ended at once so a new one can be
         // started.
         fireResult2Receiver(10003002, err, true);
      }
   }


   /**
    * Does nothing when no receiver is registered; with end true it clears the receiver and
    * parameter, which frees startGooglePlayBilling for the next purchase.
    */
   public void fireResult2Receiver(int code, ErrorException err, boolean end) {
      XbaseLog.d(TAG, "fireResult2Receiver：：：");
      if (mPlayBillingReciever != null) {
         mPlayBillingReciever.onGooglePlayBilling(code, err);
         if (end) {
            XbaseLog.d(TAG, "google pay process is ended");
            mPlayBillingReciever = null;
            mInnerBillingParam = null;
         }
      }
   }


   /**
    * Only a result whose purchase matches the current user reaches the receiver; results for other
    * orders, or with nothing waiting, only lead to consumption.
    */
   @Override
   public void onGooglePlayBillingVerify(int code, String errMsg, Purchase purchaseInfo, String type) {
      //判断mInnerBillingParam是不是纯内部支付，需要直接回调给客户cp的
      //这里的判断用的mInnerBillingParam==null 原因是 1、玩家自己需要支付 2、其他渠道需要玩家停留在游戏要完成订单 3、游戏启动 需要主动检查未完成的订单
      //并且此回调会注册GooglePlayBillingActivity透明页面中，防止玩家发起了google支付，之后直接退回游戏匹配的状态。
      if(mInnerBillingParam != null && mPlayBillingReciever != null){
         if(isTargetPurchase(purchaseInfo, mInnerBillingParam.userId)) {
            ErrorException err = null;
            // code is compared with BillingResponseCode.OK; any other value becomes the error code
            // and is looked up by name.
            if (code != BillingResponseCode.OK) {
               String err_msg = XbaseErrorCode.getNameByCode(code);
               err = new ErrorException(code, err_msg, "billing verify fail: " + errMsg);
               // A failure while building or saving the stat line is swallowed so the receiver is
               // still notified below.
               try {
                  StatHelper.getInstance().save(String.format("onGooglePlayBillingVerify: errorCode: %d, productType: %s, purchaseInfo: %s", code, type, purchaseInfo.toString()));
               } catch (Exception e) {
               }
            }
            fireResult2Receiver(code, err, true);
         }
      }
      //验证成功的订单 需要 consume
      if (code == BillingResponseCode.OK) {
         if (ProductType.INAPP.equals(type)) {
            mPurchaseConsumer.consumeInapp(purchaseInfo);
         }
         if (ProductType.SUBS.equals(type)) {
            mPurchaseConsumer.consumeSubs(purchaseInfo);
         }
      }
   }

   /**
    * Does nothing when the service is not ready; the answer is handled by onLocalConsumeSubs.
    */
   public void localConsumeSubs() {
      if (isServiceReady()) {
         QueryPurchasesParams.Builder paramsBuilder = QueryPurchasesParams.newBuilder();
         paramsBuilder.setProductType(ProductType.SUBS);
         mBillingClient.queryPurchasesAsync(paramsBuilder.build(),
                 (billingResult, purchases) ->
                 {
                    onLocalConsumeSubs(billingResult,purchases);
                 });
      }
   }

   /**
    * Unlike the other query methods it does not check isServiceReady, and it returns true once the
    * request is handed to the client; results reach the listener.
    */
   public boolean queryProductDetails(List<XbaseGoogleProductQuery> productList, ProductDetailsResponseListener listener) {
      List<QueryProductDetailsParams.Product> products = new ArrayList<>();
      for(XbaseGoogleProductQuery query : productList){
         products.add(
                 QueryProductDetailsParams.Product.newBuilder()
                         .setProductId(query.productId)
                         .setProductType(query.productType)
                         .build());
      }
      XbaseLog.d(TAG, "开始查询google 商品=======");
      QueryProductDetailsParams queryProductDetailsParams =
              QueryProductDetailsParams.newBuilder()
                      .setProductList(products)
                      .build();
      mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
      return true;
   }

   /**
    * Runs two async queries, INAPP then SUBS, and verifies the purchased orders each returns; it
    * does nothing if the service is not ready.
    */
   public void queryPurchases() {
      if (isServiceReady()) {
         QueryPurchasesParams.Builder paramsBuilder = QueryPurchasesParams.newBuilder();
         paramsBuilder.setProductType(ProductType.INAPP);
         mBillingClient.queryPurchasesAsync(paramsBuilder.build(),
                 (billingResult, purchases) ->
                 {
                    onQueryPurchasesInapp(billingResult,purchases);
                 });
         // The builder is reused: the INAPP params were already built above, so changing the type
         // here only affects the second query.
         paramsBuilder.setProductType(ProductType.SUBS);
         mBillingClient.queryPurchasesAsync(paramsBuilder.build(),
                 (billingResult, purchases) ->
                 {
                    onQueryPurchasesSubs(billingResult,purchases);
                 });
      }
   }

   /**
    * Returns false both when the client is not ready and when the client's answer for the feature
    * is anything but OK.
    */
   public boolean isFeatureSupported(String feature){
      if (!isServiceReady()) {
         XbaseLog.e(TAG, "google play billclient is not ready.");
         return false;
      }
      BillingResult result = mBillingClient.isFeatureSupported(feature);
      if(result.getResponseCode() == BillingResponseCode.OK){
         return true;
      } else {
         return false;
      }
   }

   /**
    * Returns false without calling the listener when the service is not ready; true only means the
    * query was handed over.
    */
   public boolean queryPurchasesAsync(String productType, PurchasesResponseListener listener){
      //查询玩家的购买记录
      if(!isServiceReady()){
         return false;
      }
      QueryPurchasesParams.Builder paramsBuilder = QueryPurchasesParams.newBuilder();
      paramsBuilder.setProductType(productType);
      mBillingClient.queryPurchasesAsync(paramsBuilder.build(), listener);
      return true;
   }

   /**
    * When the service is not ready, the waiting purchase is ended with code 10003001 so the
    * receiver is not left waiting.
    */
   public boolean launchBillingFlow(@NonNull Activity act, @NonNull BillingFlowParams billingFlowParams){
      if (!isServiceReady()) {
         XbaseLog.d(TAG, "google play service is not ready");
         String error = XbaseErrorCode.getNameByCode(10003001);
         ErrorException err = new ErrorException(10003001, error, "Google play service is not connected");
         fireResult2Receiver(10003001, err, true);
         return false;
      }
      // The purchase outcome arrives later in purchasesUpdatedListener, not in this method's
      // return value.
      mBillingClient.launchBillingFlow(act, billingFlowParams);
      return true;
   }

   public boolean isServiceReady() {
      // False both before init and after unInit, when the client is null.
      return mBillingClient == null ? false : mBillingClient.isReady();
   }


   /**
    * Wraps a single product id in a list and defers to querySKUDetails.
    */
   @Deprecated
   public boolean querySKUDetail(String skuType, String productId, SkuDetailsResponseListener listener) {
      List<String> skuList = new ArrayList<>();
      skuList.add(productId);
      return querySKUDetails(skuList, skuType, listener);
   }


   /**
    * Uses the older SKU details API; returns false without calling the listener when the service
    * is not ready.
    */
   @Deprecated
   public boolean querySKUDetails(List<String> skuList, String skuType, SkuDetailsResponseListener listener) {
      if (!isServiceReady()) {
         XbaseLog.d(TAG, "google play service is not ready");
         return false;
      }

      SkuDetailsParams.Builder tmpBuilder = SkuDetailsParams.newBuilder();
      tmpBuilder.setSkusList(skuList).setType(skuType);
      SkuDetailsParams skuDetailsParams = tmpBuilder.build();
      mBillingClient.querySkuDetailsAsync(skuDetailsParams, listener);
      return true;
   }

   /**
    * 判断订单是不是本次发起的交易
    */
   private boolean isTargetPurchase(Purchase purchaseInfo, String userId) {
      // A null purchase never matches, so onGooglePlayBillingVerify skips the receiver for it.
      if (purchaseInfo == null) {
         return false;
      }
      // 此订单相等说明 还是本次发单的回调 那么同时回调给cp
      if (purchaseInfo.d().contains(userId)) {
         return true;
      }

      // 客户端发单支付已经销毁，后台发货完成后返回此次支付成功
      if (purchaseInfo.d().contains(userId)) {
         return true;
      }
      return false;
   }

   /**
    * Resets the manager so init builds a new client; the waiting receiver is dropped without being
    * called.
    */
   public void unInit() {
      mIsInited = false;
      if (mPurchaseConsumer != null) {
         mPurchaseConsumer = null;
      }

      mPlayBillingReciever = null;
      mInnerBillingParam = null;
      if (mBillingClient != null) {
         // The connection is ended before the field is cleared, so later calls see a null client
         // and isServiceReady returns false.
         mBillingClient.endConnection();
         mBillingClient = null;
      }

   }
}
