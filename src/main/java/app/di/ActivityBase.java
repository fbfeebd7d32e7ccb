package app.di;

import app.components.RetainedComponent;
import app.hilt.ComponentInstance;

/**
 * Base for ActivityRetainedComponent. The listed interfaces fix which methods it must provide,
 * including the a() and b() overrides.
 */
public abstract class ActivityBase implements RetainedComponent, dagger.hilt.android.internal.managers.a_2.a_3, dagger.hilt.android.internal.managers.c_2.c_3, dagger.hilt.android.components.ActivityRetainedComponent, ComponentInstance {
}
