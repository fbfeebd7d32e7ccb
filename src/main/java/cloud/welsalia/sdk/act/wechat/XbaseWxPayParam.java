/*
 * Carries the order fields for a WeChat payment behind the XbasePayParam interface. The
 * constructor sets every string field to empty except the price, which is set to "1". Most getters
 * turn a null or empty field back into that default, so callers get a value even after a field is
 * cleared. getParamExt chooses between the two pass-through fields. The last three getters are
 * extras outside the interface.
 */
package cloud.welsalia.sdk.act.wechat;

import android.text.TextUtils;

import cloud.welsalia.sdk.base.encrypt.URLCoder;
import cloud.welsalia.sdk.param.XbasePayParam;

public class XbaseWxPayParam implements XbasePayParam {
    public String mAppId; // 申请的微信AppId
    public boolean mActPay = false; // Xbase活动支付标志
    public String mUserId = ""; // 当前玩家id
    @Deprecated
    public String mSessionId;//保留
    public String mBizNo;//商品编码
    /**
     * The default of "1" is set here and again in the constructor, and getPayPrice falls back to
     * it when the field is cleared.
     */
    public String mPayPrice = "1" ; // 支付的原价
    /**
     * mNum and mCurrency are ints; they default to 0 and their getters return them unchanged.
     */
    public int mNum = 0 ; // 商品数量
    public String mCash ;// 账户余额
    public int mCurrency = 0 ; // 货币类型
    public String mRegion ;// 区域
    public String mSource ;// 来源
    public String mReferFrom;//标识页面来源
    public String mAidfrom;//aidfrom
    public String mAid;//Aid
    public String mUniqueOrderFlag;//流水避重标志
    public String mParamExt; // 透传参数字段
    /**
     * getParamExt URL-encodes this field only when mParamExt is empty.
     */
    public String mParamExt2;//透传字段2,取用时做URL编码
    public String mSignType; //签名校验类型
    public String mSignMsg ; //签名信息
    public String mSignExt ; //签名扩展信息
    public String mFgUrl; //FgUrl
    public String mPaytypeExt;//透传字段扩展域

    public XbaseWxPayParam() {
        mAppId = "";
        mUserId = "";
        mSessionId = "";
        mBizNo = "";
        mPayPrice = "1";
        mCash = "";
        mRegion = "";
        mSource = "";
        mReferFrom = "";
        mAidfrom = "";
        mAid = "";
        mUniqueOrderFlag = "";
        mParamExt = "";
        mParamExt2 = "";
        mSignType = "";
        mSignMsg = "";
        mSignExt = "";
        mFgUrl = "";
        mPaytypeExt = "";
    }

    @Override
    public String getUserId(){
        // Unlike the other getters, this one returns the field as is, so a null assigned after
        // construction comes back as null.
        return mUserId;
    }

    @Override
    public String getSessionId() {
        // TextUtils.isEmpty is true for both null and "", so either one yields "".
        if (TextUtils.isEmpty(mSessionId)) {
            return "";
        }
        return mSessionId;
    }
    @Override
    public String getBizNo() {
        if (TextUtils.isEmpty(mBizNo)) {
            return "";
        }
        return mBizNo;
    }
    @Override
    public String getPayPrice() {
        // A null or empty price yields "1", not "", matching the constructor default.
        if (TextUtils.isEmpty(mPayPrice)) {
            return "1";
        }
        return mPayPrice;
    }
    @Override
    public int getNum(){
        return mNum;
    }
    @Override
    public String getCash() {
        if (TextUtils.isEmpty(mCash)) {
            return "";
        }
        return mCash;
    }
    @Override
    public int getCurrency(){
        return mCurrency;
    }
    @Override
    public String getRegion() {
        if (TextUtils.isEmpty(mRegion)) {
            return "";
        }
        return mRegion;
    }
    @Override
    public String getSource() {
        if (TextUtils.isEmpty(mSource)) {
            return "";
        }
        return mSource;
    }

    @Override
    public String getReferFrom() {
        if (TextUtils.isEmpty(mReferFrom)) {
            return "";
        }
        return mReferFrom;
    }
    @Override
    public String getAidFrom() {
        if (TextUtils.isEmpty(mAidfrom)) {
            return "";
        }
        return mAidfrom;
    }
    @Override
    public String getAid() {
        if (TextUtils.isEmpty(mAid)) {
            return "";
        }
        return mAid;
    }
    @Override
    public String getUniqueOrderFlag() {
        if (TextUtils.isEmpty(mUniqueOrderFlag)) {
            return "";
        }
        return mUniqueOrderFlag;
    }
    @Override
    public String getParamExt() {
        // A non-empty mParamExt wins outright. For example, mParamExt "a" with mParamExt2 "b"
        // returns "a". Only when mParamExt is empty is mParamExt2 URL-encoded as UTF-8 by
        // URLCoder.
        if (!TextUtils.isEmpty(mParamExt)) {
            return mParamExt;
        }
        if (!TextUtils.isEmpty(mParamExt2)) {
            return URLCoder.encode(mParamExt2, "UTF-8");
        }
        return "";
    }
    @Override
    public String getSignType() {
        if (TextUtils.isEmpty(mSignType)) {
            return "";
        }
        return mSignType;
    }
    @Override
    public String getSignMsg() {
        if (TextUtils.isEmpty(mSignMsg)) {
            return "";
        }
        return mSignMsg;
    }
    @Override
    public String getSignExt() {
        if (TextUtils.isEmpty(mSignExt)) {
            return "";
        }
        return mSignExt;
    }
    public String getFgUrl() {
        if (TextUtils.isEmpty(mFgUrl)) {
            return "";
        }
        return mFgUrl;
    }
    public String getPayTypeExt() {
        if (TextUtils.isEmpty(mPaytypeExt)) {
            return "";
        }
        return mPaytypeExt;
    }
    public String getWxAppId() {
        if (TextUtils.isEmpty(mAppId)) {
            return "";
        }
        return mAppId;
    }
}
