package app.medical;

import eg.p_2;
import eg.u_2;

@u_2(generateAdapter = false)
public enum DeviceType {

    /**
     * The name strings run from 0 to 15 in declaration order; renaming a constant does not change
     * its string.
     */
    @p_2(name = "0")
    OTHER,
    @p_2(name = "1")
    FETAL_MONITOR,
    @p_2(name = "2")
    LANVOTO,
    @p_2(name = "3")
    GARDAREX,
    @p_2(name = "4")
    ECG_HOLTER,
    @p_2(name = "5")
    JALVENOR,
    @p_2(name = "6")
    PULSEOXIMTER,
    @p_2(name = "7")
    URINO_STRIPES,
    @p_2(name = "8")
    Unknown8,
    @p_2(name = "9")
    Unknown9,
    @p_2(name = "10")
    Unknown10,
    @p_2(name = "11")
    Unknown11,
    @p_2(name = "12")
    Unknown12,
    @p_2(name = "13")
    Unknown13,
    @p_2(name = "14")
    Unknown14,
    @p_2(name = "15")
    Unknown15;
}
