// Stand-in for the VK push SDK's com.vk.push.core.network.exception types (not served here): a failed push
// server request, by HTTP status or by the error the server's body gave.
package com.vk.push.core.network.exception

open class VkpnsRequestException(message: String, val httpStatusCode: Int) : Exception(message)

class VkpnsRequestWithErrorBodyException(message: String, val errorCode: Int) : Exception(message)
