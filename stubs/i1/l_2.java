// Stand-in for the Facebook SDK (login): it signs no one in by itself. Its login screen is not
// here: a login starts an activity that nothing on this machine answers.
package i1;

/** The SDK's settings. */
public final class l_2 {
    private l_2() {
    }

    /** The application id: none is set here. */
    public static String c() {
        return null;
    }
}
