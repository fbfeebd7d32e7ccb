/*
 * Base for Diffie-Hellman keys bound to a DhParameters domain, adding that domain to DhKeyBase's
 * validated flag. Equality treats two null domains as equal and otherwise defers to
 * DhParameters.equals. DhPublicKey and DhValueKey combine their own values with these two methods.
 */
package app.crypto.dh;

public class DhDomainKey extends DhKeyBase {
    public DhParameters domain;

    public DhDomainKey(boolean validated, DhParameters dhDomainParameters) {
        super(validated);
        this.domain = dhDomainParameters;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DhDomainKey)) {
            return false;
        }
        DhDomainKey dhDomainKey = (DhDomainKey) obj;
        DhParameters dhDomainParameters = this.domain;
        if (dhDomainParameters == null) {
            return dhDomainKey.domain == null;
        }
        return dhDomainParameters.equals(dhDomainKey.domain);
    }

    @Override
    public int hashCode() {
        // The flag contributes 1 when unvalidated and 0 when validated, and this is XORed with the
        // domain's hash; a null domain leaves just that bit.
        int hash = !this.validated ? 1 : 0;
        DhParameters dhDomainParameters = this.domain;
        if (dhDomainParameters != null) {
            return hash ^ dhDomainParameters.hashCode();
        }
        return hash;
    }
}
