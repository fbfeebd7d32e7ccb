package app.wrap;

/** Something that carries a player surface's setup. */
public interface Holder {
}
