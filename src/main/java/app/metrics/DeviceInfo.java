/*
 * Describes a device and derives its details from a raw code string. parseSerial matches the code
 * against a fixed table of six-character prefixes and takes the text from index 7 on. It then
 * fills any field still null or empty, strips spaces, and sets grade from the two-letter prefix
 * and the parsed number. Both constructors run parseSerial, so the five-argument one keeps the
 * fields it was given, while the two-argument one takes them all from parsing. Equality rests on
 * serial.
 */
package app.metrics;

public final class DeviceInfo {
    public String maxValue;
    public String model;
    public String prefix;
    public String productName;
    public String rawCode;
    public String serial;
    /**
     * parseSerial sets this to 1, 2 or 3 on every path that returns normally.
     */
    public int grade = 1;

    public DeviceInfo(String serial, String productName, String maxValue, String model, String rawCode) {
        this.serial = serial;
        this.productName = productName;
        this.maxValue = maxValue;
        this.model = model;
        this.rawCode = rawCode;
        parseSerial(serial, rawCode);
    }

    /**
     * Only parseSerial runs here: the first argument becomes its serial parameter and the second
     * its rawCode, and since every field starts null, all of them come from parsing.
     */
    public DeviceInfo(String rawCode, String productName) {
        parseSerial(rawCode, productName);
    }

    /**
     * rawCode must be non-null, since matches is called on it before anything else.
     */
    public final void parseSerial(String serial, String rawCode) {
        String maxValue = "";
        String productName = "";
        String model = "";
        // Each pattern must match the whole string. The sixteen prefixes differ within their first
        // six characters, so at most one branch fires, and with none the locals stay empty.
        // substring(7) skips the six-character code and one separator, so "SM-009 1234" gives
        // local model "9" and maxValue "1234".
        if (rawCode.matches("SM-001.*")) {
            model = "1";
            productName = "SPIROBANK SMART";
            String substring = rawCode.substring(7);
            maxValue = substring;
        }
        if (rawCode.matches("SM-002.*")) {
            model = "2";
            productName = "SPIROBANK SMART";
            String substring2 = rawCode.substring(7);
            maxValue = substring2;
        }
        if (rawCode.matches("SM-005.*")) {
            model = "5";
            productName = "SPIROBANK SMART";
            String substring3 = rawCode.substring(7);
            maxValue = substring3;
        }
        // [*] matches a literal asterisk, so this accepts the asterisk form of the code rather
        // than the hyphen form.
        if (rawCode.matches("SM[*]005.*")) {
            model = "5";
            productName = "SPIROBANK*SMART";
            String substring4 = rawCode.substring(7);
            maxValue = substring4;
        }
        if (rawCode.matches("SO-004.*")) {
            model = "4";
            productName = "SMART ONE";
            String substring5 = rawCode.substring(7);
            maxValue = substring5;
        }
        if (rawCode.matches("SO[*]004.*")) {
            model = "4";
            productName = "SMART ONE*";
            String substring6 = rawCode.substring(7);
            maxValue = substring6;
        }
        if (rawCode.matches("SC-004.*")) {
            model = "4";
            productName = "cJalvenor";
            String substring7 = rawCode.substring(7);
            maxValue = substring7;
        }
        if (rawCode.matches("SX-006.*")) {
            model = "6";
            productName = "SMART ONE OXI";
            String substring8 = rawCode.substring(7);
            maxValue = substring8;
        }
        if (rawCode.matches("SE-007.*")) {
            model = "7";
            productName = "SPIROBANK OXI";
            String substring9 = rawCode.substring(7);
            maxValue = substring9;
        }
        if (rawCode.matches("SX[*]006.*")) {
            model = "6";
            productName = "SMART*ONE OXI";
            String substring10 = rawCode.substring(7);
            maxValue = substring10;
        }
        if (rawCode.matches("SE[*]007.*")) {
            model = "7";
            productName = "SPIROBANK*OXI";
            String substring11 = rawCode.substring(7);
            maxValue = substring11;
        }
        if (rawCode.matches("SM-009.*")) {
            model = "9";
            productName = "SPIROBANK SMART";
            String substring12 = rawCode.substring(7);
            maxValue = substring12;
        }
        if (rawCode.matches("SE-011.*")) {
            model = "11";
            productName = "SPIROBANK OXI";
            String substring13 = rawCode.substring(7);
            maxValue = substring13;
        }
        if (rawCode.matches("SX-010.*")) {
            model = "10";
            productName = "SMART ONE OXI";
            String substring14 = rawCode.substring(7);
            maxValue = substring14;
        }
        if (rawCode.matches("SO-008.*")) {
            model = "8";
            productName = "SMART ONE";
            String substring15 = rawCode.substring(7);
            maxValue = substring15;
        }
        if (rawCode.matches("MC-100.*")) {
            model = "100";
            productName = "Cardionica";
            String substring16 = rawCode.substring(7);
            maxValue = substring16;
        }
        // Each field is filled only when it is null or empty, so anything the five-argument
        // constructor set is kept.
        String str = this.serial;
        if (str == null || str.equals("")) {
            this.serial = serial;
        }
        String str2 = this.productName;
        if (str2 == null || str2.equals("")) {
            this.productName = productName;
        }
        String str3 = this.maxValue;
        if (str3 == null || str3.equals("")) {
            this.maxValue = model;
        }
        String str4 = this.model;
        if (str4 == null || str4.equals("")) {
            this.model = maxValue;
        }
        String str5 = this.rawCode;
        if (str5 == null || str5.equals("")) {
            this.rawCode = rawCode;
        }
        // this.rawCode is non-null here because the matched rawCode fills it when empty. The
        // prefix is taken before spaces are removed, and a code shorter than two characters gives
        // an empty prefix and so grade 1.
        int length = this.rawCode.length();
        this.prefix = length >= 2 ? this.rawCode.substring(0, 2) : "";
        String str6 = this.rawCode;
        if (str6 != null) {
            this.rawCode = str6.replace(" ", "");
        }
        String str7 = this.model;
        if (str7 != null) {
            this.model = str7.replace(" ", "");
        }
        // Stays 0 when this.maxValue is null or not a decimal integer, which puts every threshold
        // prefix below its limit and yields grade 2.
        int parsedModel = 0;
        try {
            parsedModel = Integer.parseInt(this.maxValue);
        } catch (Exception e) {
        }
        String str8 = this.prefix;
        if (str8 != null && !str8.equals("")) {
            String str9 = this.prefix;
            // Switches on String.hashCode and then confirms with equals, e.g. "SE" gives 83*31+69
            // = 2642; a different string with the same hash falls through to grade 2.
            int firstDigit = (str9.hashCode());
            switch (firstDigit) {
                case 2454:
                    if (str9.equals("MC")) {
                        this.grade = 1;
                        return;
                    }
                    break;
                case 2642:
                    if (str9.equals("SE")) {
                        // SE reaches grade 3 from 11 up, SM from 9, SO from 8 and SX from 10, so
                        // "SM" with 9 gives 3 and with 5 gives 2.
                        if (parsedModel >= 11) {
                            this.grade = 3;
                            return;
                        } else {
                            this.grade = 2;
                            return;
                        }
                    }
                    break;
                case 2650:
                    if (str9.equals("SM")) {
                        if (parsedModel >= 9) {
                            this.grade = 3;
                            return;
                        } else {
                            this.grade = 2;
                            return;
                        }
                    }
                    break;
                case 2652:
                    if (str9.equals("SO")) {
                        if (parsedModel >= 8) {
                            this.grade = 3;
                            return;
                        } else {
                            this.grade = 2;
                            return;
                        }
                    }
                    break;
                case 2661:
                    if (str9.equals("SX")) {
                        if (parsedModel >= 10) {
                            this.grade = 3;
                            return;
                        } else {
                            this.grade = 2;
                            return;
                        }
                    }
                    break;
            }
            // Any other two-letter prefix, such as SC, ends at grade 2.
            this.grade = 2;
            return;
        }
        // Reached only when the prefix is empty.
        this.grade = 1;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof DeviceInfo) {
            // Only serial is compared, so devices that differ in every other field can still be
            // equal.
            return this.serial.equals(((DeviceInfo) other).serial);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Integer.parseInt(this.model);
    }

    @Override
    public String toString() {
        return this.productName + " " + this.model;
    }
}
