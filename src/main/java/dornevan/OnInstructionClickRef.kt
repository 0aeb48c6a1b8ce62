/*
 * Pushes a GardarexIIOTInstructionKey with argument 0 onto the fragment's navigation repository.
 */
package dornevan

import app.gardarex.instructions.GardarexIIOTInstructionKey

internal class OnInstructionClickRef(private val receiver: GardarexIIOTFragment): () -> Unit {
	override fun invoke() {
		receiver.repository.push(GardarexIIOTInstructionKey(0))
	}
}
