/*
 * Coroutine block that applies a chosen scaling type to the local video renderer. create makes a
 * fresh copy that carries the same renderer and scaling type but a new continuation. invoke
 * creates that copy and runs it right away with the unit value. invokeSuspend finishes in one
 * step, so the block does not suspend and returns the unit instance once the renderer is updated.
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

@DebugInfo(c = "ru.taltevik.janus.ui.VideoRoomScreenKt$LocalVideo$2$1$1", f = "VideoRoomScreen.kt", l = {}, m = "invokeSuspend")
public final class LocalVideoScalingAction extends SuspendBlock implements BinaryAction {
    public final SurfaceViewRenderer $renderer;
    public final RendererCommon.ScalingType $scalingType;

    public LocalVideoScalingAction(SurfaceViewRenderer surfaceViewRenderer, RendererCommon.ScalingType scalingType, Resumable<? super LocalVideoScalingAction> continuation) {
        // The 2 is the block's arity, matching the two arguments that invoke receives: a scope and
        // a continuation.
        super(2, (Resumable) continuation);
        this.$renderer = surfaceViewRenderer;
        this.$scalingType = scalingType;
    }

    @Override
    public final Resumable<KotlinUnit> create(Object obj, Resumable<?> continuation) {
        return (Resumable<KotlinUnit>) (Resumable) new LocalVideoScalingAction(this.$renderer, this.$scalingType, (Resumable) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope, or the cast throws. Its value is not kept,
        // and the new block acts only on the renderer and scaling type captured at construction.
        return ((LocalVideoScalingAction) (Object) create((CoroutineScope) obj, (Resumable) obj2)).invokeSuspend(KotlinUnit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        LazyUtils.checkResult(obj);
        this.$renderer.setScalingType(this.$scalingType);
        return KotlinUnit.INSTANCE;
    }
}
