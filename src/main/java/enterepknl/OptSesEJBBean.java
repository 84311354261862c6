package enterepknl;

import common.db.DBManipulation1;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

// The system options, their detail entries and the users' own settings.
public class OptSesEJBBean {

  // The value of an option; null when unset.
  public String getOptVal(String tenantID, String name) throws SQLException {
    return firstValue(tenantID, "select c_optval from tba_option where c_optnam = ?", name);
  }

  // The detail entries of an option, in order.
  public Vector<String> getOptDtl(String tenantID, String name) throws SQLException {
    DBManipulation1 dbManipulation = new DBManipulation1("usr", tenantID);
    try {
      Vector<String> entries = new Vector<>();
      for (ArrayList<Object> row : dbManipulation.execSQL(
          "select c_optval from tba_optdtl where c_optnam = ? order by c_seq", 1, name)) {
        entries.add((String) row.get(0));
      }
      return entries;
    } finally {
      dbManipulation.disConnect();
    }
  }

  // A user's own setting of an option; null when unset.
  public String getOptUsrSet(String tenantID, String user, String name) throws SQLException {
    return firstValue(tenantID,
        "select c_optval from tba_optusrset where c_usrid = ? and c_optnam = ?", user, name);
  }

  private String firstValue(String tenantID, String sql, Object... params) throws SQLException {
    DBManipulation1 dbManipulation = new DBManipulation1("usr", tenantID);
    try {
      ArrayList<ArrayList<Object>> rows = dbManipulation.execSQL(sql, 1, params);
      return rows.isEmpty() ? null : (String) rows.get(0).get(0);
    } finally {
      dbManipulation.disConnect();
    }
  }
}
