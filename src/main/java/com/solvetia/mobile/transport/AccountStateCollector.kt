/*
 * Renders each emitted account state into the fragment's title bar. The avatar is loaded from the
 * state's URL with a circular crop, and the VIP icon is switched between two drawables by the
 * state's VIP flag.
 */
package com.solvetia.mobile.transport

import core.ImageLoader
import app.ui.state.AccountUiState
import app.util.AppLogger
import com.solvetia.mobile.R
import kotlinx.coroutines.flow.FlowCollector

class AccountStateCollector(private val transFragment: TransFragment) :
    FlowCollector<AccountUiState> {
    override suspend fun emit(value: AccountUiState) {
        val accountUiState = value
        AppLogger.d("TransFragment", "accountUiState:$accountUiState")
        // The same default avatar drawable is given as both the placeholder and the error image.
        ImageLoader.with(transFragment.binding().titleBar.avatarIcon)
            .load(accountUiState.avatarUrl)
            .circleCrop()
            .placeholder(R.drawable.user_center_default_avatar)
            .error(R.drawable.user_center_default_avatar)
            .into(transFragment.binding().titleBar.avatarIcon)

        transFragment.binding().titleBar.vipIcon.setImageResource(if (accountUiState.isVip) R.drawable.ic_vip else R.drawable.ic_not_vip)

    }
}
