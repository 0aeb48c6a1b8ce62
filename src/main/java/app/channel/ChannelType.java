package app.channel;

import eg.p_2;
import eg.u_2;

@u_2(generateAdapter = false)
public enum ChannelType {

    @p_2(name = "TwoChannels")
    WIRELESS("TwoChannels"),
    @p_2(name = "ThreeChannels")
    WIRE("ThreeChannels");

    private final String value;

    ChannelType(final String value) {
        this.value = value;
    }
}
