/*
 * Starts one coroutine per fragment observer in the receiving scope, so the observers run
 * concurrently and are all cancelled with that scope. The last two restart each time the view
 * lifecycle reaches RESUMED and stop when it drops below.
 */
package com.solvetia.mobile.transport

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.subscribeState(fragment: TransFragment) {
    // Each observer runs in its own coroutine, so one that suspends indefinitely does not block
    // the others.
    launch {
        fragment
            .observeState1()
    }
    launch {
        fragment
            .observeState2()
    }
    launch {
        fragment
            .observeState3()
    }
    launch {
        fragment
            .observeState4()
    }
    launch {
        fragment
            .observeState5()
    }
    launch {
        fragment
            .observeState6()
    }
    launch {
        fragment.viewLifecycleOwner.repeatOnLifecycle(
            Lifecycle.State.RESUMED
            ) {
            fragment
                .observeState7()
        }
    }
    launch {
        fragment.viewLifecycleOwner.repeatOnLifecycle(
            Lifecycle.State.RESUMED
            ) {
            // A new ButtonStateCollector is created on each resume, and it forwards every event to
            // the fragment's edit button.
            fragment
                .downloadViewModel
                .enableEditEvents
                .collect(ButtonStateCollector(fragment))
        }
    }

}
