/*
 * A Gson TypeToken that captures List<WebsiteInfo2> for fromJson in BookmarkApi; the constructor
 * argument is ignored.
 */
package website.collection;

import com.google.gson.reflect.TypeToken;
import com.solvetia.mobile.search.website.bean.WebsiteInfo2;

import java.util.List;

import oauth.OAuthClient;

public class WebsiteInfoListType extends TypeToken<List<WebsiteInfo2>> {
        public WebsiteInfoListType(OAuthClient.ErrorCallback callback) {
        }
    }
