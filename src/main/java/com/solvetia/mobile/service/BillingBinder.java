package com.solvetia.mobile.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import cloud.welsalia.sdk.XbaseApiClient;
import cloud.welsalia.sdk.act.google.XbaseGoogleProductQuery;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.param.XbaseGooglePlayBillingParam;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.wellenix.service.IOpResult;
import com.wellenix.service.IXLPay;
import com.wellenix.service.ServiceResults;

import app.service.PayResultNotifier;
import app.util.AppLogger;
import app.util2.MainHandler;
import analytics.Analytics;
import billing.BillingPayCallback;
import billing.GooglePlayBillingManager2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingBinder extends IXLPay.Stub {
    public IOpResult pendingResult;

    public static void reportPayResult(BillingBinder billingBinder, int resultCode, String hint, String payType, String bizNo) {
        Objects.requireNonNull(billingBinder);
        MainHandler.post(new PayResultNotifier(billingBinder,resultCode,hint,payType,bizNo));
    }

    @Override
    public void getGoogleProductDetails(Bundle args, IOpResult result) throws RemoteException {
        final String productType = args.getString("skuType", "");
        final List<String> skuArray = args.getStringArrayList("skuList");
        if (XbaseApiClient.getInstance().isFeatureSupported("fff")) {
            XbaseCallback<List<ProductDetails>> xbaseCallback = new XbaseCallback<List<ProductDetails>>() {
                @Override // cloud.welsalia.sdk.oauth.XbaseCallback
                public void onError(ErrorException error) {
                    try {
                        result.onResult(error.getErrorCode(), error.getMessage(), new Bundle());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override // cloud.welsalia.sdk.oauth.XbaseCallback
                public void onSuccess(List<ProductDetails> products) {
                    ArrayList<String> productList = new ArrayList();
                    if (products != null && !products.isEmpty()) {
                        for(final ProductDetails product: products) {
                            Objects.requireNonNull(BillingBinder.this);
                            JSONObject productObj = new JSONObject();
                            try {
                                productObj.put("productId", product.c);
                                productObj.put("name", product.f);
                                productObj.put("type", product.d);
                                productObj.put("title", product.e);
                                productObj.put("description", product.g);
                                final List<ProductDetails.SubscriptionOfferDetails> offerDetails = product.j;
                                if (offerDetails != null) {
                                    final JSONArray offerArray = new JSONArray();
                                    for(final ProductDetails.SubscriptionOfferDetails offer: offerDetails) {
                                        JSONObject offerObj = new JSONObject();
                                        offerObj.put("offerIdToken", offer.b);
                                        offerObj.put("offerTags", offer.d);
                                        offerObj.put("offerId", offer.a);
                                        final List<ProductDetails.PricingPhase> priceInfos = offer.c.a;
                                        final JSONArray priceArray = new JSONArray();
                                        for(final ProductDetails.PricingPhase values: priceInfos) {
                                            JSONObject priceObj = new JSONObject();
                                            priceObj.put("priceAmountMicros", values.b);
                                            priceObj.put("priceCurrencyCode", values.c);
                                            priceObj.put("formattedPrice", values.a);
                                            priceObj.put("billingPeriod", values.d);
                                            priceObj.put("recurrenceMode", values.f);
                                            priceObj.put("billingCycleCount", values.e);
                                            priceArray.put(priceObj);
                                        }
                                        offerObj.put("pricingPhases", priceArray);
                                        offerArray.put(offerObj);
                                    }
                                    productObj.put("subscriptionOfferDetails", offerArray);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            productList.add(productObj.toString());
                        }
                    }

                    try {
                        Intent args = new Intent();
                        result.onResult(0, "", args.putStringArrayListExtra("ProductDetails", productList).getExtras());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            };
            List<XbaseGoogleProductQuery> productQueryList = new ArrayList<XbaseGoogleProductQuery>();
            for (int i = 0; i < skuArray.size(); i++) {
                XbaseGoogleProductQuery query = XbaseGoogleProductQuery.newBuilder().setProductId(skuArray.get(i)).setProductType(productType).build();
                productQueryList.add(query);
            }
            XbaseApiClient.getInstance().queryGoogleProductDetails(productQueryList, xbaseCallback);
        }
        else {
            ServiceResults.sendResult(result, -1, " not support v5");
        }
    }

    @Override
    public void getGooglePurchases(Bundle args, IOpResult result) throws RemoteException {
        final String productType = args.getString("skuType", "");
        XbaseCallback<List<Purchase>> xbaseCallback = new XbaseCallback<List<Purchase>>() {
            @Override // cloud.welsalia.sdk.oauth.XbaseCallback
            public void onError(ErrorException error) {
                try {
                    result.onResult(error.getErrorCode(), error.getMessage(), new Bundle());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override // cloud.welsalia.sdk.oauth.XbaseCallback
            public void onSuccess(List<Purchase> purchases) {
                ArrayList<String> purchaseList = new ArrayList();
                if (purchases != null && !purchases.isEmpty()) {
                    for(final Purchase purchase: purchases) {
                        purchaseList.add(purchase.a);
                    }
                }

                try {
                    Intent intent = new Intent();
                    result.onResult(0, "", intent.putStringArrayListExtra("Purchase", purchaseList).getExtras());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        XbaseApiClient.getInstance().queryGoolePurchases(productType, xbaseCallback);
    }

    @Override
    public void pay(Bundle args, IOpResult callback) throws RemoteException {
        synchronized (BillingBinder.class) {
            IOpResult previous = this.pendingResult;
            if(previous != null) {
                previous.onResult(-2, "支付取消", args);
                this.pendingResult = null;
            }
        }

        String payType = args.getString("payType", "");
        args.getString("paySubType", "");
        args.getString("bizNo", "");
        String referFrom = args.getString("referFrom", "");
        String aidFrom = args.getString("aidFrom", "");
        args.getString("aid", "");
        String extParam = args.getString("ext", "");
        args.getString("spanId", "");
        args.getString("traceId", "");
        args.getInt("vasType");
        args.getInt("number");
        args.getString("extra");
        boolean isUpgrade = args.getBoolean("isUpgrade", false);
        String oldProductId = args.getString("oldProductId", "");
        String productId = args.getString("productId", "");
        int prorationMode = args.getInt("prorationMode", 1);
        String offerId = args.getString("offerId", "");

        synchronized (BillingBinder.class) {
            this.pendingResult = callback;
        }

        if(GOOGLE_PLAY_PAY_TYPE.equals(payType)) {
            l0.g_2.m(oldProductId, "oldProductId");
            l0.g_2.m(productId, "productId");
            l0.g_2.m(referFrom, "referFrom");
            l0.g_2.m(aidFrom, "aidFrom");
            l0.g_2.m(extParam, "extParam");
            l0.g_2.m(offerId, "offerId");
            GooglePlayBillingManager2 googlePlayBillingManager2 = GooglePlayBillingManager2.Holder.INSTANCE;

            XbaseCallback<String> xbaseCallback = new XbaseCallback<String>() {
                @Override // cloud.welsalia.sdk.oauth.XbaseCallback
                public void onError(ErrorException error) {
                    reportPayResult(BillingBinder.this, error.getErrorCode(), error.getMessage(), GOOGLE_PLAY_PAY_TYPE, "");
                }

                @Override // cloud.welsalia.sdk.oauth.XbaseCallback
                public void onSuccess(String result) {
                    reportPayResult(BillingBinder.this, 0, "", GOOGLE_PLAY_PAY_TYPE, result);
                }
            };

            XbaseGooglePlayBillingParam param = new XbaseGooglePlayBillingParam();
            param.mPayType = "GS";
            Objects.requireNonNull(Analytics.getInstance());
            param.mUserId = "0";
            param.mProductId = productId;

            if(isUpgrade) {
                param.mGGSubParam = new XbaseGooglePlayBillingParam.GGSubParam().setUpdateSub(1).setOldProductId(oldProductId).setProrationMode(prorationMode);
            }

            param.mSource = "com.wellenix.mobile";
            param.mAidfrom = aidFrom;
            param.mReferFrom = referFrom;

            try {
                param.mParamExt = URLEncoder.encode(extParam, "UTF-8");
            }
            catch(Exception e) {
                param.mParamExt = extParam;
            }

            param.mOfferId = offerId;

            if(XbaseApiClient.getInstance().googlePlayPay(param, new BillingPayCallback(googlePlayBillingManager2, xbaseCallback)) == 0) {
                AppLogger.log("XLPaySDKManager", "google play pay not support!!!");
            }
        }
        else {
            MainHandler.post(new PayResultNotifier(this, -3, "支付失败(支付方式不支持)", payType, ""));
        }
    }

    public static final String GOOGLE_PLAY_PAY_TYPE = "googleplay";

    @Override
    public void startGooglePlay(Bundle args, IOpResult result) throws RemoteException {
        boolean isConsumeInventory = args.getBoolean("isConsumeInventory", false);
        XbaseCallback<Void> xbaseCallback = new XbaseCallback<Void>() {
            @Override // cloud.welsalia.sdk.oauth.XbaseCallback
            public void onError(ErrorException error) {
                try {
                    result.onResult(error.getErrorCode(), error.getMessage(), new Bundle());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override // cloud.welsalia.sdk.oauth.XbaseCallback
            public void onSuccess(Void aVoid) {
                try {
                    result.onResult(0, "", new Bundle());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        XbaseApiClient.getInstance().userStartGooglePlayBillingService(isConsumeInventory, (XbaseCallback) xbaseCallback);
    }

    @Override
    public void stopGooglePlay() throws RemoteException {
        XbaseApiClient.getInstance().userStopGooglePlayBillingService();
    }
}
