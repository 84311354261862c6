package enterepknl;

import common.db.DBManipulation1;
import java.sql.SQLException;
import java.util.ArrayList;

// The product categories and the grid columns of the modules.
public class ModSesBean {

  // The product categories: code and name.
  public ArrayList<ArrayList<Object>> getclsList(String tenantID) throws SQLException {
    DBManipulation1 dbManipulation = new DBManipulation1("usr", tenantID);
    try {
      return dbManipulation.execSQL(
          "select c_clsnum, c_clsnam from tba_goocls order by c_clsnum", 2);
    } finally {
      dbManipulation.disConnect();
    }
  }

  /**
   * One list per grid column of a module, ordered by orderColumn (a column of tba_modcol), with
   * 1 the default name, 2 the current name, 3 the display flag, 12 the column id, 15 the input
   * type, 16 the data type, 17 the edit flag, 18 the width, 21 the English name and 22 the list
   * id; the other positions are null.
   */
  public ArrayList<ArrayList<Object>> getColPrpViaModNum(String tenantID, String modNum,
      String orderColumn) throws SQLException {
    DBManipulation1 dbManipulation = new DBManipulation1("usr", tenantID);
    try {
      return dbManipulation.execSQL("select c_modnum, c_coldftnam, c_colcurnam, c_dsplbl,"
          + " null, null, null, null, null, null, null, null, c_colnum, null, null,"
          + " c_inputtyp, c_datatyp, c_editflg, c_length, null, null, c_colenam, c_dslstid"
          + " from tba_modcol where c_modnum = ? order by " + orderColumn, 23, modNum);
    } finally {
      dbManipulation.disConnect();
    }
  }
}
