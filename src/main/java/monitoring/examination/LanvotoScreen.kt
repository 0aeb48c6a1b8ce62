/*
 * Only two steps exist: INSTRUCTION is declared first, then RESEARCH.
 */
package monitoring.examination

/**
 * Step of the tonometer connection screen: the instruction, then the waiting for a reading.
 */
enum class LanvotoScreen {
	INSTRUCTION,
	RESEARCH,
}
