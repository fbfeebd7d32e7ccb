/*
 * Keeps listeners in a CopyOnWriteArrayList, so they can be iterated while others are added or
 * removed. The flag is stored as type, but every value builds the same list, and add and remove
 * act the same for each type.
 */
package app.overlay;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerSet<T>  {
    public final CopyOnWriteArrayList<T> listeners;
    public final int type;
    public ListenerSet(int flag) {
        type = flag;
        if (flag == 1) {
             listeners = new CopyOnWriteArrayList();
        } else {
             listeners = new CopyOnWriteArrayList();
        }
    }


    /**
     * Unchecked cast; a listener equal to one already present is not added again.
     */
    public void addListener(Object listener) {
        T t = (T) listener;
        switch (type) {
            case 0:

                if (!listeners.contains(t)) {
                     listeners.add(t);
                }
                break;
            default:
                // List check: avoid duplicates
                if (!listeners.contains(t)) {
                    listeners.add(t);
                }
                break;
        }
    }

    public void removeListener(Object listener) {
        switch (type) {
            case 0:
                listeners.remove(listener);
                break;
            default:
                listeners.remove(listener);
                break;
        }
    }



}
