/*
 * Flips between cameras, forcing the camera on and screen sharing off, then installs a matching
 * capturer.
 */
package app.call

internal val toggleVideoAction: VideoRoomFragment.() -> Unit = {
    screenSharing.value = false
    cameraEnabled.value = true
    frontCameraSelected.value = !frontCameraSelected.value
    setVideoCapturer(createCameraCapturer(isCamera = frontCameraSelected.value), this)
}
