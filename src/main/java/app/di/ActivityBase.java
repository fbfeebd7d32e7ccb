package app.di;

import dagger.hilt.internal.GeneratedComponent;
import app.hilt.ComponentInstance;

/**
 * Base for ActivityRetainedComponent. The listed interfaces fix which methods it must provide,
 * including the a() and b() overrides.
 */
public abstract class ActivityBase implements GeneratedComponent, dagger.hilt.android.internal.managers.a_2.a_3, dagger.hilt.android.internal.managers.c_2.c_3, dagger.hilt.android.components.ActivityRetainedComponent, ComponentInstance {
}
