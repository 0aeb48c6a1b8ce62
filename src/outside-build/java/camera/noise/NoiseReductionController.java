/*
 * Camera setting that chooses a noise reduction mode and writes it into capture requests. The
 * constructor sets fast as the default and builds a map from each mode to its integer request
 * value. setValue replaces the chosen mode. updateBuilder puts the mapped value on the request
 * builder only when the camera reports at least one noise reduction mode.
 */
package camera.noise;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;

import java.util.HashMap;

import camerafeatures.CameraSetting;
import cameraplugin.CameraSpecs;
import cameraplugin.SdkVersion;

public final class NoiseReductionController extends CameraSetting<NoiseReductionMode> {
    /**
     * The values follow the Camera2 noise reduction constants: off 0, fast 1, high quality 2,
     * minimal 3, zero shutter lag 4.
     */
    public final HashMap<NoiseReductionMode, Integer> modeToValue;
    private NoiseReductionMode currentSetting;

    public NoiseReductionController(CameraSpecs fullCharacteristics) {
        super(fullCharacteristics);
        NoiseReductionMode noiseReductionMode;
        noiseReductionMode = NoiseReductionMode.fast;
        this.currentSetting = noiseReductionMode;
        HashMap<NoiseReductionMode, Integer> hashMap = new HashMap<>();
        this.modeToValue = hashMap;
        hashMap.put(NoiseReductionMode.off, 0);
        hashMap.put(noiseReductionMode, 1);
        hashMap.put(NoiseReductionMode.highQuality, 2);
        boolean z = true;
        if (SdkVersion.current < 23) {
            z = false;
        }
        // The minimal and zero-shutter-lag modes are only mapped from version 23 on.
        if (z) {
            hashMap.put(NoiseReductionMode.minimal, 3);
            hashMap.put(NoiseReductionMode.zeroShutterLag, 4);
        }
    }

    /**
     * Takes effect only on the next updateBuilder call; requests already built keep their earlier
     * value.
     */
    public final void setValue(NoiseReductionMode value) {
        this.currentSetting = value;
    }

    @Override
    public final void updateBuilder(CaptureRequest.Builder request) {
        boolean z2 = true;
        // A null or empty array leaves z2 true. For example, a camera reporting [0, 1] gets the
        // default fast mode's value, 1.
        int[] iArr = (int[]) ((CameraSpecs) this.cameraProperties).characteristics.get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
        if (iArr != null && iArr.length > 0) {
            z2 = false;
        }
        // Cameras without any noise reduction modes are left untouched.
        if (z2) {
            return;
        }
        // Whenever at least one mode is listed, the selected mode (fast until set) is requested.
        request.set(CaptureRequest.NOISE_REDUCTION_MODE, this.modeToValue.get(this.currentSetting));
    }
}
