/*
 * Orders XFile objects by name with String.compareTo, which is case-sensitive; the constructor
 * argument is ignored.
 */
package app.player.controller;

import com.wellenix.xpan.bean.XFile;

import java.util.Comparator;

public class XFileComparator implements Comparator {
    public XFileComparator(PlaylistLoadCallback playlistLoadCallback) {}

    @Override
    public int compare(Object obj, Object obj2) {
        return ((XFile) obj).getName().compareTo(((XFile) obj2).getName());
    }
}
