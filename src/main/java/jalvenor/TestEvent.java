/*
 * Immutable pair of a test type code and an event type code, both checked on construction. equals
 * and hashCode use both codes, and toString prints them by name through TestType and EventType.
 */
package jalvenor;


import checks.ParameterChecks;

import util.HashUtils;

public final class TestEvent {

    public final int testType;

    public final int eventType;

    public TestEvent(int testType, int eventType) {
        ParameterChecks.checkParameter(testType, "testType");
        ParameterChecks.checkParameter(eventType, "eventType");

        this.testType = testType;
        this.eventType = eventType;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TestEvent)) return false;
        TestEvent event = (TestEvent) other;
        if (testType != event.testType) return false;
        if (eventType != event.eventType) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier hash: the test type hash times 31, plus the event type
        // hash.
        int result = HashUtils.hash(testType);
        result = 31 * result + HashUtils.hash(eventType);
        return result;
    }

    @Override
    public final String toString() {
        // Both codes print as names rather than numbers.
        return "TestEvent(" +
                "testType=" + TestType.nameOf(testType) + ", " +
                "eventType=" + EventType.nameOf(eventType) + ")";
    }
}
