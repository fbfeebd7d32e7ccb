/*
 * Base fragment whose subclass supplies a view binding through inflateBinding; onCreateView stores
 * it and returns its root. applyPendingState hands a state bundle to onRestoreState at once if the
 * fragment is resumed. Otherwise it holds the bundle until the next onResume.
 */
package com.solvetia.mobile.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.wellenix.uikit.fragment.BaseFrameworkFragment

abstract class BaseFragment: BaseFrameworkFragment() {
    /**
     * lateinit: reading it before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ViewBinding

     fun requireBinding() = binding!!

    abstract fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding

    private var pendingState : Bundle? = null
    open fun onRestoreState(state: Bundle) {
    }

    var logName: String = ""
    /**
     * A null state clears any held bundle; a second call before resuming replaces the first
     * bundle.
     */
    fun applyPendingState(state: Bundle?) {
        pendingState = state
        if (isResumed && state  != null) {
            onRestoreState(state)
            pendingState = null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(inflater, container, savedInstanceState)
        return requireBinding().root
    }



    override fun onResume() {
        super.onResume()
        // Delivers the held bundle once, then clears it so a later resume does not restore it
        // again.
        if (pendingState != null) {
            onRestoreState(pendingState!!)
            pendingState = null
        }

        // Crashlytics breadcrumb; hashCode separates instances of the same fragment class.
        FirebaseCrashlytics.getInstance()
            .log("onResume:${javaClass.simpleName},${hashCode()}")
    }
}
