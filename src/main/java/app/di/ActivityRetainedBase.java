/*
 * Declares, as one abstract type, every activity-level injection contract the app's activities
 * depend on, together with Dagger Hilt's activity component and fragment-builder entry point.
 * AppComponent.ActivityComponent extends it. That subclass satisfies the injection methods with
 * empty bodies and supplies the view model factory provider and fragment component builder.
 */
package app.di;

import app.clipboard.ClipboardUrlActivityInjector;
import app.dialog3.DebugToolsInjector;
import app.dialog3.SettingFeedbackInjector;
import app.download.ui.DownloadActivityEntryPoint;
import app.focus.LoginActivityInjector;
import app.hilt.ComponentInstance;
import app.launch.inject.LaunchActivityInjector;
import app.trash.ui.RecycleBinActivityInjector;
import app.viewmodel.ViewModelFactories;

import app.settings.AboutActivityComponent;
import app.settings.SettingIndexActivityComponent;

import app.main.MainActivityInjectListener;
import app.main.MainAloneTabActivityInjectListener;

/**
 * Despite its name, this is the supertype of the per-activity component, not the retained one.
 * Adding an interface here forces AppComponent.ActivityComponent to implement its methods.
 */
public abstract class ActivityRetainedBase implements DebugToolsInjector, SettingFeedbackInjector, ClipboardUrlActivityInjector, LaunchActivityInjector, LoginActivityInjector, MainActivityInjectListener,MainAloneTabActivityInjectListener,AboutActivityComponent,SettingIndexActivityComponent, app.ui.listeners.ActivityInjector, DownloadActivityEntryPoint, app.inject2.ActivityInjector, RecycleBinActivityInjector, app.xpan.ui.ActivityInjector, ViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, dagger.hilt.android.components.ActivityComponent, ComponentInstance {
}
