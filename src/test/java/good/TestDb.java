/*
 * Sets up and reads back database rows for tests. Each helper opens its own DBManipulation1
 * connection as "usr", runs one statement and disconnects in finally, so calls share no
 * connection. clear deletes from the tables that bill, group and product insert into, and status
 * and prices read those rows back as text through value. rows and sesh build in-memory inputs
 * without touching the database.
 */
package good;

import common.db.DBManipulation1;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

// Test data in the stand-in database, written and read through the program's own DBManipulation1.
final class TestDb {

  private TestDb() {
  }

  /**
   * Runs one parameterized update; disconnecting in finally releases the connection even when the
   * statement throws.
   */
  static void sql(String sql, Object... params) throws SQLException {
    DBManipulation1 db = new DBManipulation1("usr");
    try {
      db.execUpdate(sql, params);
    } finally {
      db.disConnect();
    }
  }

  // The first column of the first row, as text; null when there is no row.
  static String value(String sql, Object... params) throws SQLException {
    DBManipulation1 db = new DBManipulation1("usr");
    try {
      ArrayList<ArrayList<Object>> rows = db.execSQL(sql, 1, params);
      // String.valueOf turns a null column into the text "null", so a null return means only that
      // no row matched.
      return rows.isEmpty() ? null : String.valueOf(rows.get(0).get(0));
    } finally {
      db.disConnect();
    }
  }

  // Empties the tables of bills, products and users that the tests fill.
  static void clear() throws SQLException {
    for (String table : new String[] {"tbt_goodregulate_priceh", "tbt_goodregulate_priced",
        "tbt_goodregulate_priceges", "tba_gescod", "ta_stfcod", "tba_goocls", "tba_goocod",
        "tba_cursys", "tba_gescodmodify", "tba_prmgrpdtl", "tba_optusrset"}) {
      sql("delete from " + table);
    }
  }

  static void bill(String number, String range, String type, String status, String operator,
      String bdate, String edate) throws SQLException {
    // bdate fills both c_operatdate and c_bdate, and the remark is always empty.
    sql("insert into tbt_goodregulate_priceh (c_regulatepcnum, c_range, c_type, c_operatdate,"
        + " c_operatorcod, c_bdate, c_edate, c_remark, c_status) values (?, ?, ?, ?, ?, ?, ?, '', ?)",
        number, range, type, bdate, operator, bdate, edate, status);
  }

  static void group(String number, String group) throws SQLException {
    // The group name is built from the code, so group "G1" is stored with name "group G1".
    sql("insert into tbt_goodregulate_priceges (c_regulatepcnum, c_gesnum, c_gesnam) values (?, ?, ?)",
        number, group, "group " + group);
  }

  // A product of a category with its three sale prices.
  static void product(String goonum, String clsnum, double price1, double price2, double price3)
      throws SQLException {
    // price2 is stored in c_ex6, which prices reads second.
    sql("insert into tba_goocod (c_goonum, c_clsnum, c_refsalpri, c_ex6, c_refsalpri3)"
        + " values (?, ?, ?, ?, ?)", goonum, clsnum, price1, price2, price3);
  }

  static String status(String number) throws SQLException {
    return value("select c_status from tbt_goodregulate_priceh where c_regulatepcnum = ?", number);
  }

  static String prices(String goonum) throws SQLException {
    // Joins the three price columns with slashes, in the same order that product writes them.
    return value("select concat(c_refsalpri, '/', c_ex6, '/', c_refsalpri3) from tba_goocod"
        + " where c_goonum = ?", goonum);
  }

  /**
   * Each array becomes one mutable row, so rows(new String[] {"a", "b"}) gives a vector holding
   * the single list [a, b].
   */
  static Vector<ArrayList<String>> rows(String[]... rows) {
    Vector<ArrayList<String>> vector = new Vector<>();
    for (String[] row : rows) {
      vector.add(new ArrayList<>(Arrays.asList(row)));
    }
    return vector;
  }

  static RegulatePriceSeshBean sesh(String number, String range, String type, String status,
      String bdate) {
    // The operator date and operator code are fixed here, while bill takes them as arguments.
    RegulatePriceSeshBean bill = new RegulatePriceSeshBean();
    bill.setRegulateNumber(number);
    bill.setRange(range);
    bill.setType(type);
    bill.setOperatdate("2026-12-01");
    bill.setOperatorcod("S001");
    bill.setBdate(bdate);
    bill.setRemark("");
    bill.setStatus(status);
    return bill;
  }
}
