/*
 * Builds ViewModelProvider factories for activities and fragments from a Hilt component. Each
 * entry method resolves the owner's entry point and takes a ViewModelFactoryBuilder from it. It
 * then passes the owner's default arguments and an optional delegate to that builder, which wraps
 * a HiltViewModelFactory in an OwnerExtrasFactory.
 */
package app.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import app.di2.ComponentResolver;

import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

public final class ViewModelFactories {

    public static ViewModelProvider.Factory createForActivity(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        // Default arguments are the launching intent's extras, or null when the activity has no
        // intent.
        ViewModelFactoryBuilder factoryBuilder = ComponentResolver.resolveComponent(activity, ActivityEntryPoint.class).getFactoryProvider();
        Objects.requireNonNull(factoryBuilder);
        return factoryBuilder.create(activity, activity.getIntent() != null ? activity.getIntent().getExtras() : null, delegate);
    }

    public static ViewModelProvider.Factory createForFragment(Fragment fragment, ViewModelProvider.Factory delegate) {
        // Fragment arguments serve as the default arguments; they may be null.
        ViewModelFactoryBuilder factoryBuilder = ComponentResolver.resolveComponent(fragment, FragmentEntryPoint.class).getFactoryProvider();
        Objects.requireNonNull(factoryBuilder);
        return factoryBuilder.create(fragment, fragment.getArguments(), delegate);
    }

    /**
     * Entry points through which the resolver hands out the builder, one per owner kind.
     */
    public interface FragmentEntryPoint {
        ViewModelFactoryBuilder getFactoryProvider();
    }

    public interface ActivityEntryPoint {
        ViewModelFactoryBuilder getFactoryProvider();
    }

    public static final class ViewModelFactoryBuilder {
        public final Application application;
        /**
         * Keys that HiltViewModelFactory uses to tell which view models it builds itself; other
         * classes go to the delegate.
         */
        public final Set<String> viewModelKeys;
        public final ViewModelComponentBuilder factories;

        @Inject
        public ViewModelFactoryBuilder(Application application, Set<String> viewModelKeys, ViewModelComponentBuilder factories) {
            this.application = application;
            this.viewModelKeys = viewModelKeys;
            this.factories = factories;
        }

        public final ViewModelProvider.Factory create(SavedStateRegistryOwner owner, @Nullable Bundle defaultArgs,
                @Nullable ViewModelProvider.Factory delegate) {
            // With no delegate, a SavedStateViewModelFactory over the same owner and arguments
            // handles the view models Hilt does not build.
            if (delegate == null) {
                delegate = new SavedStateViewModelFactory(this.application, owner, defaultArgs);
            }
            return new OwnerExtrasFactory(owner,
                    new HiltViewModelFactory(owner, defaultArgs, this.viewModelKeys, delegate, this.factories));
        }
    }
}
