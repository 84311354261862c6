/*
 * Holds one group row of a price-adjustment bill as strings, linked to its header by
 * c_regulatepcnum; the tests pass such rows to addOneRegulatePrice and updOneRegulatePrice, and
 * getRegulatePricegeslist fills c_geslev from tba_gescod.
 */
package good;

// Group row of a price-adjustment bill (table tbt_goodregulate_priceges).
public class RegulatePriceges {
  private String c_regulatepcnum;
  private String c_gesnum;
  private String c_gesnam;
  private String c_geslev;

  public String getC_regulatepcnum() {
    return c_regulatepcnum;
  }

  public void setC_regulatepcnum(String c_regulatepcnum) {
    this.c_regulatepcnum = c_regulatepcnum;
  }

  public String getC_gesnum() {
    return c_gesnum;
  }

  public void setC_gesnum(String c_gesnum) {
    this.c_gesnum = c_gesnum;
  }

  public String getC_gesnam() {
    return c_gesnam;
  }

  public void setC_gesnam(String c_gesnam) {
    this.c_gesnam = c_gesnam;
  }

  public String getC_geslev() {
    return c_geslev;
  }

  public void setC_geslev(String c_geslev) {
    this.c_geslev = c_geslev;
  }
}
