/*
 * Routes InternalLogger debug messages to a java.util.logging Logger looked up by name, at FINE
 * level, so they appear only when that level is enabled.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public class JavaLoggerAdapter extends InternalLogger {
    public Logger logger;

    public JavaLoggerAdapter(String loggerName) {
        this.logger = Logger.getLogger(loggerName);
    }

    @Override
    public void debug(String msg) {
        logger.log(Level.FINE, msg);
    }
}
