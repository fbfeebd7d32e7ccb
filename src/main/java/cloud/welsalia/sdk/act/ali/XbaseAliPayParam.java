/*
 * Holds the details of one payment request in public fields and serves them through the
 * XbasePayParam getters. Most string getters turn a null or empty field into an empty string, so a
 * caller reading them gets no null. Two getters fall back differently: the price falls back to
 * "1", and the extension parameter picks between two fields. The user pay type is the one private
 * field and is changed only through its setter.
 */
package cloud.welsalia.sdk.act.ali;

import android.app.Activity;
import android.text.TextUtils;

import cloud.welsalia.sdk.base.encrypt.URLCoder;
import cloud.welsalia.sdk.param.XbasePayParam;

public class XbaseAliPayParam implements XbasePayParam {

    public Activity mActivity = null;
    public int mNeedLoading = 1;
    public boolean mActPay = false;

    public String mUserId = "";
    @Deprecated
    public String mSessionId = "";
    public String mBizNo = "";
    /**
     * Starts at "1", and getPayPrice also returns "1" when this is cleared to null or empty.
     */
    public String mPayPrice = "1";
    public int mNum = 0;
    public String mCash = "";
    public int mCurrency = 0;
    public String mRegion = "";
    public String mSource = "";
    public String mReferFrom = "";
    public String mAidfrom = "";
    public String mAid = "";
    public String mUniqueOrderFlag = "";
    public String mParamExt = "";
    public String mParamExt2 = "";

    public String mSignType = "";
    public String mSignMsg = "";
    public String mSignExt = "";
    public String mFgUrl = "";
    public String mPaytypeExt = "";


    /**
     * Defaults to "SP"; setUserPayType may replace it with any value, including null.
     */
    private String mUserPayType = "SP";


    @Override
    public  String getAid() {
        if (TextUtils.isEmpty(mAid)) {
            return "";
        }
        return mAid;
    }

    @Override
    public String getAidFrom() {
        if (TextUtils.isEmpty(mAidfrom)) {
            return "";
        }
        return mAidfrom;
    }

    @Override
    public String getBizNo() {
        if (TextUtils.isEmpty(mBizNo)) {
            return "";
        }
        return mBizNo;
    }

    @Override
    public String getCash() {
        if (TextUtils.isEmpty(mCash)) {
            return "";
        }
        return mCash;
    }


    @Override
    public int getCurrency() {
        return mCurrency;
    }

    public String getFgUrl() {
        if (TextUtils.isEmpty(mFgUrl)) {
            return "";
        }
        return mFgUrl;
    }

    @Override
    public int getNum() {
        return mNum;
    }

    /**
     * Returns mParamExt as given when it is non-empty. Otherwise it returns mParamExt2 URL-encoded
     * as UTF-8, or "" when both are empty. For example, with mParamExt empty and mParamExt2 set,
     * the caller gets the encoded form of mParamExt2, so a value placed in mParamExt must already
     * be encoded.
     */
    @Override
    public String getParamExt() {
        if (!TextUtils.isEmpty(mParamExt)) {
            return mParamExt;
        }
        if (!TextUtils.isEmpty(mParamExt2)) {
            return URLCoder.encode(mParamExt2, "UTF-8");
        }
        return "";
    }

    /**
     * Unlike the other string getters, the empty case yields "1" rather than "", so a cleared
     * price still produces a value.
     */
    @Override
    public String getPayPrice() {
        if (TextUtils.isEmpty(mPayPrice)) {
            return "1";
        }
        return mPayPrice;
    }

    public String getPayTypeExt() {
        if (TextUtils.isEmpty(mPaytypeExt)) {
            return "";
        }
        return mPaytypeExt;
    }

    @Override
    public String getReferFrom() {
        if (TextUtils.isEmpty(mReferFrom)) {
            return "";
        }
        return mReferFrom;
    }

    @Override
    public String getRegion() {
        if (TextUtils.isEmpty(mRegion)) {
            return "";
        }
        return mRegion;
    }

    @Override
    public String getSessionId() {
        if (TextUtils.isEmpty(mSessionId)) {
            return "";
        }
        return mSessionId;
    }

    @Override
    public String getSignExt() {
        if (TextUtils.isEmpty(mSignExt)) {
            return "";
        }
        return mSignExt;
    }

    @Override
    public String getSignMsg() {
        if (TextUtils.isEmpty(mSignMsg)) {
            return "";
        }
        return mSignMsg;
    }

    @Override
    public String getSignType() {
        if (TextUtils.isEmpty(mSignType)) {
            return "";
        }
        return mSignType;
    }

    @Override
    public String getSource() {
        if (TextUtils.isEmpty(mSource)) {
            return "";
        }
        return mSource;
    }

    @Override
    public String getUniqueOrderFlag() {
        if (TextUtils.isEmpty(mUniqueOrderFlag)) {
            return "";
        }
        return mUniqueOrderFlag;
    }

    /**
     * Returns the field without the empty check the other getters use, so a null assigned to
     * mUserId reaches the caller as null.
     */
    @Override
    public String getUserId() {
        return mUserId;
    }

    /**
     * A null or empty value set through setUserPayType comes back as "", not as the "SP" default.
     */
    public String getUserPayType() {
        if (TextUtils.isEmpty(mUserPayType)) {
            return "";
        }
        return mUserPayType;
    }

    public void setUserPayType(String mUserPayType) {
        this.mUserPayType = mUserPayType;
    }
}
