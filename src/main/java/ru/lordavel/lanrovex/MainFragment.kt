/*
 * Inherits all of NavigationFragment and changes only the engine data getEngineData returns, which
 * is read from EngineGroupHolder on each call.
 */
package ru.lordavel.lanrovex

import app.flutter.bridge.EngineGroupHolder
import app.flutter.bridge.FlutterEngineHost

/**
 * The events feed of the main tabs: the same Flutter host screen as NavigationFragment, attached to
 * the events engine.
 */
class MainFragment : NavigationFragment() {

    override fun getEngineData(): FlutterEngineHost = EngineGroupHolder.instance.eventsData
}
