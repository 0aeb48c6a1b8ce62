/*
 * A Tree that fans each logging call out to every tree in Logger2.treeArray, reading that volatile
 * array afresh on each call. It overrides every entry method of Tree, so none of them format or
 * write here; formatting and output happen in the receiving trees.
 */
package app.log;

public final class BroadcastTree extends Logger2.Tree {

    @Override
    public void errorMessage(final String message, final Object... args) {
        // While treeArray is still the empty array it starts as, this loop does nothing and the
        // message is dropped.
        for (Logger2.Tree logTree : Logger2.treeArray) {
            logTree.errorMessage(message, args);
        }
    }

    @Override
    public void errorThrowable(final Throwable throwable) {
        for (Logger2.Tree logTree : Logger2.treeArray) {
            logTree.errorThrowable(throwable);
        }
    }

    @Override
    public void warnMessage(final String message, final Object... args) {
        for (Logger2.Tree logTree : Logger2.treeArray) {
            logTree.warnMessage(message, args);
        }
    }

    @Override
    public void debugMessage(final String message, final Object... args) {
        for (Logger2.Tree logTree : Logger2.treeArray) {
            logTree.debugMessage(message, args);
        }
    }

    @Override
    public void debugException(final Exception throwable) {
        for (Logger2.Tree logTree : Logger2.treeArray) {
            logTree.debugException(throwable);
        }
    }

    @Override
    public void writeLog(final int priority, final String message) {
        // Reached only if logMessage is called directly on this tree, because every entry method
        // above forwards to the receiving trees instead of calling logMessage.
        throw new AssertionError("Missing override for log method.");
    }
}
