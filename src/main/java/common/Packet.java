/*
 * Two public mutable fields; each packet starts with its own zero-filled byte array in data.
 */
package common;

import java.io.Serializable;

/**
 * One frame taken from the monitor's byte stream: its kind and its bytes (room for the longest
 * frame, 107 bytes).
 */
public final class Packet {
    public int type;
    public Serializable data = new byte[107];
}
