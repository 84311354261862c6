/*
 * Holds one detail row of a price-adjustment bill as strings, one field per column of
 * tbt_goodregulate_priced; the tests hand such rows, wrapped in a Vector<Object>, to
 * addOneRegulatePrice and updOneRegulatePrice and read them back from getRegulatePricedlist.
 */
package good;

// Detail row of a price-adjustment bill (table tbt_goodregulate_priced).
public class RegulatePriced {
  /**
   * Links the row to its header; the print record of getRegulatePricedlistprint lists these eight
   * fields in this declaration order.
   */
  private String c_regulatepcnum;
  private String c_goonum;
  private String c_goonam;
  private String c_standard;
  private String c_unit;
  /**
   * Left unset, it prints as 0.00 in the tests' print data.
   */
  private String c_forestallprice;
  private String c_price;
  private String c_remark;

  public String getC_regulatepcnum() {
    return c_regulatepcnum;
  }

  public void setC_regulatepcnum(String c_regulatepcnum) {
    this.c_regulatepcnum = c_regulatepcnum;
  }

  public String getC_goonum() {
    return c_goonum;
  }

  public void setC_goonum(String c_goonum) {
    this.c_goonum = c_goonum;
  }

  public String getC_goonam() {
    return c_goonam;
  }

  public void setC_goonam(String c_goonam) {
    this.c_goonam = c_goonam;
  }

  public String getC_standard() {
    return c_standard;
  }

  public void setC_standard(String c_standard) {
    this.c_standard = c_standard;
  }

  public String getC_unit() {
    return c_unit;
  }

  public void setC_unit(String c_unit) {
    this.c_unit = c_unit;
  }

  public String getC_forestallprice() {
    return c_forestallprice;
  }

  public void setC_forestallprice(String c_forestallprice) {
    this.c_forestallprice = c_forestallprice;
  }

  public String getC_price() {
    return c_price;
  }

  public void setC_price(String c_price) {
    this.c_price = c_price;
  }

  public String getC_remark() {
    return c_remark;
  }

  public void setC_remark(String c_remark) {
    this.c_remark = c_remark;
  }
}
