package app.collect;

import java.util.LinkedHashMap;

/**
 * Holds the map that a component fills, sized for the number of entries it will take.
 */
public final class MapBuilder {
    public final Object map;

    public MapBuilder(int size) {
        this.map = new LinkedHashMap<>(size < 3 ? size + 1 : (int) (size / 0.75f + 1.0f));
    }
}
