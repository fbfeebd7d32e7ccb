package redirect;

/**
 * The banner about redirected collected websites: its state and how many sites it counts.
 */
public class RedirectInfo {
    public int state;
    public int count;
}
