package salecontract;

import common.db.DBManipulation1;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

// Bill numbers.
public class SaleConSesBean {

  /**
   * The next number of a bill type's sequence (its prefix and six digits), stored so that it is
   * never given twice: a Vector with the bill type at 0 and the number at 1.
   */
  public Vector<String> getBillNumSe(String billType) throws SQLException {
    DBManipulation1 dbManipulation = new DBManipulation1("usr");
    try {
      while (true) {
        ArrayList<Object> sequence = dbManipulation.execSQL(
            "select c_prefix, c_lastnum from tba_billnum where c_billtype = ?", 2, billType).get(0);
        long last = ((Number) sequence.get(1)).longValue();
        // Taken only if no other caller took the same number in between.
        if (dbManipulation.execUpdate("update tba_billnum set c_lastnum = ?"
            + " where c_billtype = ? and c_lastnum = ?", last + 1, billType, last)) {
          Vector<String> billNum = new Vector<>();
          billNum.add(billType);
          billNum.add(sequence.get(0) + String.format("%06d", last + 1));
          return billNum;
        }
      }
    } finally {
      dbManipulation.disConnect();
    }
  }
}
