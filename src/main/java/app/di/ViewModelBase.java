package app.di;

import app.hilt.ComponentInstance;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

/**
 * Base for ViewModelComponent. The listed interfaces determine the methods it must provide, such
 * as a().
 */
public abstract class ViewModelBase implements HiltViewModelFactory.b_2, ComponentInstance {
}
