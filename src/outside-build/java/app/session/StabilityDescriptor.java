/*
 * Labeled wrapper around a session whose label names the session's root as a class. For example,
 * it gives Class 'a.b.C' when the root's full name is a.b.C.
 */
package app.session;

import app.contracts.Labeled;
import checks.ParamChecks;

public final class StabilityDescriptor implements Labeled {
    public final Session session;

    @Override
    public void check() {}

    public StabilityDescriptor(Session session, int abiStability) {
        ParamChecks.checkParameter(abiStability, "abiStability");
        this.session = session;
    }


    @Override
    public String getLabel() {
        return "Class '" + session.getRootKey().getFullName().asString() + "'";
    }

    @Override
    public String toString() {
        return StabilityDescriptor.class.getSimpleName() + ": " + session;
    }

}
