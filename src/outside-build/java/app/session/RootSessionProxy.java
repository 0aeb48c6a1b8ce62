/*
 * Session listener that creates each visitor through the given factory. It passes the same entries
 * list every time, so all visitors it creates share that list. Completion is ignored.
 */
package app.session;

import java.util.ArrayList;

import app.names.Name;
import meta.Settings;

public final class RootSessionProxy implements Session.SessionListener {
    public final AudioDevice<Object, AudioDevice.Handle<Object>> factory;
    public final ArrayList<Object> entries;

    public RootSessionProxy(AudioDevice<Object, AudioDevice.Handle<Object>> factory, ArrayList<Object> entries) {
        this.factory = factory;
        this.entries = entries;
    }

    @Override
    public void onComplete() {}

    @Override
    public Session.SessionVisitor createSession(Name name, Settings settings) {
        return this.factory.createVisitor(name, settings, this.entries);
    }
}
