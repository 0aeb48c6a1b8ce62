package ru.lordavel.lanrovex.data.network

import eg.p_2
import eg.u_2

/**
 * Both properties default to null, so an empty JSON object gives a tag with null id and null
 * title.
 */
@u_2(generateAdapter = true)
data class ProtocolResponseTag(
    @p_2(name = "id")
    val id: Long? = null,
    @p_2(name = "title")
    val title: String? = null,
)
