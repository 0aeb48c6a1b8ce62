/*
 * Receives the outcome of one asynchronous operation: a value, an error, or its subscription
 * handle.
 */
package app.core.callback;

import concurrency.SubscriptionHandle;

public interface ResultCallback<T> {
	void onSuccess(T value);
	void onError(Throwable error);

	void onSubscribe(SubscriptionHandle handle);
}
