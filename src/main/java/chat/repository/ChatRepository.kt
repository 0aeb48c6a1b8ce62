package chat.repository

/** The chat repository of a consultation; the continuations of this package run through it. */
typealias ChatRepository = ChatFileUploader
