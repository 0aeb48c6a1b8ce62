package app.flutterhost

import android.content.Context
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngine

/**
 * A FlutterFragment that shows an engine the app already keeps instead of creating one of its own.
 */
abstract class FlutterHostFragment : FlutterFragment() {

    /** The engine this screen shows. */
    abstract override fun createFlutterEngine(context: Context): FlutterEngine
}
