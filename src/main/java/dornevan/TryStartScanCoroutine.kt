/*
 * Suspends collecting deviceFlow's current flow into the fragment's device list.
 */
package dornevan

internal suspend inline fun GardarexIIOTFragment.collectScanResults() {
    deviceFlow.value.collect(ScanResultCollector(this))
}
