/*
 * Mutable holder; the battery level is statusBits & 0x0F, so 0x2B gives 11.
 */
package framing;

/**
 * One reading frame of the fetal monitor: first and second heart rate, toco and the status bits
 * (battery level in the low four bits).
 */
public final class Reading {
    public int primaryValue;
    public int secondaryValue;
    public int signedValue;
    public byte statusBits;
}
