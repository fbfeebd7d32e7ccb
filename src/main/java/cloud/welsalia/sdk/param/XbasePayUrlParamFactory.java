/*
 * createPayUrlParam always returns a new XbasePayUrlParam that wraps the given param, without
 * checking it.
 */
package cloud.welsalia.sdk.param;

/**
 * 统一下单URL生成工厂
 */

public final class XbasePayUrlParamFactory{
    private XbasePayUrlParamFactory(){

    }

    public static XbasePayUrlParamBase createPayUrlParam(XbasePayParam xbasePayParam){
        return new XbasePayUrlParam(xbasePayParam);
    }
}
