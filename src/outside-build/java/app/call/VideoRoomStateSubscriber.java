/*
 * Coroutine block that reacts to one CallEvent on behalf of a video room view model. create makes
 * a fresh copy and stores the incoming event in its state field. invoke builds that copy and runs
 * it immediately. invokeSuspend switches on the event's ordinal, so only the first declared
 * CallEvent constant sends a unit signal through the view model's cameraToggledEvent, and every
 * other event returns unit with no effect.
 */
package app.call;

import app.ble.LazyUtils;
import common.KotlinUnit;
import coroutine.DebugInfo;
import coroutine.SuspendBlock;
import functions.BinaryAction;
import signaling.CallEvent;
import suspending.Resumable;

@DebugInfo(c = "ru.taltevik.janus.ui.VideoRoomViewModel$onStart$2", f = "VideoRoomViewModel.kt", l = {}, m = "invokeSuspend")
public final class VideoRoomStateSubscriber extends SuspendBlock implements BinaryAction {
    // Holds the event passed to create. It is cast back to CallEvent when the block runs, so
    // anything else stored here fails that cast.
    public Object state;
    public final VideoRoomViewModel viewModel;

    public VideoRoomStateSubscriber(VideoRoomViewModel videoRoomViewModel, Resumable<? super VideoRoomStateSubscriber> continuation) {
        super(2, (Resumable) continuation);
        this.viewModel = videoRoomViewModel;
    }

    @Override
    public final Resumable<KotlinUnit> create(Object obj, Resumable<?> continuation) {
        VideoRoomStateSubscriber videoRoomStateSubscriber = new VideoRoomStateSubscriber(this.viewModel, (Resumable) continuation);
        videoRoomStateSubscriber.state = obj;
        return (Resumable<KotlinUnit>) (Resumable) videoRoomStateSubscriber;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VideoRoomStateSubscriber) (Object) create((CallEvent) obj, (Resumable) obj2)).invokeSuspend(KotlinUnit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        LazyUtils.checkResult(obj);
        // Ordinal 0 is whichever CallEvent constant is declared first. Reordering that enum
        // changes which event triggers the signal.
        switch (((CallEvent) this.state).ordinal()) {
            case 0:
                this.viewModel.cameraToggledEvent.send(KotlinUnit.INSTANCE);
                break;
        }
        return KotlinUnit.INSTANCE;
    }
}
