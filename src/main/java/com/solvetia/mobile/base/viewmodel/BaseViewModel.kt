package com.solvetia.mobile.base.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Base of the app's view models, which AppComponent's ViewModelComponent hands out.
 */
open class BaseViewModel : ViewModel()
