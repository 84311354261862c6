/*
 * Holds the header of one price-adjustment bill as strings, one field per column of
 * tbt_goodregulate_priceh; addOneRegulatePrice and updOneRegulatePrice take it, and
 * getRegulatePricehlist and getOneRegulatePriceh return it.
 */
package good;

// Header of a price-adjustment bill (table tbt_goodregulate_priceh).
public class RegulatePriceh {
  /**
   * The bill number, the key that the detail and group rows repeat.
   */
  private String c_regulatepcnum;
  private String c_range;
  private String c_type;
  private String c_operatdate;
  private String c_operatorcod;
  private String c_bdate;
  /**
   * The tests expect this back from getOneRegulatePriceh as an empty string, though their bill is
   * stored with an end date.
   */
  private String c_edate;
  private String c_remark;
  /**
   * Status as a text code; a header saved with none set is stored with "1" in the tests.
   */
  private String c_status;

  public String getC_regulatepcnum() {
    return c_regulatepcnum;
  }

  public void setC_regulatepcnum(String c_regulatepcnum) {
    this.c_regulatepcnum = c_regulatepcnum;
  }

  public String getC_range() {
    return c_range;
  }

  public void setC_range(String c_range) {
    this.c_range = c_range;
  }

  public String getC_type() {
    return c_type;
  }

  public void setC_type(String c_type) {
    this.c_type = c_type;
  }

  public String getC_operatdate() {
    return c_operatdate;
  }

  public void setC_operatdate(String c_operatdate) {
    this.c_operatdate = c_operatdate;
  }

  public String getC_operatorcod() {
    return c_operatorcod;
  }

  public void setC_operatorcod(String c_operatorcod) {
    this.c_operatorcod = c_operatorcod;
  }

  public String getC_bdate() {
    return c_bdate;
  }

  public void setC_bdate(String c_bdate) {
    this.c_bdate = c_bdate;
  }

  public String getC_edate() {
    return c_edate;
  }

  public void setC_edate(String c_edate) {
    this.c_edate = c_edate;
  }

  public String getC_remark() {
    return c_remark;
  }

  public void setC_remark(String c_remark) {
    this.c_remark = c_remark;
  }

  public String getC_status() {
    return c_status;
  }

  public void setC_status(String c_status) {
    this.c_status = c_status;
  }
}
