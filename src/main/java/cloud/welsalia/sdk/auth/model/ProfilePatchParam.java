package cloud.welsalia.sdk.auth.model;

import java.util.Map;

/**
 * A subset of Profile fields under the same names; fields left unset stay null.
 */
public class ProfilePatchParam {

    /** 用户 ID */
    public String id;

    /** 用户昵称 */
    public String name;

    /** 出生日期 */
    public String birthdate;

    /** 头像 */
    public String picture;

    /** 性别 */
    public String gender;

    /** 标记字段 */
    public Map<String,String> meta;

}
