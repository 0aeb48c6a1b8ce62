/*
 * Lists the four right-angle video rotations with their degree values, and marks the 90 and 270
 * rotations as transposed.
 */
package app.call;

public enum VideoRotation {
    /**
     * ROTATION_0 stores 360 degrees, not 0.
     */
    ROTATION_0(false, 360),
    ROTATION_90(true, 90),
    ROTATION_180(false, 180),
    ROTATION_270(true, 270);

    public final int degrees;
    public final boolean transposed;

    VideoRotation(boolean transposed, int degrees) {
        this.transposed = transposed;
        this.degrees = degrees;
    }
}
