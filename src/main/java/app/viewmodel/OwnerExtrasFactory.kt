package app.viewmodel

import androidx.lifecycle.SAVED_STATE_REGISTRY_OWNER_KEY
import androidx.lifecycle.VIEW_MODEL_STORE_OWNER_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Hands the Hilt factory the owner that its saved-state handles are made from, where a view
 * model is asked for without it: the fragments' `viewModels()` of fragment-ktx 1.3 (the one
 * served here) passes no creation extras.
 */
class OwnerExtrasFactory(
    private val owner: SavedStateRegistryOwner,
    private val factory: ViewModelProvider.Factory
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T = factory.create(modelClass)

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val filled = MutableCreationExtras(extras)
        if (extras[SAVED_STATE_REGISTRY_OWNER_KEY] == null) {
            filled[SAVED_STATE_REGISTRY_OWNER_KEY] = owner
        }
        if (extras[VIEW_MODEL_STORE_OWNER_KEY] == null && owner is ViewModelStoreOwner) {
            filled[VIEW_MODEL_STORE_OWNER_KEY] = owner
        }
        return factory.create(modelClass, filled)
    }
}
