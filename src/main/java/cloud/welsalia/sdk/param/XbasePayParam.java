/*
 * Getters that the URL builders read to fill the order query strings, one per value they need.
 */
package cloud.welsalia.sdk.param;

/**
 * 下单参数接口类
 */

public interface XbasePayParam {
    String getAid();
    String getAidFrom();
    String getBizNo();
    String getCash();
    int getCurrency();
    int getNum();
    String getParamExt();
    String getPayPrice();
    String getReferFrom();
    String getRegion();
    String getSessionId();
    String getSignExt();
    String getSignMsg();
    String getSignType();
    String getSource();
    String getUniqueOrderFlag();
    String getUserId();

}
