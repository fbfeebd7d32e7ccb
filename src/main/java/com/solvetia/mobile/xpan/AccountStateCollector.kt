/*
 * Renders each account UI state onto the fragment's header: the avatar is loaded circle-cropped
 * and the VIP icon follows isVip. It keeps no state and reads the fragment binding on every
 * emission.
 */
package com.solvetia.mobile.xpan

import app.ui.state.AccountUiState
import com.solvetia.mobile.R
import core.ImageLoader
import kotlinx.coroutines.flow.FlowCollector
import app.util.AppLogger

/**
 * 账号 UI 状态收集器
 */
class AccountStateCollector(
    private val fragment: com.solvetia.mobile.xpan.XPanFragment
) : FlowCollector<AccountUiState> {

    override suspend fun emit(value: AccountUiState) {
        val accountUiState = value
            AppLogger.d("XPanFragment", "accountUiState:$accountUiState")
            // The default avatar serves as both placeholder and error image, so a failed load
            // still shows it.
            ImageLoader.with(
                fragment.getBinding().rootView.avatarImage
            )
                .load(accountUiState.avatarUrl)
                .circleCrop()
                .placeholder(R.drawable.user_center_default_avatar)
                .error(R.drawable.user_center_default_avatar)
                .into(
                    fragment.getBinding().rootView.avatarImage
                )
            fragment.getBinding().rootView.vipIcon.setImageResource(
                if (accountUiState.isVip) R.drawable.ic_vip else R.drawable.ic_not_vip
            )
    }
}
