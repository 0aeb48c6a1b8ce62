package account

import app.model4.Profile
import helpers.UrlHelper

/**
 * AccountViewModel.onStart's collector of the active profile (was the decompiled suspend lambda
 * AccountViewModel$onStart$2).
 */
internal fun AccountViewModel.onStartCollect(it: Profile) {
    // Entry order is fixed: support chat URL, API endpoint, file endpoint, access
    // token, refresh token. Reordering shifts each value's index in pendingItems.
    pendingItems.value = listOf(
        UrlHelper(endpointManager).buildUrl("/support_chat?userId=" + it.profileId),
        endpointManager.current().api + "/",
        endpointManager.current().files + "/",
        authDataSource.accessToken,
        authDataSource.refreshToken,
    )
}
