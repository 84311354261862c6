package enterepknl;

import common.db.DBManipulation1;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

// Permission groups of the users.
public class UsrPrmSesEJBBean {

  // The members of a permission group of one type: 'U' users, 'G' sub-groups.
  public Vector<String> getSubPrmGrpOrUsrDtl(String tenantID, String group, Character type)
      throws SQLException {
    DBManipulation1 dbManipulation = new DBManipulation1("usr", tenantID);
    try {
      Vector<String> members = new Vector<>();
      for (ArrayList<Object> row : dbManipulation.execSQL(
          "select c_member from tba_prmgrpdtl where c_grpnum = ? and c_type = ?", 1, group,
          String.valueOf(type))) {
        members.add(row.get(0).toString().trim());
      }
      return members;
    } finally {
      dbManipulation.disConnect();
    }
  }
}
