/*
 * Injectable ViewModel that holds just a context.
 */
package com.solvetia.mobile.usercenter

import android.content.Context
import com.solvetia.mobile.base.viewmodel.BaseViewModel
import javax.inject.Inject

class UserCenterViewModel @Inject constructor(): BaseViewModel() {
    /**
     * Reading before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
}
