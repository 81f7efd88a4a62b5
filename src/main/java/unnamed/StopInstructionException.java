/*
 * Exception raised for a stop instruction in the interpreter. Both printStackTrace overloads print
 * a header line, plus the cause when a message exists, before the standard trace.
 */
package unnamed;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception class to encapsulate the stop instruction found within
 * the interpreter.
 */
public class StopInstructionException extends EvalException {

    public StopInstructionException(ConfigHolder holder) {
        super(holder);
    }

    /**
     * Create a new stop instruction exception with a message.
     */
    public StopInstructionException(ConfigHolder holder, String msg) {
        super(msg, holder);
    }

    @Override
    public void printStackTrace(PrintStream out) {
        // Locking the stream keeps the header and the trace together when other threads print to
        // the same stream.
        synchronized (out) {
            String message = getMessage();
            PrintStream ps = out;
            ps.print("Encountered stop instruction");
            // A null or empty message prints only the header and a newline. The message "limit"
            // prints the header, then "Cause given: limit" on its own line, then the trace.
            if (message == null || message.equals(""))
                ps.println();
            else {
                StringBuilder reason = new StringBuilder();
                reason.append("\nCause given: ").append(message);
                ps.println(reason.toString());
            }
            super.printStackTrace(out);
        }
    }

    @Override
    public void printStackTrace(PrintWriter out) {
        synchronized (out) {
            String message = getMessage();
            PrintWriter pw = out;
            pw.print("Encountered stop instruction");
            if (message == null || message.equals("")) {
                pw.println();
            } else {
                StringBuilder reason = new StringBuilder();
                reason.append("\nCause given: ").append(message);
                pw.println(reason.toString());
            }
            // Same layout as the PrintStream overload, written to the PrintWriter.
            super.printStackTrace(pw);
        }
    }
}
