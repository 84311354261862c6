/*
 * Checks the rules the jobs of RegulatePriceSesBean rest on: which pending bills checkmsg counts
 * as conflicts, which saved bills updGoocodPrice applies and how, which grid the edit page fills
 * for each adjustment way, and how the bill list pages, filters and widens for product admins.
 * Each test starts from empty tables and builds its bills with the TestDb helpers.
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
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.ejb.EJBException;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

// The rules and branches that the jobs rest on.
class RegulatePriceRulesTest {

  private final RegulatePriceSesBean bean = new RegulatePriceSesBean();

  @BeforeEach
  void emptyTables() throws Exception {
    TestDb.clear();
  }

  @Nested
  class Checkmsg {

    @Test
    void fullRangeDecreaseConflictsWhenThePeriodsOverlap() throws Exception {
      // NEW runs 15 January to 1 March, OLD of status 2 runs 1 January to 1 February; they share
      // 15 January to 1 February, so checkmsg gives false.
      bill("NEW", "A", "C", "1", "S001", "2027-01-15", "2027-03-01");
      bill("OLD", "A", "C", "2", "S001", "2027-01-01", "2027-02-01");
      assertFalse(bean.checkmsg("NEW"));
    }

    @Test
    void partialIncreaseConflictsOnTheSameDayForTheSameGroup() throws Exception {
      bill("NEW", "P", "Z", "1", "S001", "2027-01-01", null);
      // OLD has status 3 here; for partial bills the conflict comes through the group both list.
      bill("OLD", "P", "Z", "3", "S001", "2027-01-01", null);
      group("NEW", "GR1");
      group("OLD", "GR1");
      assertFalse(bean.checkmsg("NEW"));
    }

    @Test
    void partialDecreaseConflictsWhenPeriodsAndGroupsOverlap() throws Exception {
      bill("NEW", "P", "C", "1", "S001", "2027-01-15", "2027-03-01");
      bill("OLD", "P", "C", "2", "S001", "2027-01-01", "2027-02-01");
      group("NEW", "GR1");
      group("OLD", "GR1");
      assertFalse(bean.checkmsg("NEW"));
    }

    // A pending decrease conflicts also when its period is the same or lies inside the new one,
    // and partial bills of several groups conflict when one group is shared.
    @ParameterizedTest
    @CsvSource({"A,C,2027-01-01,2027-03-01", "A,C,2027-01-10,2027-02-01", "P,Z,2027-01-01,",
        "P,C,2027-01-01,2027-03-01", "P,C,2027-01-10,2027-02-01"})
    void aDecreaseOfTheSameOrAnInnerPeriodAndOneSharedGroupConflict(String range, String type,
        String bdate, String edate) throws Exception {
      bill("NEW", range, type, "1", "S001", "2027-01-01", "2027-03-01");
      // OLD's period comes from the CSV row; in the P,Z row the empty end date reaches the helper
      // as null.
      bill("OLD", range, type, "2", "S001", bdate, edate);
      group("NEW", "GR1");
      group("NEW", "GR2");
      group("OLD", "GR2");
      group("OLD", "GR3");
      assertFalse(bean.checkmsg("NEW"));
    }

    @Test
    void noConflictWithOtherDaysOtherGroupsOrUnapprovedBills() throws Exception {
      bill("NEW", "P", "Z", "1", "S001", "2027-01-01", null);
      bill("OTHERDAY", "P", "Z", "2", "S001", "2027-01-02", null);
      bill("OTHERGROUP", "P", "Z", "2", "S001", "2027-01-01", null);
      bill("UNAPPROVED", "P", "Z", "1", "S001", "2027-01-01", null);
      group("NEW", "GR1");
      group("OTHERDAY", "GR1");
      group("OTHERGROUP", "GR2");
      group("UNAPPROVED", "GR1");
      // Each other bill differs from a conflict in one respect, the day, the group or its status
      // 1, so checkmsg gives true.
      assertTrue(bean.checkmsg("NEW"));
    }
  }

  @Nested
  class UpdGoocodPrice {

    @BeforeEach
    void products() throws Exception {
      // Two products in different categories with the same prices, so a change to one category
      // shows against the other.
      product("G001", "K1", 10, 20, 30);
      product("G002", "K2", 10, 20, 30);
    }

    @Test
    void categoryPercentageChangesOnlyThatCategory() throws Exception {
      // Category K1 at 110 scales its products' prices to 110 percent: 10, 20, 30 become 11.00,
      // 22.00, 33.00; this bill has status 5.
      bean.doSaveRegulate("DBA", "Regulprice", sesh("B1", "C", "C_P", "5", "2020-01-01"),
          rows(new String[] {"K1", "Drinks", "110"}));
      bean.updGoocodPrice();
      assertEquals("11.00/22.00/33.00", prices("G001"));
      assertEquals("10.00/20.00/30.00", prices("G002"));
      assertEquals("6", status("B1"));
    }

    @Test
    void overallPercentageChangesEveryProduct() throws Exception {
      // Way A_P at 50 halves every product: 5.00, 10.00, 15.00.
      bean.doSaveRegulate("DBA", "Regulprice", sesh("B1", "A", "A_P", "2", "2020-01-01"),
          rows(new String[] {"All", "50"}));
      bean.updGoocodPrice();
      assertEquals("5.00/10.00/15.00", prices("G001"));
      assertEquals("5.00/10.00/15.00", prices("G002"));
    }

    @Test
    void categoryFormulaUsesPurchasePriceAndEachPricesExchangeRate() throws Exception {
      // USD counts 2 and RMB 1; G001's first price is in USD, the other two in RMB.
      sql("insert into tba_cursys (c_cursys, c_exrate) values ('USD', 2), ('RMB', 1)");
      sql("update tba_goocod set c_refpurpri = 5, c_salpri1cursys = 'USD', c_salpri2cursys = 'RMB',"
          + " c_salpri3cursys = 'RMB'");
      bean.doSaveRegulate("DBA", "Regulprice", sesh("B1", "C", "C_F", "2", "2020-01-01"),
          rows(new String[] {"K1", "Drinks", "v_refsalpri=v_refpurpri*v_exrate*1.2"}));
      bean.updGoocodPrice();
      // Purchase price 5 gives 5*2*1.2 = 12 for the USD price and 5*1*1.2 = 6 for the RMB prices;
      // G002 in K2 is untouched.
      assertEquals("12.00/6.00/6.00", prices("G001"));
      assertEquals("10.00/20.00/30.00", prices("G002"));
    }

    @Test
    void billsNotApprovedOrNotYetDueAreLeftAlone() throws Exception {
      // DRAFT is past due but has status 1, and LATER has status 2 but begins in 2099, so neither
      // is applied.
      bean.doSaveRegulate("DBA", "Regulprice", sesh("DRAFT", "A", "A_P", "1", "2020-01-01"),
          rows(new String[] {"All", "50"}));
      bean.doSaveRegulate("DBA", "Regulprice", sesh("LATER", "A", "A_P", "2", "2099-01-01"),
          rows(new String[] {"All", "50"}));
      bean.updGoocodPrice();
      assertEquals("10.00/20.00/30.00", prices("G001"));
      assertEquals("1", status("DRAFT"));
      assertEquals("2", status("LATER"));
    }
  }

  // The edit page fills the grid of the bill's adjustment way with the rows that were saved.
  @ParameterizedTest
  @CsvSource(delimiter = '|', value = {
      "S|S_P|G001,Tea,500g,box,10,11,20,21,30,31,110|grid2|<row id=\"G001\"><cell>0</cell><cell>G001</cell><cell>Tea</cell><cell>500g</cell><cell>box</cell><cell>10.00</cell><cell>11.00</cell><cell>20.00</cell><cell>21.00</cell><cell>30.00</cell><cell>31.00</cell><cell>110.00</cell></row>",
      "C|C_P|K1,,110|grid3|<row id=\"K1\"><cell>0</cell><cell>K1</cell><cell>Drinks</cell><cell>110.00</cell></row>",
      "C|C_F|K1,,v_refsalpri=v_refsalpri*1.1|grid4|<row id=\"K1\"><cell>0</cell><cell>K1</cell><cell>Drinks</cell><cell>v_refsalpri=v_refsalpri*1.1</cell></row>",
      "A|A_P|All,90|grid5|<row id=\"All\"><cell>90.00</cell></row>",
      "A|A_F|All,v_refsalpri=v_refsalpri*0.9|grid6|<row id=\"All\"><cell>v_refsalpri=v_refsalpri*0.9</cell></row>"})
  void getOneRegulatePriceToupdFillsTheGridOfTheBillsWay(String range, String way, String row,
      String grid, String gridRows) throws Exception {
    // Gives K1 a name, so category rows show Drinks even where the saved row leaves it blank.
    sql("insert into tba_goocls (c_clsnum, c_clsnam) values ('K1', 'Drinks')");
    bean.doSaveRegulate("DBA", "Regulprice", sesh("B1", range, way, "1", "2027-01-01"),
        rows(row.split(",", -1)));
    // The URL ends in /DBA, the tenant the bill was saved under.
    String page = bean.getOneRegulatePriceToupd("jdbc:erp/DBA", "Regulprice", "u1", "S001", "", "B1")
        .toString();
    assertTrue(page.contains("<item name=\"regulate_way\" selected=\"selected\" value=\"" + way
        + "\">"), page);
    int start = page.indexOf("<rows name=\"" + grid + "\">");
    // Compares all between the grid's </head> and </rows>: one row with amounts in two decimals; A
    // rows have no 0 cell and no key cell.
    assertEquals(gridRows, page.substring(page.indexOf("</head>", start) + "</head>".length(),
        page.indexOf("</rows>", start)));
  }

  @Test
  void getRegulatePricehlistPagesFiltersByStatusAndShowsAllBillsToProductAdmins() throws Exception {
    bill("B1", "A", "Z", "1", "S001", "2027-01-01", null);
    bill("B2", "A", "Z", "2", "S001", "2027-01-02", null);
    bill("B3", "A", "Z", "2", "S001", "2027-01-03", null);
    bill("B4", "A", "Z", "2", "S002", "2027-01-04", null);
    // As a user in group productadmin, S009 sees every bill, S002's B4 too, and counts all four.
    sql("insert into tba_prmgrpdtl (c_grpnum, c_type, c_member) values ('productadmin', 'U', 'S009')");
    // Page size 2: status 8 gives S001's bills B3 and B2 on page 1 and B1 on page 2, while status
    // 2 leaves out B1.
    assertEquals(List.of("B3", "B2"), numbers(bean.getRegulatePricehlist(2, 1, "8", "", "S001")));
    assertEquals(List.of("B1"), numbers(bean.getRegulatePricehlist(2, 2, "8", "", "S001")));
    assertEquals(List.of("B3", "B2"), numbers(bean.getRegulatePricehlist(10, 1, "2", "", "S001")));
    assertEquals(List.of("B4", "B3", "B2", "B1"), numbers(bean.getRegulatePricehlist(10, 1, "8", "", "S009")));
    assertEquals("4", bean.getRecordCount("", "S009")[0]);
  }

  private static List<String> numbers(Vector bills) {
    List<String> numbers = new ArrayList<>();
    for (Object bill : bills) {
      numbers.add(((RegulatePriceh) bill).getC_regulatepcnum());
    }
    return numbers;
  }

  @Test
  void anUnknownBillIsNotFound() {
    assertEquals("N", bean.isExistRegulateNum("NOPE"));
    // setStatus reports 0 changed rows for an unknown bill, while the edit page throws
    // EJBException.
    assertEquals(0, bean.setStatus("DBA", "NOPE", "2"));
    assertThrows(EJBException.class,
        () -> bean.getOneRegulatePriceToupd(null, null, "u1", "S001", "", "NOPE"));
  }

  @Test
  void anEnglishUserGetsTheEnglishColumnNames() throws Exception {
    // User u1's LANGUAGEFLG set to en-us turns the column headers of the new-bill page and the
    // modification history to English.
    sql("insert into tba_optusrset (c_usrid, c_optnam, c_optval) values ('u1', 'LANGUAGEFLG', 'en-us')");
    String page = bean.getOneRegulatePriceToadd(null, null, "u1", "S001", "").toString();
    assertTrue(page.contains(">Product Code</column>"), page);
    assertTrue(bean.listModifyHistory(null, null, "G001", "u1").contains(">Modifier</column>"));
  }
}
