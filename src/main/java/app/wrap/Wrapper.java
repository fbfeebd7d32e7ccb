/*
 * Holder that carries one fixed PlayerSurface plus a mutable scale value.
 */
package app.wrap;

import render.PlayerSurface;

@SuppressWarnings("unused")
public class Wrapper implements Holder {
    public final PlayerSurface payload;
    public float scale;

    public Wrapper(PlayerSurface payload) {
        this.payload = payload;
    }
}
