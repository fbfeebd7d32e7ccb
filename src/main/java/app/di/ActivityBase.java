package app.di;

import dagger.hilt.internal.GeneratedComponent;
import app.hilt.ComponentInstance;

/**
 * Base for ActivityRetainedComponent. The listed interfaces fix which methods it must provide,
 * including activityComponentBuilder() and getActivityRetainedLifecycle().
 */
public abstract class ActivityBase implements GeneratedComponent, dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, dagger.hilt.android.components.ActivityRetainedComponent, ComponentInstance {
}
