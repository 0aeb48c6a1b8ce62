package app.chat;

import calc.BuilderStrings;

import graphics.CurveFunction;

import hashing.HashCodes;

import text.StringBuilders;

/**
 * Immutable set of fifteen chat colors, each held as a long. equals and toString read the values
 * through CurveFunction rather than working on the raw longs directly.
 */
public final class ChatColors {

    public final long rootMain;

    public final long rootMonochrome5;

    public final long lightMain;

    public final long textMain;

    public final long textMonochrome;

    public final long textMonochrome20;

    public final long textMonochrome80;

    public final long iconMain;

    public final long iconMonochrome0;

    public final long iconMonochrome20;

    public final long textServiceAlarm;

    public final long textServiceSuccess;

    public final long lightServiceAlarm;

    public final long lightServiceSuccess;

    public final long lineMonochrome10;

    /**
     * All fifteen arguments share one type, so swapping two of them still compiles; call sites
     * must keep the declared order.
     */
    public ChatColors(long rootMain, long rootMonochrome5, long lightMain, long textMain, long textMonochrome, long textMonochrome20, long textMonochrome80, long iconMain, long iconMonochrome0, long iconMonochrome20, long textServiceAlarm, long textServiceSuccess, long lightServiceAlarm, long lightServiceSuccess, long lineMonochrome10) {
        this.rootMain = rootMain;
        this.rootMonochrome5 = rootMonochrome5;
        this.lightMain = lightMain;
        this.textMain = textMain;
        this.textMonochrome = textMonochrome;
        this.textMonochrome20 = textMonochrome20;
        this.textMonochrome80 = textMonochrome80;
        this.iconMain = iconMain;
        this.iconMonochrome0 = iconMonochrome0;
        this.iconMonochrome20 = iconMonochrome20;
        this.textServiceAlarm = textServiceAlarm;
        this.textServiceSuccess = textServiceSuccess;
        this.lightServiceAlarm = lightServiceAlarm;
        this.lightServiceSuccess = lightServiceSuccess;
        this.lineMonochrome10 = lineMonochrome10;
    }

    /**
     * Folds all fifteen fields in declaration order. rootMain seeds the result, each combine step
     * folds in the next field, and lineMonochrome10 is added last without a further multiply.
     * Reordering these steps changes the hash values but not equality.
     */
    @Override
    public final int hashCode() {
        int stability = CurveFunction.stability;
        int result = Long.hashCode(rootMain) * 31;
        result = HashCodes.combine(rootMonochrome5, result, 31);
        result = HashCodes.combine(lightMain, result, 31);
        result = HashCodes.combine(textMain, result, 31);
        result = HashCodes.combine(textMonochrome, result, 31);
        result = HashCodes.combine(textMonochrome20, result, 31);
        result = HashCodes.combine(textMonochrome80, result, 31);
        result = HashCodes.combine(iconMain, result, 31);
        result = HashCodes.combine(iconMonochrome0, result, 31);
        result = HashCodes.combine(iconMonochrome20, result, 31);
        result = HashCodes.combine(textServiceAlarm, result, 31);
        result = HashCodes.combine(textServiceSuccess, result, 31);
        result = HashCodes.combine(lightServiceAlarm, result, 31);
        result = HashCodes.combine(lightServiceSuccess, result, 31);
        return Long.hashCode(lineMonochrome10) + result;
    }

    @Override
    public final String toString() {
        // Every field is formatted through CurveFunction before the text is assembled, so the
        // output shows formatted values, not raw longs.
        String rootMainText = CurveFunction.format(rootMain);
        String rootMonochrome5Text = CurveFunction.format(rootMonochrome5);
        String lightMainText = CurveFunction.format(lightMain);
        String textMainText = CurveFunction.format(textMain);
        String textMonochromeText = CurveFunction.format(textMonochrome);
        String textMonochrome20Text = CurveFunction.format(textMonochrome20);
        String textMonochrome80Text = CurveFunction.format(textMonochrome80);
        String iconMainText = CurveFunction.format(iconMain);
        String iconMonochrome0Text = CurveFunction.format(iconMonochrome0);
        String iconMonochrome20Text = CurveFunction.format(iconMonochrome20);
        String textServiceAlarmText = CurveFunction.format(textServiceAlarm);
        String textServiceSuccessText = CurveFunction.format(textServiceSuccess);
        String lightServiceAlarmText = CurveFunction.format(lightServiceAlarm);
        String lightServiceSuccessText = CurveFunction.format(lightServiceSuccess);
        String lineMonochrome10Text = CurveFunction.format(lineMonochrome10);
        StringBuilder builder = new StringBuilder("ChatColors(rootMain=");
        builder.append(rootMainText);
        builder.append(", rootMonochrome5=");
        builder.append(rootMonochrome5Text);
        builder.append(", lightMain=");
        // Each appendAll call writes a value, the next label, the next value and the label after
        // that. Labels and values stay paired only while this order is kept.
        StringBuilders.appendAll(builder, lightMainText, ", textMain=", textMainText, ", textMonochrome=");
        StringBuilders.appendAll(builder, textMonochromeText, ", textMonochrome20=", textMonochrome20Text, ", textMonochrome80=");
        StringBuilders.appendAll(builder, textMonochrome80Text, ", iconMain=", iconMainText, ", iconMonochrome0=");
        StringBuilders.appendAll(builder, iconMonochrome0Text, ", iconMonochrome20=", iconMonochrome20Text, ", textServiceAlarm=");
        StringBuilders.appendAll(builder, textServiceAlarmText, ", textServiceSuccess=", textServiceSuccessText, ", lightServiceAlarm=");
        StringBuilders.appendAll(builder, lightServiceAlarmText, ", lightServiceSuccess=", lightServiceSuccessText, ", lineMonochrome10=");
        // Appends the last value and the closing parenthesis, then returns the finished string.
        return BuilderStrings.appendAndBuild(builder, lineMonochrome10Text, ")");
    }


    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof ChatColors)) return false;
        ChatColors colors = (ChatColors) other;
        // Fields are compared through CurveFunction.isEqual instead of ==, in declaration order,
        // stopping at the first mismatch.
        if (!CurveFunction.isEqual(rootMain, colors.rootMain)) return false;
        if (!CurveFunction.isEqual(rootMonochrome5, colors.rootMonochrome5)) return false;
        if (!CurveFunction.isEqual(lightMain, colors.lightMain)) return false;
        if (!CurveFunction.isEqual(textMain, colors.textMain)) return false;
        if (!CurveFunction.isEqual(textMonochrome, colors.textMonochrome)) return false;
        if (!CurveFunction.isEqual(textMonochrome20, colors.textMonochrome20)) return false;
        if (!CurveFunction.isEqual(textMonochrome80, colors.textMonochrome80)) return false;
        if (!CurveFunction.isEqual(iconMain, colors.iconMain)) return false;
        if (!CurveFunction.isEqual(iconMonochrome0, colors.iconMonochrome0)) return false;
        if (!CurveFunction.isEqual(iconMonochrome20, colors.iconMonochrome20)) return false;
        if (!CurveFunction.isEqual(textServiceAlarm, colors.textServiceAlarm)) return false;
        if (!CurveFunction.isEqual(textServiceSuccess, colors.textServiceSuccess)) return false;
        if (!CurveFunction.isEqual(lightServiceAlarm, colors.lightServiceAlarm)) return false;
        if (!CurveFunction.isEqual(lightServiceSuccess, colors.lightServiceSuccess)) return false;
        if (!CurveFunction.isEqual(lineMonochrome10, colors.lineMonochrome10)) return false;
        return true;
    }
}
