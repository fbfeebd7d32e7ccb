package com.solvetia.mobile.transport.zenvadex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.wellenix.uikit.fragment.BaseFrameworkFragment

/**
 * Base of the transport tab's cloud-add list: inflates the subclass's binding into viewBinding
 * (the subclass keeps its own typed `binding`), and hands saved state to onRestoreState once the
 * fragment is resumed.
 */
abstract class BaseTransportFragment : BaseFrameworkFragment() {

    lateinit var viewBinding: ViewBinding

    abstract fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding

    private var pendingState: Bundle? = null

    open fun onRestoreState(savedInstanceState: Bundle) {
    }

    /** Applied at once if resumed, otherwise on the next onResume. */
    fun applyPendingState(state: Bundle?) {
        pendingState = state
        if (isResumed && state != null) {
            onRestoreState(state)
            pendingState = null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = inflateBinding(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        pendingState?.let {
            pendingState = null
            onRestoreState(it)
        }
    }
}
