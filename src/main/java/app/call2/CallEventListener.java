/*
 * Callback contract that hands an implementer a CallService and, in a separate call, a
 * VideoRoomFragment.
 */
package app.call2;

import app.call.VideoRoomFragment;

import ru.taltevik.janus.services.CallService;

public interface CallEventListener {
    void onCallService(CallService callService);

    void onEvent(VideoRoomFragment callFragment);
}
