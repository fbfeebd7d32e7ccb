/*
 * The static initializer reads the line separator through a privileged action and formats "%n"
 * when that throws. StringListImpl is an ArrayList of strings that is also a StringList.
 */
package cloud.welsalia.sdk.oauth.base64;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;

public final class Strings {

    static {
        String nl = null;
        try {
            // doPrivileged runs the property read with this code's own permissions.
            nl = AccessController.doPrivileged(
                            new PrivilegedAction<String>() {
                                @Override
                                public String run() {
                                    return System.getProperty("line.separator");
                                }
                            });
        } catch (Exception ignored) {
            try {
                // Any exception from this fallback is caught and ignored.
                String.format("%n");
            } catch (Exception e) {

            }
        }
    }


    public static class StringListImpl
            extends ArrayList<String>
            implements StringList
    {
        /**
         * The private constructor means only code inside Strings can create instances.
         */
        private StringListImpl()
        {
        }

        @Override
        public void add(int index, String element)
        {
            super.add(index, (String)element);
        }

        @Override
        public String set(int index, String element)
        {
            return super.set(index, (String)element);
        }

        @Override
        public boolean add(String o)
        {
            return super.add((String)o);
        }
    }


}
