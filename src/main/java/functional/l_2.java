package functional;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** A one-argument Kotlin lambda (kotlin.jvm.internal.Lambda of arity 1) under the shrinker's name. */
public abstract class l_2 extends Lambda<Object> implements Function1<Object, Object> {
    public l_2() {
        super(1);
    }
}
