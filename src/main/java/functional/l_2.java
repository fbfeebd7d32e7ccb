package functional;

import kotlin.jvm.internal.Lambda;

/** A one-argument lambda (a Kotlin Lambda of arity 1) under the shrinker's name. */
public abstract class l_2 extends Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {
    public l_2() {
        super(1);
    }
}
