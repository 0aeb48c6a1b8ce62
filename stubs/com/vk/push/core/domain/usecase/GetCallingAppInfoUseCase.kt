// Stand-in for the VK push SDK's com.vk.push.core.domain.usecase.GetCallingAppInfoUseCase (not served here); the
// code only builds it and passes it on.
package com.vk.push.core.domain.usecase

import com.vk.push.core.domain.repository.CallingAppRepository

class GetCallingAppInfoUseCase(val callingAppRepository: CallingAppRepository)
