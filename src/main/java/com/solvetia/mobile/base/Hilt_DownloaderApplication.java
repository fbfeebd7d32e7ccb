/*
 * Builds the application's dependency graph and injects the application before normal startup. The
 * component manager holds a supplier that creates an AppComponent around an ApplicationModule
 * wrapping this instance. component() returns whatever the manager has generated, and onCreate
 * casts that to AppInjector to fill the DownloaderApplication subclass.
 */
package com.solvetia.mobile.base;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import app.di.AppComponent;
import app.di.AppInjector;
import app.hilt.ComponentProvider;
import app.modules.ApplicationModule;

public abstract class Hilt_DownloaderApplication
  extends Application
  implements ComponentProvider
{
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return new AppComponent(new ApplicationModule(Hilt_DownloaderApplication.this));
    }
  });
  
  @Override
  public final Object component()
  {
    return componentManager.generatedComponent();
  }
  
  @Override
  @CallSuper
  public void onCreate()
  {
    ((AppInjector)component()).injectApplication((DownloaderApplication)this);
    super.onCreate();
  }
}
