package domain;

import java.util.HashSet;
import java.util.Set;

/**
 * Host name helpers for the ad filter.
 */
public final class DomainUtils {
    private DomainUtils() {
    }

    /**
     * The domains that contain host, whose rules apply to it as well: for "a.b.example.com" they
     * are "b.example.com" and "example.com". A bare top-level domain is not one of them.
     */
    public static Set<String> getRelatedDomains(String host) {
        HashSet<String> domains = new HashSet<>();
        if (host == null) {
            return domains;
        }
        String rest = host;
        int dot;
        while ((dot = rest.indexOf('.')) >= 0) {
            rest = rest.substring(dot + 1);
            if (rest.indexOf('.') > 0) {
                domains.add(rest);
            }
        }
        return domains;
    }
}
