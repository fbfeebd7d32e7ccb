package domain;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

/** The ad filter applies a domain's rules to its subdomains. */
public class DomainUtilsTest {

    @Test
    public void relatedDomainsAreTheParentsBelowTheTopLevel() {
        assertEquals(new HashSet<>(Arrays.asList("b.example.com", "example.com")),
                DomainUtils.getRelatedDomains("a.b.example.com"));
        assertEquals(Collections.emptySet(), DomainUtils.getRelatedDomains("example.com"));
        assertEquals(Collections.emptySet(), DomainUtils.getRelatedDomains(null));
    }
}
