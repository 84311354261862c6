/*
 * Checks each public job of RegulatePriceSesBean against the tables, one test per job. Each test
 * starts from empty tables plus staff member S001, builds bills through the bean or directly with
 * the TestDb helpers, calls the job and reads the tables back with value, status and prices.
 * Several tests repeat a call with a bill number, operator or name holding a single quote, to show
 * the job still finds or stores that row.
 */
package good;

import static good.TestDb.bill;
import static good.TestDb.group;
import static good.TestDb.prices;
import static good.TestDb.product;
import static good.TestDb.rows;
import static good.TestDb.sesh;
import static good.TestDb.sql;
import static good.TestDb.status;
import static good.TestDb.value;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// One test for each public job of the bean, through the bean, DBManipulation1 and the stand-in.
class RegulatePriceJobsTest {

  private final RegulatePriceSesBean bean = new RegulatePriceSesBean();

  /**
   * One grid row of module Regulprice: code, name, standard and unit, then three pairs of prices,
   * then a last value; the tests expect the second of each pair, 12.00, 22.00 and 33.00, to become
   * the product's three prices.
   */
  private static final String[] TEA = {"G001", "Tea", "500g", "box",
      "10.00", "12.00", "20.00", "22.00", "30.00", "33.00", "100"};

  /**
   * Runs before each test, so each test sees only its own bills plus S001 in ta_stfcod.
   */
  @BeforeEach
  void emptyTables() throws Exception {
    TestDb.clear();
    sql("insert into ta_stfcod (c_stfnum, c_stfnam) values ('S001', 'Zhang')");
  }

  /**
   * Builds a partial-range (P) header of type Z without a status; the first test still finds
   * status 1 stored.
   */
  private static RegulatePriceh header(String number, String remark) {
    RegulatePriceh header = new RegulatePriceh();
    header.setC_regulatepcnum(number);
    header.setC_range("P");
    header.setC_type("Z");
    header.setC_operatorcod("S001");
    header.setC_bdate("2027-01-01");
    header.setC_remark(remark);
    return header;
  }

  /**
   * Wraps one detail row in the Vector<Object> the bean takes; the name holds a single quote so
   * every save also checks quoting.
   */
  private static Vector<Object> detail(String number, String goonum, String price) {
    RegulatePriced detail = new RegulatePriced();
    detail.setC_regulatepcnum(number);
    detail.setC_goonum(goonum);
    detail.setC_goonam("O'Neil tea");
    detail.setC_price(price);
    return new Vector<>(Arrays.asList(detail));
  }

  private static Vector<Object> groupRow(String number, String gesnum) {
    RegulatePriceges group = new RegulatePriceges();
    group.setC_regulatepcnum(number);
    group.setC_gesnum(gesnum);
    group.setC_gesnam("Shop " + gesnum);
    return new Vector<>(Arrays.asList(group));
  }

  @Test
  void addOneRegulatePriceStoresHeaderDetailAndGroups() throws Exception {
    // Header, one detail and one group are stored in one call, and the detail name keeps its quote
    // as typed.
    assertTrue(bean.addOneRegulatePrice(header("B1", "first"), detail("B1", "G001", "9.50"),
        groupRow("B1", "GR1")));
    assertEquals("1", status("B1"));
    assertEquals("O'Neil tea", value("select c_goonam from tbt_goodregulate_priced where c_regulatepcnum = 'B1'"));
    assertEquals("GR1", value("select c_gesnum from tbt_goodregulate_priceges where c_regulatepcnum = 'B1'"));
  }

  @Test
  void updOneRegulatePriceReplacesDetailAndGroups() throws Exception {
    bean.addOneRegulatePrice(header("B1", "first"), detail("B1", "G001", "9.50"), groupRow("B1", "GR1"));
    // An update replaces the bill's earlier detail and group rows: listagg over the whole table
    // finds only G002 and GR2.
    assertTrue(bean.updOneRegulatePrice(header("B1", "second"), detail("B1", "G002", "8.00"),
        groupRow("B1", "GR2")));
    assertEquals("second", value("select c_remark from tbt_goodregulate_priceh where c_regulatepcnum = 'B1'"));
    assertEquals("G002", value("select listagg(c_goonum, ',') from tbt_goodregulate_priced"));
    assertEquals("GR2", value("select listagg(c_gesnum, ',') from tbt_goodregulate_priceges"));
    // A null group vector is accepted on update.
    assertTrue(bean.updOneRegulatePrice(header("B1", "third"), detail("B1", "G003", "7.00"), null));
    // The same replacement for a bill number holding a single quote; value binds it as a
    // parameter, so the lookup needs no quoting.
    bean.addOneRegulatePrice(header("B'2", ""), detail("B'2", "G001", "9.50"), groupRow("B'2", "GR1"));
    assertTrue(bean.updOneRegulatePrice(header("B'2", ""), detail("B'2", "G002", "8.00"), groupRow("B'2", "GR2")));
    assertEquals("G002", value("select listagg(c_goonum, ',') from tbt_goodregulate_priced where c_regulatepcnum = ?", "B'2"));
  }

  @Test
  void getRegulatePricehlistShowsTheOperatorsOwnBills() throws Exception {
    bill("B1", "A", "Z", "1", "S001", "2027-01-01", null);
    bill("B2", "A", "Z", "1", "S002", "2027-01-02", null);
    // Arguments are page size, page number, status filter, a blank fourth value and the operator;
    // only S001's B1 comes back.
    Vector list = bean.getRegulatePricehlist(10, 1, "8", "", "S001");
    assertEquals(1, list.size());
    assertEquals("B1", ((RegulatePriceh) list.get(0)).getC_regulatepcnum());
    bill("B3", "A", "Z", "1", "O'Neil", "2027-01-03", null);
    assertEquals(1, bean.getRegulatePricehlist(10, 1, "1", "", "O'Neil").size());
  }

  @Test
  void getRegulatePricedlistAndSearchRegulatePriceReadDetailRows() throws Exception {
    bean.addOneRegulatePrice(header("B1", ""), detail("B1", "G001", "9.50"), null);
    bean.addOneRegulatePrice(header("B2", ""), detail("B2", "G002", "8.00"), null);
    Vector one = bean.getRegulatePricedlist("B1");
    assertEquals(1, one.size());
    assertEquals("9.50", ((RegulatePriced) one.get(0)).getC_price());
    assertEquals(2, bean.searchRegulatePrice("", "", "").size());
    bean.addOneRegulatePrice(header("B'3", ""), detail("B'3", "G003", "7.00"), null);
    assertEquals(1, bean.getRegulatePricedlist("B'3").size());
  }

  @Test
  void getRecordCountCountsAllThenEachStatus() throws Exception {
    bill("B1", "A", "Z", "1", "S001", "2027-01-01", null);
    bill("B2", "A", "Z", "2", "S001", "2027-01-01", null);
    bill("B3", "A", "Z", "2", "S001", "2027-01-01", null);
    bill("B4", "A", "Z", "0", "S001", "2027-01-01", null);
    // Read by position, slot n+1 counts the bills of status n (one of 0, one of 1, two of 2) and
    // slot 0 holds three, leaving out B4 of status 0.
    assertArrayEquals(new String[] {"3", "1", "1", "2", "0", "0", "0", "0", "0"},
        bean.getRecordCount("", "S001"));
  }

  @Test
  void getOneRegulatePricehAndItsPrintData() throws Exception {
    bill("B1", "A", "Z", "2", "S001", "2027-01-01", "2027-02-01");
    RegulatePriceh header = bean.getOneRegulatePriceh("B1");
    assertEquals("2027-01-01", header.getC_bdate());
    assertEquals("", header.getC_edate());
    HashMap print = bean.getOneRegulatePricehprint("B1");
    // Record holds one list per bill in RegulatePriceh's field order: number, range, type,
    // operating date, operator, begin date, end date, remark and status.
    assertEquals("[[B1, A, Z, 2027-01-01, S001, 2027-01-01, , , 2]]", print.get("Record").toString());
  }

  @Test
  void getRegulatePricegeslistJoinsTheGroupLevel() throws Exception {
    group("B1", "GR1");
    // c_geslev is not in the group row itself; the list takes it from tba_gescod by group number.
    sql("insert into tba_gescod (c_gesnum, c_geslev) values ('GR1', '2')");
    Vector groups = bean.getRegulatePricegeslist("B1");
    assertEquals("2", ((RegulatePriceges) groups.get(0)).getC_geslev());
  }

  @Test
  void getRegulatePricedlistprintGivesRowsAndColumns() throws Exception {
    bean.addOneRegulatePrice(header("B1", ""), detail("B1", "G001", "9.50"), null);
    HashMap print = bean.getRegulatePricedlistprint("B1");
    // The print record doubles the stored name's single quote and shows the unset forestall price
    // as 0.00; columns names the same eight fields without their c_ prefix.
    assertEquals("[[B1, G001, O''Neil tea, , , 0.00, 9.50, ]]", print.get("Record").toString());
    assertEquals("regulatepcnum,goonum,goonam,standard,unit,forestallprice,price,remark",
        print.get("columns"));
  }

  @Test
  void checkmsgFindsAPendingIncreaseOnTheSameDay() throws Exception {
    bill("NEW", "A", "Z", "1", "S001", "2027-01-01", null);
    bill("OLD", "A", "Z", "2", "S001", "2027-01-01", null);
    // NEW is pending on the same day as OLD, status 2, with the same range A and type Z, so
    // checkmsg answers false.
    assertFalse(bean.checkmsg("NEW"));
  }

  @Test
  void getOneRegulatePriceToaddGivesAFreshNumberAndTheGrid() throws Exception {
    // Two calls in a row must draw two different bill numbers, which the pattern pulls out of the
    // regulateNumber item.
    String first = bean.getOneRegulatePriceToadd(null, null, "u1", "S001", "Zhang").toString();
    String second = bean.getOneRegulatePriceToadd(null, null, "u1", "S001", "Zhang").toString();
    String number = ".*<item name=\"regulateNumber\" required = \"true\">(\\w+)<.*";
    assertNotEquals(first.replaceAll(number, "$1"), second.replaceAll(number, "$1"));
    assertTrue(first.matches(number));
    assertTrue(first.contains("<rows name=\"grid1\"><head><column type=\"ch\" id=\"chk\" align=\"center\""
        + " sort=\"na\" width=\"25\">#master_checkbox</column><column id=\"c_goonum\""));
    assertTrue(first.contains("<cell>v_refsalpri=v_refpurpri*v_exrate*1.2</cell>"));
  }

  @Test
  void getOneRegulatePriceToupdShowsTheSavedRows() throws Exception {
    bean.doSaveRegulate("DBA", "Regulprice", sesh("B1", "S", "S_A", "1", "2027-01-01"), rows(TEA));
    String page = bean.getOneRegulatePriceToupd(null, null, "u1", "S001", "Zhang", "B1").toString();
    assertTrue(page.contains("<item name=\"operator\">Zhang</item>"));
    // Each row is keyed by product code and opens with a 0 cell before the saved values.
    assertTrue(page.contains("<row id=\"G001\"><cell>0</cell><cell>G001</cell><cell>Tea</cell>"
        + "<cell>500g</cell><cell>box</cell><cell>10.00</cell><cell>12.00</cell>"));
  }

  @Test
  void isExistRegulateNumFindsAStoredBill() throws Exception {
    bill("B1", "A", "Z", "1", "S001", "2027-01-01", null);
    // Blanks around the number are ignored; the answer is "Y" or "N".
    assertEquals("Y", bean.isExistRegulateNum(" B1 "));
  }

  @Test
  void doSaveRegulateStoresHeaderAndGridRows() throws Exception {
    assertTrue(bean.doSaveRegulate("DBA", "Regulprice", sesh("B1", "S", "S_A", "1", "2027-01-01"),
        rows(TEA, new String[] {"G002", "Coffee", null, "bag", "1", "2", "3", "4", "5", "6", "100"})));
    assertEquals("S_A", value("select c_type from tbt_goodregulate_priceh where c_regulatepcnum = 'B1'"));
    // c_price1 takes the sixth value of each row, stored with two decimals: 12.00 for tea, and 2
    // becomes 2.00 for coffee, whose null standard did not stop the save.
    assertEquals("12.00,2.00", value("select listagg(c_price1, ',') within group (order by c_goonum)"
        + " from tbt_goodregulate_priced where c_regulatepcnum = 'B1'"));
    // With way A_F a row holds only a key and a formula; the key, All or category K1, is stored as
    // c_goonum.
    assertTrue(bean.doSaveRegulate("DBA", "Regulprice", sesh("B2", "A", "A_F", "1", "2027-01-01"),
        rows(new String[] {"All", "v_refsalpri=v_refsalpri*0.9"}, new String[] {"K1", "v_refsalpri=v_refsalpri*1.1"})));
    assertEquals("All,K1", value("select listagg(c_goonum, ',') within group (order by c_goonum)"
        + " from tbt_goodregulate_priced where c_regulatepcnum = 'B2'"));
  }

  @Test
  void doUpdRegulateReplacesTheRowsAndAppliesDuePrices() throws Exception {
    product("G001", "K1", 10, 20, 30);
    bean.doSaveRegulate("DBA", "Regulprice", sesh("B1", "S", "S_A", "1", "2020-01-01"),
        rows(new String[] {"G001", "Tea", "", "", "10", "11", "20", "21", "30", "31", "100"}));
    // Updating to status 2 with a begin date already past applies the prices at once: 10, 20 and
    // 30 become 12.00, 22.00 and 33.00 from TEA, and the bill moves to status 6.
    assertTrue(bean.doUpdRegulate("DBA", "Regulprice", sesh("B1", "S", "S_A", "2", "2020-01-01"), rows(TEA)));
    assertEquals("12.00/22.00/33.00", prices("G001"));
    assertEquals("6", status("B1"));
  }

  @Test
  void updRegulateStatusAndSetStatusChangeTheStatus() throws Exception {
    bill("B1", "A", "Z", "1", "S001", "2027-01-01", null);
    // updRegulateStatus takes the status then the number; setStatus takes tenant, number, status
    // and returns the count of rows changed.
    assertTrue(bean.updRegulateStatus("3", "B1"));
    assertEquals("3", status("B1"));
    bill("B'2", "A", "Z", "1", "S001", "2027-01-01", null);
    assertTrue(bean.updRegulateStatus("3", "B'2"));
    assertEquals("3", status("B'2"));
    assertEquals(1, bean.setStatus("DBA", "B1", "4"));
    assertEquals("4", status("B1"));
  }

  @Test
  void updGoocodPriceSetsTheNewPricesOfSingleProducts() throws Exception {
    product("G001", "K1", 10, 20, 30);
    product("G002", "K1", 10, 20, 30);
    bean.doSaveRegulate("DBA", "Regulprice", sesh("B1", "S", "S_A", "2", "2020-01-01"), rows(TEA));
    // Only G001 is in the bill's rows, so G002 keeps 10, 20 and 30.
    bean.updGoocodPrice();
    assertEquals("12.00/22.00/33.00", prices("G001"));
    assertEquals("10.00/20.00/30.00", prices("G002"));
    assertEquals("6", status("B1"));
  }

  @Test
  void listModifyHistoryListsTheChangesOfAProduct() throws Exception {
    sql("insert into tba_gescodmodify (c_modnum, c_gesnum, c_user, c_modifydate, c_content, c_remark)"
        + " values ('A0309', 'G001', 'Zhang', '2026-12-01 10:30:00', 'price <10>', null)");
    String xml = bean.listModifyHistory(null, null, "G001", "u1");
    // Each change becomes a row numbered from 1 with modifier, date, content and remark; < and >
    // in the content are written as entities and the null remark as an empty cell.
    assertTrue(xml.contains("<row id=\"1\"><cell>Zhang</cell><cell>2026-12-01 10:30:00</cell>"
        + "<cell>price &lt;10&gt;</cell><cell></cell></row>"), xml);
  }
}
