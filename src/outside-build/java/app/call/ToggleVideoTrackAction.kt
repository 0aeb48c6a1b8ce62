/*
 * Reinstalls a capturer for the selected camera, stops screen recording, then toggles the camera
 * track.
 */
package app.call

internal val toggleVideoTrackAction: VideoRoomFragment.() -> Unit = {
    setVideoCapturer(createCameraCapturer(isCamera = frontCameraSelected.value), this)

    if (screenSharing.value) {
        screenSharing.value = false
        stopScreenRecording()
    }
    if (this::videoTrack.isInitialized) {
        cameraEnabled.value = !cameraEnabled.value
        videoTrack?.setEnabled(cameraEnabled.value)
    }
}
