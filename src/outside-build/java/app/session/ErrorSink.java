/*
 * Receives diagnostics through two callbacks, one for errors and one for warnings.
 */
package app.session;

import diagnostics.Diagnostic;

public interface ErrorSink<T> {

    void onError(Diagnostic error);

    void onWarning(Diagnostic warning);
}
