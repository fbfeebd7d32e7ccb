package functional;

import kotlin.jvm.internal.Lambda;

/**
 * A one-argument lambda (a Kotlin Lambda of arity 1) under the shrinker's name: as a compiled
 * Kotlin lambda it is Kotlin's Function1, and the app's own Function1 as well.
 */
public abstract class l_2 extends Lambda<Object> implements Function1<Object, Object>,
        kotlin.jvm.functions.Function1<Object, Object> {
    public l_2() {
        super(1);
    }
}
