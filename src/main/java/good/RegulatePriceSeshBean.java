/*
 * Carries one price-adjustment bill from the caller to RegulatePriceSesBean as plain strings, with
 * no checks or conversion; doSaveRegulate and doUpdRegulate take it together with the grid rows,
 * and the edit page shows a saved bill in the same shape.
 */
package good;

// A price-adjustment bill as the new-bill and edit pages save and show it.
public class RegulatePriceSeshBean {
  private String regulateNumber;
  private String range;
  /**
   * Adjustment way; in every shown call it starts with the range letter and an underscore, as S_A
   * with range S or C_F with range C.
   */
  private String type;
  private String operatdate;
  private String operatorcod;
  private String bdate;
  private String remark;
  /**
   * Status as a text code; the tests save bills with "1", "2" and "5", and expect due bills of "2"
   * and "5" to reach "6" once their prices are applied.
   */
  private String status;
  private String stfnam;

  public String getRegulateNumber() {
    return regulateNumber;
  }

  public void setRegulateNumber(String regulateNumber) {
    this.regulateNumber = regulateNumber;
  }

  public String getRange() {
    return range;
  }

  public void setRange(String range) {
    this.range = range;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getOperatdate() {
    return operatdate;
  }

  public void setOperatdate(String operatdate) {
    this.operatdate = operatdate;
  }

  public String getOperatorcod() {
    return operatorcod;
  }

  public void setOperatorcod(String operatorcod) {
    this.operatorcod = operatorcod;
  }

  public String getBdate() {
    return bdate;
  }

  public void setBdate(String bdate) {
    this.bdate = bdate;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getStfnam() {
    return stfnam;
  }

  public void setStfnam(String stfnam) {
    this.stfnam = stfnam;
  }
}
