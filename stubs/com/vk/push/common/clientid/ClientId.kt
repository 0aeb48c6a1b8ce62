// Stand-in for the VK push SDK's com.vk.push.common.clientid.ClientId (not served here): an id of the client
// with the kind of id it is.
package com.vk.push.common.clientid

data class ClientId(val clientIdValue: String, val clientIdType: String)
