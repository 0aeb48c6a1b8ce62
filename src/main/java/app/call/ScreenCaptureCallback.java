/*
 * Media projection callback that overrides nothing, so every event keeps the base class behaviour.
 */
package app.call;

import android.media.projection.MediaProjection;

public final class ScreenCaptureCallback extends MediaProjection.Callback {
}
