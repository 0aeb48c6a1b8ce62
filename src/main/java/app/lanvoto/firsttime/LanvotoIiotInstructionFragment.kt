/*
 * The alias lets other code refer to the IIoT first-time fragment by a shorter name. The enum
 * orders its two steps.
 */
package app.lanvoto.firsttime

/**
 * The first tonometer measurement through the IIoT platform, as FirstTimeInstructionKey names it.
 */
internal typealias LanvotoIiotInstructionFragment = LanvotoIIOTFirstTimeInstructionFragment

/**
 * Step of the first measurement: connecting the tonometer, then waiting for the reading.
 */
internal enum class DeviceInfo {
    CONNECTION,
    RESEARCH,
}
