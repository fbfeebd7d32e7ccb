package app.builders;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Builds the ViewModelComponent of one view model; Hilt's HiltViewModelFactory asks for it.
 */
public interface ViewModelBuilder extends ViewModelComponentBuilder {
}
