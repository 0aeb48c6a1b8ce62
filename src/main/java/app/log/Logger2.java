/*
 * Static logging front end: info, debug and error pass to the shared BroadcastTree forest, which
 * forwards to each Tree in treeArray. Each Tree builds one string in logMessage from a message,
 * optional format arguments and an optional Throwable. It then hands that string, with the numeric
 * priority chosen by the entry method, to its own writeLog. Every log call clears any per-thread
 * tag.
 */
package app.log;


import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public final class Logger2 {
    public static final ArrayList trees = new ArrayList();
    /**
     * Declared volatile so that threads iterating it see a replaced array. It starts empty, so
     * nothing is written until the array is replaced.
     */
    public static volatile Tree[] treeArray = new Tree[0];
    public static final BroadcastTree forest = new BroadcastTree();

    public static void info(final String message, final Object... args) {
        forest.debugMessage(message, args);
    }

    public static void debug(final String message, final Object... args) {
        forest.errorMessage(message, args);
    }

    public static void error(final Throwable throwable) {
        forest.errorThrowable(throwable);
    }

    public static abstract class Tree {
        /**
         * logMessage removes this on every call, so a tag set on a thread does not carry over past
         * the next message logged from that thread.
         */
        public final ThreadLocal<String> tag = new ThreadLocal<>();

        public void errorThrowable(final Throwable throwable) {
            this.logMessage(6, throwable, (String)null);
        }

        public void errorMessage(final String message, final Object... args) {
            this.logMessage(6, (Throwable)null, message, args);
        }

        public void warnMessage(final String message, final Object... args) {
            this.logMessage(5, (Throwable)null, message, args);
        }

        public void debugMessage(final String message, final Object... args) {
            this.logMessage(3, (Throwable)null, message, args);
        }

        public void debugException(final Exception throwable) {
            this.logMessage(3, (Throwable)throwable, (String)null);
        }

        /**
         * With no message, the text is the throwable's stack trace. With a message, it is
         * formatted only when args are given, and a stack trace follows after a newline if a
         * throwable is present.
         */
        public final void logMessage(int priority, final Throwable t, String message, final Object... args) {
            String tag = (String)this.tag.get();
            if (tag != null) {
                this.tag.remove();
            }

            // Treating "" as null means an empty message with a throwable logs only the stack
            // trace, and an empty message with no throwable logs nothing.
            if (message != null && message.length() == 0) {
                message = null;
            }

            String formattedMessage;
            if (message == null) {
                if (t == null) {
                    // With neither a message nor a throwable, writeLog is never called.
                    return;
                    }
                StringWriter stringWriter = new StringWriter(256);
                PrintWriter printWriter = new PrintWriter(stringWriter, false);
                t.printStackTrace(printWriter);
                printWriter.flush();
                formattedMessage = stringWriter.toString();
            } else {
                // Skipping String.format when there are no args keeps a literal percent sign from
                // being read as a format specifier; for example, "100%" with no args is logged
                // unchanged.
                if (args.length > 0) {
                    formattedMessage = String.format(message, args);
                } else {
                    formattedMessage = message;
                }

                if (t != null) {
                    // Example: message "failed %d" with arg 3 and an exception gives "failed 3", a
                    // newline, then the exception's stack trace.
                    StringBuilder builder = new StringBuilder(formattedMessage).append("\n");
                    StringWriter stringWriter = new StringWriter(256);
                    PrintWriter printWriter = new PrintWriter(stringWriter, false);
                    t.printStackTrace(printWriter);
                    printWriter.flush();
                    formattedMessage = builder.append(stringWriter.toString()).toString();
                }
            }

            this.writeLog(priority, formattedMessage);
        }

        public abstract void writeLog(int priority, String message);
    }
}
