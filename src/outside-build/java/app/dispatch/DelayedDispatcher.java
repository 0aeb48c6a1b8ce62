/*
 * Abstract base that extends q1_2 and implements Delay. invokeOnTimeout hands its three arguments
 * unchanged to Delay.DefaultImpls.a, and subclasses supply everything else.
 */
package app.dispatch;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.q1_2;

public abstract class DelayedDispatcher extends q1_2 implements Delay {
    @Override
    public DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context) {
        return Delay.DefaultImpls.a(timeMillis, block, context);
    }
}
