package animation.matrix;

/** Hears about the animations of a player surface. */
public interface AnimationHost {
}
