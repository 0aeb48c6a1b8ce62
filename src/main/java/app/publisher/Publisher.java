/*
 * Mutable holder of a publisher's id, name and handleId. The two-argument constructor leaves
 * handleId null, and toString labels name as display.
 */
package app.publisher;

public final class Publisher {
    public java.math.BigInteger id;
    public String name;
    public java.math.BigInteger handleId;

    public Publisher() {}

    public Publisher(String name, java.math.BigInteger id) {
        this.id = id;
        this.name = name;
    }

    @Override
    public final String toString() {
        return "Publisher{id=" + id + ", display='" + name + "', handleId=" + handleId + "}";
    }
}
