// Stand-in for the VK push SDK's com.vk.push.core.domain.repository types (not served here); the code only
// passes them on.
package com.vk.push.core.domain.repository

interface CallingAppRepository

interface PackagesRepository
