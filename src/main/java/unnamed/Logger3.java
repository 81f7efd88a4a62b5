/*
 * Logging contract with plain-message and format-argument methods for each level, plus a check for
 * whether each level is enabled. Each level accessor, such as debugLogger, returns a LevelLogger
 * from createLogger when that level is enabled. Otherwise it returns the shared NoOpLevelLogger
 * instance, so callers can log through the result without checking first. isLevelEnabled maps a
 * level to the matching enabled check.
 */
package unnamed;

public interface Logger3 {
   void debug(String message);

   default LevelLogger debugLogger() {
      if (isDebugEnabled()) {
         return createLogger(LogLevel.DEBUG);
      }
      return NoOpLevelLogger.getInstance();
   }

   void info(String message);

   default LevelLogger infoLogger() {
      if (isInfoEnabled()) {
         return createLogger(LogLevel.INFO);
      }
      return NoOpLevelLogger.getInstance();
   }

   boolean isDebugEnabled();

   boolean isErrorEnabled();

   boolean isInfoEnabled();

   /**
    * Dispatches on toInt: 0 goes to trace, 10 to debug, 20 to info, 30 to warn and 40 to error.
    */
   default boolean isLevelEnabled(LogLevel level) {
      int levelInt = level.toInt();
      if (levelInt == 0) {
         return isTraceEnabled();
      }
      if (levelInt == 10) {
         return isDebugEnabled();
      }
      if (levelInt == 20) {
         return isInfoEnabled();
      }
      if (levelInt == 30) {
         return isWarnEnabled();
      }
      if (levelInt == 40) {
         return isErrorEnabled();
      }
      // Any other integer reaches ArgumentErrors.fail. The return false below it is reached only
      // if fail returns.
      ArgumentErrors.fail("Level [", level, "] not recognized.");
      return false;
   }

   boolean isTraceEnabled();

   boolean isWarnEnabled();

   void logDebugArgs(String format, Object... args);

   /**
    * Every level accessor goes through this method, so overriding it changes the LevelLogger they
    * all hand out.
    */
   default LevelLogger createLogger(LogLevel level) {
      return new DefaultLevelLogger(this, level);
   }

   void logErrorArgs(String format, Object... args);

   void logException(String message, Throwable throwable);

   void logInfoArgs(String format, Object... args);

   void logTrace(String message);

   void logTraceArgs(String format, Object... args);

   void logWarn(String message);

   void logWarnArgs(String format, Object... args);

   void logError(String message);

   default LevelLogger errorLogger() {
      if (isErrorEnabled()) {
         return createLogger(LogLevel.ERROR);
      }
      return NoOpLevelLogger.getInstance();
   }

   default LevelLogger traceLogger() {
      if (isTraceEnabled()) {
         return createLogger(LogLevel.TRACE);
      }
      return NoOpLevelLogger.getInstance();
   }

   default LevelLogger warnLogger() {
      if (isWarnEnabled()) {
         return createLogger(LogLevel.WARN);
      }
      return NoOpLevelLogger.getInstance();
   }
}
