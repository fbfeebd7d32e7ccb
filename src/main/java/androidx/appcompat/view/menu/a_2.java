package androidx.appcompat.view.menu;

import java.util.List;

/** The app's list lookup that a shrinker moved here: the item that many places before the end. */
public final class a_2 {
    private a_2() {
    }

    public static Object a(List<?> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }
}
