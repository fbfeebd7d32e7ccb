/*
 * An empty view model with an injectable constructor that adds nothing to BaseViewModel.
 */
package com.solvetia.mobile.transport

import com.solvetia.mobile.base.viewmodel.BaseViewModel
import javax.inject.Inject

class TransViewModel @Inject constructor() : BaseViewModel() {
}
