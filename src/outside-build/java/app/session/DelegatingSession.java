/*
 * Session visitor that forwards every call to one wrapped visitor and, on finish, also records the
 * collected connections as a batch under its descriptor. pendingSession and sessionDelegate are
 * both set to the same delegate, so every method reaches one object. Call finish only after the
 * connections list is filled, because the batch is built from the list's contents at that moment.
 */
package app.session;

import java.util.ArrayList;

import app.names.Key;
import app.names.Name;
import link.Connection;
import lists.ListUtilsKt;
import values.Batch;
import values.Payload;

public final class DelegatingSession implements Session.SessionVisitor {
    public final ArrayList<Connection> connections;
    public final Completion.Completer callbacks;
    public final Session.SessionVisitor pendingSession;
    public final Key descriptor;
    public final Session.SessionVisitor sessionDelegate;

    public DelegatingSession(DatePickedHandler delegate, Completion.Completer callbacks,
        Key descriptor, ArrayList connections) {
        this.pendingSession = delegate;
        this.callbacks = callbacks;
        this.descriptor = descriptor;
        // The list is held by reference, so entries the caller adds after construction still
        // appear in the batch built by finish.
        this.connections = connections;
        this.sessionDelegate = delegate;
    }

    @Override
    public void finish() {
        // The delegate finishes before the batch is stored, so the callbacks receive the batch
        // only after the wrapped visitor has completed.
        this.pendingSession.finish();
        this.callbacks.putBatch(this.descriptor, new Batch(ListUtilsKt.toList(connections)));
    }


    @Override
    public Session.SessionWriter resolve(Key name) {
        return this.sessionDelegate.resolve(name);
    }


    @Override
    public void put(Object value, Key descriptor) {
        this.sessionDelegate.put(value, descriptor);
    }


    @Override
    public void onDone(Key descriptor, Payload payload) {
        this.sessionDelegate.onDone(descriptor, payload);
    }


    @Override
    public void transfer(Key key, Name name, Key descriptor) {
        this.sessionDelegate.transfer(key, name, descriptor);
    }


    @Override
    public Session.SessionVisitor delegateTo(Name name, Key key) {
        return this.sessionDelegate.delegateTo(name, key);
    }
}
