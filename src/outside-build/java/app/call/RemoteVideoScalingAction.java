/*
 * Coroutine block that sets the remote video renderer's scaling type. The same value is passed for
 * both orientation cases, so the picture scales the same way whether or not its orientation
 * matches the layout. As in the local variant, create copies the captured renderer and scaling
 * type onto a new continuation, and invoke builds that copy and runs it at once. invokeSuspend
 * completes in a single step without suspending.
 */
package app.call;

import kotlinx.coroutines.CoroutineScope;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

import app.ble.LazyUtils;
import common.KotlinUnit;
import coroutine.DebugInfo;
import coroutine.SuspendBlock;
import functions.BinaryAction;
import suspending.Resumable;

@DebugInfo(c = "ru.taltevik.janus.ui.VideoRoomScreenKt$RemoteVideo$2$1$1", f = "VideoRoomScreen.kt", l = {}, m = "invokeSuspend")
public final class RemoteVideoScalingAction extends SuspendBlock implements BinaryAction {
    public final SurfaceViewRenderer $renderer;
    public final RendererCommon.ScalingType $scalingType;

    public RemoteVideoScalingAction(SurfaceViewRenderer surfaceViewRenderer, RendererCommon.ScalingType scalingType, Resumable<? super RemoteVideoScalingAction> continuation) {
        // The 2 is the block's arity: a coroutine scope plus a continuation.
        super(2, (Resumable) continuation);
        this.$renderer = surfaceViewRenderer;
        this.$scalingType = scalingType;
    }

    @Override
    public final Resumable<KotlinUnit> create(Object obj, Resumable<?> continuation) {
        return (Resumable<KotlinUnit>) (Resumable) new RemoteVideoScalingAction(this.$renderer, this.$scalingType, (Resumable) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope, or the cast throws. It is not read
        // afterwards.
        return ((RemoteVideoScalingAction) (Object) create((CoroutineScope) obj, (Resumable) obj2)).invokeSuspend(KotlinUnit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        LazyUtils.checkResult(obj);
        SurfaceViewRenderer surfaceViewRenderer = this.$renderer;
        RendererCommon.ScalingType scalingType = this.$scalingType;
        // Same scaling for matching and mismatching orientation.
        surfaceViewRenderer.setScalingType(scalingType, scalingType);
        return KotlinUnit.INSTANCE;
    }
}
