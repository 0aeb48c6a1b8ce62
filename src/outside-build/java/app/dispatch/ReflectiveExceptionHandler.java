/*
 * A coroutine exception handler registered under CoroutineExceptionHandler.Key. On a matching API
 * level, the first call looks up the method and caches the outcome in _preHandler, and later calls
 * reuse it. On any other API level the exception is not passed on.
 */
package app.dispatch;

import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

// On API levels 26 and 27, forwards exceptions to the handler returned by the
// reflectively looked-up static Thread.getUncaughtExceptionPreHandler.

public final class ReflectiveExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    // Holds this object until the lookup has run, then the found method or null.
    private volatile Object _preHandler = this;

    public ReflectiveExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        try {
            int i2 = Build.VERSION.SDK_INT;
            // True only for 26 and 27; with SDK_INT 28, for example, all the work below is
            // skipped.
            boolean isJdk9plus = 26 <= i2 && i2 < 28;
            if (isJdk9plus) {
                Object obj = this._preHandler;
                Method preMethod;
                // A field still equal to this means no lookup has run yet; a cached null means the
                // lookup failed, and it is not retried.
                if (obj != this) {
                    preMethod = (Method) obj;
                } else {
                    Method found;
                    try {
                        Method method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                        boolean isPublic = Modifier.isPublic(method.getModifiers());
                        boolean isStatic = Modifier.isStatic(method.getModifiers());
                        // Only a public static method is kept, since invoke below passes a null
                        // receiver.
                        boolean sane = isPublic & isStatic;
                        if (!sane) {
                            method = null;
                        }
                        found = method;
                    } catch (Throwable unused) {
                        found = null;
                    }
                    this._preHandler = found;
                    preMethod = found;
                }
                Object handler;
                if (preMethod != null) {
                    handler = preMethod.invoke(null);
                } else {
                    handler = null;
                }
                Thread.UncaughtExceptionHandler uceh;
                // A null result or one of another type is dropped, and the exception is not passed
                // on.
                if (handler instanceof Thread.UncaughtExceptionHandler) {
                    uceh = (Thread.UncaughtExceptionHandler) handler;
                } else {
                    uceh = null;
                }
                if (uceh != null) {
                    uceh.uncaughtException(Thread.currentThread(), exception);
                }
            }
        } catch (Throwable thrown) {
            // Failures from reflection or from the handler itself leave handleException as they
            // are, without wrapping.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns normally: the cast to T is erased, so the throwable is thrown as is, and
        // the return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
