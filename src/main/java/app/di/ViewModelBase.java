package app.di;

import app.hilt.ComponentInstance;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

/**
 * Base for ViewModelComponent. The listed interfaces determine the methods it must provide, such
 * as getHiltViewModelMap().
 */
public abstract class ViewModelBase implements HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.android.components.ViewModelComponent, ComponentInstance {
}
