package common.log;

// Writes the log lines of the session beans, one line each, to standard error.
public class Logger {

  public void writeLog(String level, String context1, String context2, String className,
      String methodName, String message) {
    System.err.println(level + " [" + context1 + "][" + context2 + "] " + className + "."
        + methodName + ": " + message);
  }
}
