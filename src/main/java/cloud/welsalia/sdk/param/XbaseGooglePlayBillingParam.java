/*
 * Order parameters for a Google Play purchase, exposed to the URL builders through XbasePayParam.
 * Callers set the public fields directly. Most getters turn a null or empty field into "", and the
 * parts this payment type does not carry are fixed values: num 0, and empty cash, price and sign
 * fields. GGSubParam groups three further settings and is also held by
 * InnerGooglePlayBillingParam.
 */
package cloud.welsalia.sdk.param;

import android.text.TextUtils;

import cloud.welsalia.sdk.base.encrypt.URLCoder;

/**
 * 内购下单参数类
 */

public class XbaseGooglePlayBillingParam implements XbasePayParam{

    public String mPayType ="GA";
    public String mUserId="";
    @Deprecated
    public String mSessionId="";
    public String mProductId="";
    public int    mCurrency=1;
    public String mRegion="";
    public String mSource="";
    public String mReferFrom="";
    public String mAidfrom="";
    public String mAid ="";
    public String mUniqueOrderFlag="";
    public String mParamExt="";
    public String mParamExt2="";
    public String mPaytypeExt="";
    /**
     * mPaytypeExt, mOfferId, mOfferToken and mGGSubParam are not returned by any XbasePayParam
     * getter, so the URL builders never put them in a query.
     */
    public String mOfferId="";
    public String mOfferToken="";

    public GGSubParam mGGSubParam;


    @Override
    public String getAid() {
        if(TextUtils.isEmpty(mAid)){
            return "";
        }
        return mAid;
    }

    @Override
    public String getAidFrom() {
        if(TextUtils.isEmpty(mAidfrom)){
            return "";
        }
        return mAidfrom;
    }

    @Override
    public String getBizNo() {
        if(TextUtils.isEmpty(mProductId)){
            return "";
        }
        return mProductId;
    }

    @Override
    public String getCash() {
        return "";
    }

    @Override
    public int getCurrency() {
        return mCurrency;
    }

    @Override
    public int getNum() {
        return 0;
    }

    @Override
    public String getParamExt() {
        if(!TextUtils.isEmpty(mParamExt)){
            return mParamExt;
        }

        if(!TextUtils.isEmpty(mParamExt2)){
            return URLCoder.encode(mParamExt2,"UTF-8");
        }

        return "";

    }

    @Override
    public String getPayPrice() {
        return "";
    }

    @Override
    public String getReferFrom() {
        if(TextUtils.isEmpty(mReferFrom)){
            return "";
        }
        return mReferFrom;
    }

    @Override
    public String getRegion() {
        if(TextUtils.isEmpty(mRegion))
        {
            return "";
        }

        return mRegion;
    }

    @Override
    public String getSessionId() {
        // The URL builders do not call this; they fill sessionid from the current access token
        // instead.
        if(TextUtils.isEmpty(mSessionId)){
            return "";
        }
        return mSessionId;
    }

    @Override
    public String getSignExt() {
        return "";
    }

    @Override
    public String getSignMsg() {
        return "";
    }

    @Override
    public String getSignType() {
        return "";
    }

    @Override
    public String getSource() {
        if(TextUtils.isEmpty(mSource)){
            return "";
        }
        return mSource;
    }

    @Override
    public String getUniqueOrderFlag() {
        if(TextUtils.isEmpty(mUniqueOrderFlag)){
            return "";
        }
        return mUniqueOrderFlag;
    }

    @Override
    public String getUserId() {
        // Unlike the other getters this does not map null to "", so a field set to null is
        // returned as null; the default is "".
        return mUserId;
    }


    /**
     * Each setter stores its value and returns this so calls can be chained; unset values stay 0,
     * "" and 0.
     */
    public static final class GGSubParam{
        public int mUpdateSub = 0;
        public String mOldProductId = "";
        public int mProrationMode = 0;

        public GGSubParam setOldProductId(String oldProductId) {
            mOldProductId = oldProductId;
            return this;
        }

        public GGSubParam setProrationMode(int prorationMode) {
            mProrationMode = prorationMode;
            return this;
        }

        public GGSubParam setUpdateSub(int updateSub) {
            mUpdateSub = updateSub;
            return this;
        }
    }



}
