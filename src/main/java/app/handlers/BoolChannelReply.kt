package app.handlers

import androidx.appcompat.widget.p_2

import channels.ChannelError

import listeners.ListenerList

import media.MediaUpdate

import messaging.MessageChannel

class BoolChannelReply(
    val kind: Int,
    val callback: Any,
    val channelName: Any
): ListenerList.Event, MessageChannel.Reply {

    /**
     * An error list has code, message and details. A single-element list must hold a non-null
     * Boolean; a null value fails as "null-error" instead of succeeding.
     */
    override fun reply(result: Any?) {
        val onResult = callback as (Result<Boolean>) -> Unit
        val name = channelName as String

        if (result is List<*>) {
            if (result.size > 1) {
                onResult(Result.failure(ChannelError(
                    result[0] as String,
                    result[1] as String,
                    result[2] as String?
                )))
            } else {
                if (result[0] == null) {
                    onResult(Result.failure(ChannelError(
                        "null-error",
                        "Flutter api returned null value for non-null return value.",
                        ""
                    )))
                } else {
                    val out = result[0] as Boolean
                    onResult(Result.success(out))
                }
            }
        } else {
            onResult(Result.failure(p_2.i(name)))
        }
    }

    /**
     * Only kind 0 forwards the update to the listener. Other kinds only cast result.
     */
    override fun invoke(result: Any) {
        when(kind){
            0 -> {
                val update = channelName as MediaUpdate
                result as PlaybackListener
                result.onUpdate(update)
                val value = update.value
                return
            }
            1 -> {
                result as PlaybackListener
                return
            }
            2 -> {
                result as PlaybackListener
                return
            }
            else -> { result as PlaybackListener
                return
            }
        }
    }
}
