package common.db;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Hands out connections to the databases named in db.properties on the classpath: "drivers" lists
 * the JDBC driver classes to load, and each pool has its url, user and password.
 */
public class DBConnectionManager {

  private static DBConnectionManager instance;

  private final Properties pools = new Properties();

  private DBConnectionManager() {
    try (InputStream in = DBConnectionManager.class.getResourceAsStream("/db.properties")) {
      pools.load(in);
      for (String driver : pools.getProperty("drivers", "").trim().split("[\\s,]+")) {
        if (!driver.isEmpty()) {
          Class.forName(driver);
        }
      }
    } catch (IOException | ClassNotFoundException e) {
      throw new IllegalStateException("db.properties: " + e, e);
    }
  }

  public static synchronized DBConnectionManager getInstance() {
    if (instance == null) {
      instance = new DBConnectionManager();
    }
    return instance;
  }

  public Connection getConnection(String pool) throws SQLException {
    return DriverManager.getConnection(pools.getProperty(pool + ".url"),
        pools.getProperty(pool + ".user"), pools.getProperty(pool + ".password"));
  }
}
