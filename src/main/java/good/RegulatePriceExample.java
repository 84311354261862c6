package good;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

// The caller's part, as the ERP's web tier plays it: show the new-bill page, save the bill, show
// its edit page.
public class RegulatePriceExample {

  public static void main(String[] args) {
    RegulatePriceSesBean bean = new RegulatePriceSesBean();
    String page = bean.getOneRegulatePriceToadd(null, "Regulprice", "admin", "S001", "Admin")
        .toString();
    System.out.println(page);

    String number = page.replaceAll(".*<item name=\"regulateNumber\" required = \"true\">([^<]*)<.*", "$1");
    RegulatePriceSeshBean bill = new RegulatePriceSeshBean();
    bill.setRegulateNumber(number);
    bill.setRange("S");
    bill.setType("S_A");
    bill.setOperatdate("2026-12-17");
    bill.setOperatorcod("S001");
    bill.setBdate("2026-12-18");
    bill.setRemark("new season prices");
    bill.setStatus("1");
    // One row per product, in the order of the grid columns of module Regulprice.
    Vector<ArrayList<String>> rows = new Vector<>();
    rows.add(new ArrayList<>(Arrays.asList("G001", "Tea", "500g", "box",
        "10.00", "12.00", "9.50", "11.50", "9.00", "11.00", "100")));
    rows.add(new ArrayList<>(Arrays.asList("G002", "Coffee", "250g", "bag",
        "20.00", "22.00", "19.50", "21.50", "19.00", "21.00", "100")));
    System.out.println("saved " + number + ": " + bean.doSaveRegulate("DBA", "Regulprice", bill, rows));

    System.out.println(bean.getOneRegulatePriceToupd(null, "Regulprice", "admin", "S001", "Admin",
        number));
  }
}
