/*
 * Lookup that opens sessions either by name or by target, each with request options. Both methods
 * return the SessionSuccess case of SessionResult. SessionFailure is the other subtype and carries
 * no data.
 */
package app.session;

import app.names.Name;
import lookup.Lookup;
import meta.ClassSession;
import options.RequestOptions;
import targets.Target;

public interface SessionResolver extends Lookup {

    SessionResult.SessionSuccess openSessionAsync(Name name, RequestOptions options);

    SessionResult.SessionSuccess openSession(Target target, RequestOptions options);

    abstract class SessionResult {

        public static final class SessionFailure extends SessionResult {

        }

        public static final class SessionSuccess extends SessionResult {
            public final Session session;

            /**
             * The ClassSession is stored in the field typed as Session.
             */
            public SessionSuccess(ClassSession session) {
                this.session = session;
            }

        }
    }
}
