/*
 * User profile record holding identity, contact, provider, VIP and group data plus two flags.
 * createdAt and passwordUpdatedAt are Date values, while birthdate and Vips.expires_at stay
 * strings. vipInfo keeps raw Gson JsonObject entries. Provider, Vips and Group are non-static
 * inner classes, so creating one with new needs an enclosing Profile instance.
 */
package cloud.welsalia.sdk.auth.model;

import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class Profile {

    /** 用户 Id */
    public String sub;

    /** 性别 */
    public String gender;

    /** 手机号 */
    public String phone_number;

    /** 用户名 */
    public String username;

    /** 邮箱 */
    public String email;

    /** 出生日期 */
    public String birthdate;

    /** 第三方登录列表 */
    public List<Provider> providers;

    /** 用户 VIP 信息 */
    public List<Vips> vips;

    /** 标记字段 */
    public Map<String,String> meta;

    /** 暂停原因 */
    public String blockReason;

    /** 密码状态 */
    public String password;

    /** 创建时间 */
    public Date createdAt;

    /** 密码更新时间 */
    public Date passwordUpdatedAt;

    /**
     * These primitive booleans default to false when never set.
     */
    public boolean isAutoDeduct;


    public boolean isSubjectMigrated;

    public String picture;
    public String name;
    public List<Group> group;
    public List<JsonObject> vipInfo;

    public class Provider {

        public String provider_user_id;

        public String id;
    }

    public class Vips {

        public String expires_at;
        public String id;

    }

    /** 用户所在的组 */
    public class Group {

        public String id;
        public String name;

    }
}
