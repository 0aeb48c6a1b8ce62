// Stand-in for the VK push SDK's remote config RetrievalStatus (not served here): how a config download ended.
package com.vk.push.core.remote.config.omicron.retriever

enum class RetrievalStatus { SUCCESS, NOT_MODIFIED, FAIL }
