package androidx.appcompat.view.menu;

import java.util.List;

/** The app's list lookup that a shrinker moved here: the item that many places before the end. */
public final class ListFromEnd {
    private ListFromEnd() {
    }

    public static Object get(List<?> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }
}
