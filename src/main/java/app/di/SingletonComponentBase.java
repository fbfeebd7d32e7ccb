/*
 * Root component contract: application injection plus the builder for activity-retained
 * components.
 */
package app.di;

import app.hilt.ComponentInstance;

import javax.inject.Singleton;

@Singleton
public abstract class SingletonComponentBase implements AppInjector, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ComponentInstance {
}
