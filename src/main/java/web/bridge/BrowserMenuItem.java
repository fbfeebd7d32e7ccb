package web.bridge;

import java.util.Objects;

/**
 * A menu command that a page registers for its domain: id names it within the domain, text is its
 * label and callback is the script or callback name run when it is chosen. Two items are equal
 * when domain and id are, so registering an id again replaces the earlier item.
 */
public class BrowserMenuItem {
    public final String domain;
    public final String id;
    public final String text;
    public final String callback;

    public BrowserMenuItem(String domain, String id, String text, String callback) {
        this.domain = domain;
        this.id = id;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BrowserMenuItem)) {
            return false;
        }
        BrowserMenuItem other = (BrowserMenuItem) o;
        return Objects.equals(domain, other.domain) && Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(domain, id);
    }
}
