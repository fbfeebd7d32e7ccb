package com.wellenix.service;

import android.os.Bundle;

public interface ISecure extends IService {

    String PARAM_PERMISSIONS = "permissions";
    String PARAM_PERMISSION_DESC = "desc";

    String PARAM_GUIDE_SETTING = "guide";
    String PARAM_GUIDE_ALERT = "alert";

    /**
     * 风控等级
     */
    int RISK_LEVEL_DEFAULT = 0;   // 默认等级
    /**
     * The two level values accepted by isRisk. Any other int has no named meaning in this
     * interface.
     */
    int RISK_LEVEL_FORBIDDEN = 1;

    String PARAM_CAPTCHA_TOKEN = "captchaToken";


    /**
     * 检查风险等级
     *
     * @param level 风险等级
     * @return 是否有风险
     */
    boolean isRisk(int level, String desc, boolean showToast);

    /**
     * 请求权限
     *
     * @param params   参数
     * @param callback 回调
     */
    void requestPermission(Bundle params, OpResult callback);

    /**
     * 获取captcha token
     *
     * @param callback 回调
     */
    void getCaptchaToken(String actionId, OpResult callback);

}
