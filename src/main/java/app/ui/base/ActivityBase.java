/*
 * Base component that receives host events but ignores them by default. It reports both its title
 * and subtitle as toString(), and subclasses cannot change either.
 */
package app.ui.base;

import components.BaseComponent;
import events.Event;
import hosts.Host;

public abstract class ActivityBase extends BaseComponent implements Host.Listener {

    @Override
    public void onEvent(Event event) {

    }

    @Override
    public final String getTitle() {

        return this.toString();
    }

    @Override
    public final String getSubtitle() {

        return this.toString();
    }
}
