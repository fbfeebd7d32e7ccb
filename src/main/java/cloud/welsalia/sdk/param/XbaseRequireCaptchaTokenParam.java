/*
 * Inputs of a captcha token request. meta2Map copies the meta JSON into a new string map, so
 * editing the map leaves meta unchanged.
 */
package cloud.welsalia.sdk.param;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 验证码token获取request
 */

public class XbaseRequireCaptchaTokenParam {
    public String action;

    public JSONObject meta;

    public String captchaToken;

    public String  deviceId="";

    public boolean forceRequestNew = false;

    public String lang = "";

    public HashMap<String,String> meta2Map(){
        // A null meta gives an empty map; otherwise each key keeps its value as converted by
        // optString.
        if(meta == null){
            return new HashMap<>();
        }

        HashMap<String,String > tmpMap = new HashMap<>();
        Iterator<String> it = meta.keys();

        while(it.hasNext()){
            String k = it.next();
            tmpMap.put(k,meta.optString(k,""));
        }
        return tmpMap;
    }

}
