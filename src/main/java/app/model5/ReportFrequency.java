package app.model5;

import serialization.EnumValue;
import serialization.Generate;

/**
 * Wire names are the numbers 0 to 8 in declaration order; a new constant needs the next unused
 * number.
 */
@Generate(generateAdapter = false)
public enum ReportFrequency {
    @EnumValue(name = "0")
    Daily,
    @EnumValue(name = "1")
    Weekly,
    @EnumValue(name = "2")
    Monthly,
    @EnumValue(name = "3")
    Quarterly,
    @EnumValue(name = "4")
    Yearly,
    @EnumValue(name = "5")
    EachThreeDays,
    @EnumValue(name = "6")
    EachTwoDays,
    @EnumValue(name = "7")
    EachFiveDays,
    @EnumValue(name = "8")
    EachTenDays,
}
