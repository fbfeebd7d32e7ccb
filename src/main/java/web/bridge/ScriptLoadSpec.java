/*
 * Pairs a load mode with script strings; the varargs are copied into a new ArrayList, so the list
 * can grow and is independent of the caller's array.
 */
package web.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScriptLoadSpec {
    public final int loadMode;
    public final List<String> scripts;

    public ScriptLoadSpec(int loadMode, String... scripts) {
        this.loadMode = loadMode;
        this.scripts = new ArrayList<>(Arrays.asList(scripts));
    }

    @Override
    public String toString() {
        return "XScript{" +
                "mLoadMode=" + loadMode +
                ", mScripts=" + scripts +
                '}';
    }
}
