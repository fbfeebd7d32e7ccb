package com.solvetia.mobile.base;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.d_2;
import dagger.hilt.android.internal.managers.e_2;

import app.di.AppInjector;
import app.hilt.ComponentProvider;

public abstract class Hilt_DownloaderApplication
  extends Application
  implements ComponentProvider
{
  public final d_2 componentManager = new d_2(new e_2() {});
  
  @Override
  public final Object component()
  {
    return componentManager.Q();
  }
  
  @Override
  @CallSuper
  public void onCreate()
  {
    ((AppInjector)component()).injectApplication((DownloaderApplication)this);
    // Injection runs before super.onCreate(). Subclasses must call this method so their injected
    // fields are set before they are used.
    super.onCreate();
  }
}
