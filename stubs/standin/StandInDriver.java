/*
 * STAND-IN for the SQL Anywhere database server of the ERP, which can't be had here.
 *
 * A JDBC driver for URLs "jdbc:standin:<H2 URL>" that hands on to H2 (best in its MSSQLServer
 * mode, which takes isnull(a,b), getdate() and "delete <table> where"). On the first connection
 * to a URL in a JVM it runs schema.sql from the classpath. In the SQL given to prepareStatement it
 * rewrites only what H2 lacks of the server's dialect:
 *   insert <table> (            ->  insert into <table> (
 *   getdate(*)                  ->  getdate()
 *   update T as a set a.c1 = e1, a.c2 = e2 from F where W
 *     ->  update T as a set (a.c1, a.c2) = (select e1, e2 from F where W fetch first row only)
 *         where exists (select 1 from F where W)
 */
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInDriver implements Driver {

  private static final String PREFIX = "jdbc:standin:";
  private static final Pattern INSERT = Pattern.compile("(?i)^(\\s*insert)\\s+(?!into\\b)(\\w+)\\s*\\(");
  private static final Pattern GETDATE = Pattern.compile("(?i)getdate\\(\\s*\\*\\s*\\)");
  private static final Pattern UPDATE = Pattern.compile("(?is)^\\s*(update\\s+\\w+\\s+as\\s+\\w+\\s+set)\\s+(.*)");
  private static final Pattern FROM = Pattern.compile("(?i)\\bfrom\\b");
  private static final Set<String> STARTED = new HashSet<>();

  static {
    try {
      DriverManager.registerDriver(new StandInDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }
    Connection h2 = new org.h2.Driver().connect(url.substring(PREFIX.length()), info);
    synchronized (STARTED) {
      if (STARTED.add(url)) {
        try (Statement statement = h2.createStatement()) {
          statement.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
        }
      }
    }
    return (Connection) Proxy.newProxyInstance(StandInDriver.class.getClassLoader(),
        new Class<?>[] {Connection.class}, (proxy, method, args) -> {
          if (method.getName().equals("prepareStatement")) {
            args[0] = rewrite((String) args[0]);
          }
          try {
            return method.invoke(h2, args);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
        });
  }

  static String rewrite(String sql) {
    sql = INSERT.matcher(sql).replaceFirst("$1 into $2 (");
    sql = GETDATE.matcher(sql).replaceAll("getdate()");
    Matcher update = UPDATE.matcher(sql);
    if (!update.matches()) {
      return sql;
    }
    String rest = update.group(2);
    String masked = mask(rest);
    Matcher from = FROM.matcher(masked);
    if (!from.find()) {
      return sql;
    }
    List<String> columns = new ArrayList<>();
    List<String> values = new ArrayList<>();
    for (int start = 0; start < from.start(); ) {
      int end = masked.indexOf(',', start);
      end = end < 0 || end > from.start() ? from.start() : end;
      int equals = masked.indexOf('=', start);
      columns.add(rest.substring(start, equals).trim());
      values.add(rest.substring(equals + 1, end).trim());
      start = end + 1;
    }
    String tables = rest.substring(from.end());
    return update.group(1) + " (" + String.join(", ", columns) + ") = (select "
        + String.join(", ", values) + " from" + tables + " fetch first row only)"
        + " where exists (select 1 from" + tables + ")";
  }

  // Blanks out what stands inside quotes or parentheses, so that only top-level text is searched.
  private static String mask(String sql) {
    char[] chars = sql.toCharArray();
    boolean quoted = false;
    int depth = 0;
    for (int i = 0; i < chars.length; i++) {
      if (chars[i] == '\'') {
        quoted = !quoted;
      } else if (!quoted && chars[i] == '(') {
        depth++;
      } else if (!quoted && chars[i] == ')') {
        depth--;
      } else if (quoted || depth > 0) {
        chars[i] = ' ';
      }
    }
    return new String(chars);
  }

  @Override
  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  @Override
  public int getMajorVersion() {
    return 1;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
