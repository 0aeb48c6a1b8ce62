/*
 * Contract for a session that has a root name, a tag and info, takes registered records and
 * accepts one listener. The listener creates visitors. A visitor puts values, resolves writers,
 * transfers or delegates by name, and ends with finish. A writer emits payloads, binds names,
 * finds visitors and ends with close.
 */
package app.session;

import app.names.Key;
import app.names.Name;
import info.Info;
import meta.Settings;
import values.Payload;

public interface Session {
    Name getRootKey();
    String getTag();
    void register(SessionRecord record);
    void setListener(SessionListener listener);
    Info getInfo();

    public interface SessionListener {
        SessionVisitor createSession(Name name, Settings settings);
        void onComplete();
    }

    public interface SessionVisitor {
        SessionWriter resolve(Key descriptor);
        void put(Object value, Key descriptor);
        void finish();
        void onDone(Key descriptor, Payload payload);
        void transfer(Key key, Name name, Key descriptor);

        SessionVisitor delegateTo(Name name, Key key);
    }

    public interface SessionWriter {
        void remove(Object value);
        SessionVisitor find(Name name);
        void close();
        void emit(Payload payload);
        void bind(Name name, Key key);
    }
}
