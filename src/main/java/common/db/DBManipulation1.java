package common.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

// One connection of a pool, optionally working in a tenant's schema; runs queries and updates.
public class DBManipulation1 {

  private final Connection connection;

  public DBManipulation1(String pool) throws SQLException {
    this(pool, null);
  }

  public DBManipulation1(String pool, String tenantID) throws SQLException {
    connection = DBConnectionManager.getInstance().getConnection(pool);
    if (tenantID != null && !tenantID.trim().isEmpty()) {
      try {
        connection.setSchema(tenantID.trim());
      } catch (SQLException e) {
        connection.close();
        throw e;
      }
    }
  }

  // One list per row, holding the values of the first colnum columns (nulls stay null).
  public ArrayList<ArrayList<Object>> execSQL(String sql, int colnum, Object... params)
      throws SQLException {
    ArrayList<ArrayList<Object>> rows = new ArrayList<>();
    try (PreparedStatement statement = prepare(sql, params);
        ResultSet resultSet = statement.executeQuery()) {
      while (resultSet.next()) {
        ArrayList<Object> row = new ArrayList<>();
        for (int i = 1; i <= colnum; i++) {
          row.add(resultSet.getObject(i));
        }
        rows.add(row);
      }
    }
    return rows;
  }

  // True when the statement changed at least one row.
  public boolean execUpdate(String sql, Object... params) throws SQLException {
    try (PreparedStatement statement = prepare(sql, params)) {
      return statement.executeUpdate() > 0;
    }
  }

  private PreparedStatement prepare(String sql, Object... params) throws SQLException {
    PreparedStatement statement = connection.prepareStatement(sql);
    for (int i = 0; i < params.length; i++) {
      statement.setObject(i + 1, params[i]);
    }
    return statement;
  }

  public void disConnect() throws SQLException {
    connection.close();
  }
}
