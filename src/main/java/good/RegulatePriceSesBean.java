/*
 * Stores, reads and renders price adjustment bills kept in three tables: a header table
 * (tbt_goodregulate_priceh), a detail table (tbt_goodregulate_priced) and a group table
 * (tbt_goodregulate_priceges). Every method that touches the database opens its own
 * DBManipulation1 on the "usr" source, runs its SQL, and releases the connection in a finally
 * block. Failures are reported and rethrown as an EJBException that carries only the original
 * message. The older add/upd/get methods move RegulatePriceh, RegulatePriced and RegulatePriceges
 * objects. The page-oriented methods build XML grid pages and save through RegulatePriceSeshBean,
 * with doUpdRegulate finishing by calling updGoocodPrice to apply due approved bills to product
 * prices. The only state kept across calls is the session context and the static logger.
 */
package good;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;

import salecontract.SaleConSesBean;

// Session bean that adds and updates regulated-price documents:
// the header, detail and group records.
public class RegulatePriceSesBean
{

  private SessionContext context;
  private static final long serialVersionUID = 3871040843524707213L;

  public void setSessionContext(SessionContext newContext) throws EJBException
  {
    context = newContext;
  }

  public void replaceWithRealBusinessMethod() throws EJBException {
  }
  
  /**
   * One logger shared by all instances; the error paths below write the failing method name and,
   * where available, the SQL text to it before rethrowing.
   */
  static Logger log = new Logger();
  /**
   * 【方法名称】 addOneRegulatePrice();
   * 【功能描述】 增加单条商品调价单以及调价单明细与分组信息；
   * 【参数】 RegulatePriceh priceh, Vector priced, Vector priceges;
   * 【返回值】 boolean 如果增加成功,返回true;否则返回false;
   */
  public boolean addOneRegulatePrice(RegulatePriceh priceh,Vector priced,Vector priceges) throws EJBException
  {
    boolean prhflag = true;
    boolean prdflag = true;
    // All three flags start true, so a null group vector, which skips the group write entirely,
    // cannot make the combined result false.
    boolean prgesflag = true;
    //写入头表
    prhflag = addOnePriceh(priceh);
    //写入明细表
    prdflag = addOnePriced(priced);
    //分组信息
    if (priceges!=null) {
        prgesflag = addOnePriceges(priceges);
    }
    // The header, detail and group writes run one after another, and each runs even when an
    // earlier one returned false. The result is true only when all three report success. An
    // exception from any write leaves this method at once, so the later writes do not run.
    if (prhflag&&prdflag&&prgesflag)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  /**
   * 【方法名称】 addOnePriceh();
   * 【功能描述】 增加调价单头表
   * 【参数】 RegulatePriceh priceh;
   * 【返回值】 boolean  如果增加成功,返回true;否则返回false;
   */
  private boolean addOnePriceh(RegulatePriceh priceh) throws EJBException
  {
    DBManipulation1 dbManipulation = null;
    String regulatepcnum ="";
    String range ="";
    String type ="";
    String operatdate = "";
    String operatorcod = "";
    String bdate = "";
    String edate = "";
    String remark = "";
    String status = "";
    String strSql="";
    boolean addflag = false;
    try
    {
      // A new connection for this single insert; the finally block below releases it on every
      // path, including when execUpdate throws.
      dbManipulation = new DBManipulation1("usr");
      regulatepcnum = priceh.getC_regulatepcnum();
      // Each text field is handled the same way: null becomes "", any other value is trimmed, then
      // it goes through Utils.specialReal and Utils.pasteStr before being quoted into the SQL.
      if(regulatepcnum == null)
         regulatepcnum = "";
      else
         regulatepcnum = regulatepcnum.trim();
      // The same specialReal-then-pasteStr pair is applied to every header value in this method,
      // in that order, before the value is placed between single quotes.
      regulatepcnum = Utils.specialReal(regulatepcnum);
      regulatepcnum = Utils.pasteStr(regulatepcnum);
      
      range = priceh.getC_range();
      if(range == null)
         range = "";
      else
         range = range.trim();
      range = Utils.specialReal(range);
      range = Utils.pasteStr(range);
      
      type = priceh.getC_type();
      if(type == null)
         type = "";
      else
         type = type.trim();
      type = Utils.specialReal(type);
      type = Utils.pasteStr(type);
      
      operatdate = priceh.getC_operatdate();
      // A null or empty operation date takes the fixed default timestamp; that default is longer
      // than 10 characters, so the length test that follows leaves it unchanged.
      if(operatdate == null||operatdate.equals(""))
      	 operatdate = "1900-01-01 00:00:00.000";
      else
      	 operatdate = operatdate.trim();
      // A value of 10 characters or fewer, such as a bare yyyy-MM-dd date, gets a midnight time
      // appended, so the stored value carries a time part. A longer value is kept as sent.
      if(operatdate.length()<=10)
      	 operatdate = operatdate + " 00:00:00.000";
      
      operatorcod = priceh.getC_operatorcod();
      if(operatorcod == null)
         operatorcod = "";
      else
         operatorcod = operatorcod.trim();
      operatorcod = Utils.specialReal(operatorcod);
      operatorcod = Utils.pasteStr(operatorcod);
      
      bdate = priceh.getC_bdate();
      if(bdate == null||bdate.equals(""))
      	 bdate = "1900-01-01 00:00:00.000";
      else
      	 bdate = bdate.trim();
      if(bdate.length()<=10)
      	 bdate = bdate + " 00:00:00.000";
      
      edate = priceh.getC_edate();
      if(edate == null||edate.equals(""))
         edate = "1900-01-01 00:00:00.000";
      else
         edate = edate.trim();
      if(edate.length()<=10)
      	 edate = edate + " 00:00:00.000";
      
      remark = priceh.getC_remark();
      if(remark == null)
         remark = "";
      else
         remark = remark.trim();
      remark = Utils.specialReal(remark);
      remark = Utils.pasteStr(remark);
      
      status = priceh.getC_status();
      // Only null gets the default status "1"; an empty string is kept as empty and stored as ''.
      if(status == null)
         status = "1";
      else
         status = status.trim();
      status = Utils.specialReal(status);
      status = Utils.pasteStr(status);
      
      // The three dates are passed through specialReal and pasteStr only after their defaults and
      // time suffix are settled, so the appended time text is processed too.
      operatdate = Utils.specialReal(operatdate);
      operatdate = Utils.pasteStr(operatdate);
      bdate = Utils.specialReal(bdate);
      bdate = Utils.pasteStr(bdate);
      edate = Utils.specialReal(edate);
      edate = Utils.pasteStr(edate);
      
      strSql = "insert tbt_goodregulate_priceh (" +
                "c_regulatepcnum," +
                "c_range," +
                "c_type," +
                "c_operatdate," +
                "c_operatorcod," +
                "c_bdate," +
                "c_edate," +
                "c_remark," +
                "c_status " +
                ")values(";
                // Values are appended in the same order as the column list above, ending with
                // c_status; adding a column means adding its value at the same position.
                strSql += "'" + regulatepcnum + "'," +//调价单据号码
                         "'" + range  + "'," +//调价范围代码
                         "'" + type + "'," +//调价方式
                         "'" + operatdate +"'," +//操作日期
                         "'" + operatorcod + "'," +//操作人
                         "'" + bdate + "',"  +//调价起始日期
                         "'" + edate + "'," +//调价截止日期
                         "'" + remark + "'," +//备注
                         "'" + status +//调价单状态
                        "')";
      // execUpdate's own boolean is returned. If it throws, the catch logs the SQL built so far
      // and rethrows as EJBException.
      addflag = dbManipulation.execUpdate(strSql);
      return addflag;
    }
    catch(Exception ex)
    {
        log.writeLog("ERROR", "", "","RegulatePriceSesBean", "addOnePriceh()","RegulatePriceSesBean--->addOnePriceh():异常--->strSql="+strSql);
        throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        // If the DBManipulation1 constructor itself threw, dbManipulation is still null here; the
        // resulting exception is caught by the inner catch and only printed, so the original error
        // still propagates.
        dbManipulation.disConnect();
      }
      catch(Exception e)
      {
      	System.out.println("RegulatePriceSesBean-->addOnePriceh():关闭数据库失败" + e.getMessage());
      }
    }
  }

  /**
   * 【方法名称】 addOnePriced();
   * 【功能描述】 增加调价单明细表
   * 【参数】 Vector priced 调价单明细;
   * 【返回值】 boolean  全部增加成功返回true;否则返回false;
   */
  private boolean addOnePriced(Vector priced) throws EJBException
  {
    DBManipulation1 dbManipulation = null;
    String regulatepcnum = "";
    String goonum = "";
    String goonam = "";
    String standard = "";
    String unit = "";
    String forestallprice = "";
    String price = "";
    String remark = "";
    String strSql="";
    boolean addflag = false;
    boolean flag = true;
    try
    {
      RegulatePriced priceddata = new RegulatePriced();
      dbManipulation = new DBManipulation1("usr");
      // A null vector writes nothing and returns true.
      if (priced!=null) {
          for(int i=0;i<priced.size();i++) {
            // Each element is cast to RegulatePriced, so an element of any other type throws
            // ClassCastException and ends as EJBException, leaving earlier rows already inserted.
            priceddata = (RegulatePriced)priced.get(i);
            regulatepcnum = priceddata.getC_regulatepcnum();
            goonum = priceddata.getC_goonum();
            goonam = priceddata.getC_goonam();
            standard = priceddata.getC_standard();
            unit = priceddata.getC_unit();
            forestallprice = priceddata.getC_forestallprice();
            price = priceddata.getC_price();
            remark = priceddata.getC_remark();
            
            if(regulatepcnum == null)
               regulatepcnum = "";
            else
               regulatepcnum = regulatepcnum.trim();
            regulatepcnum = Utils.specialReal(regulatepcnum);
            regulatepcnum = Utils.pasteStr(regulatepcnum);
            
            if(goonum == null)
               goonum = "";
            else
               goonum = goonum.trim();
            goonum = Utils.specialReal(goonum);
            goonum = Utils.pasteStr(goonum);
            
            if(goonam == null)
               goonam = "";
            else
               goonam = goonam.trim();
            goonam = Utils.specialReal(goonam);
            goonam = Utils.pasteStr(goonam);
            
            if(standard == null)
               standard = "";
            else
               standard = standard.trim();
            standard = Utils.specialReal(standard);
            standard = Utils.pasteStr(standard);
            
            if(unit == null)
               unit = "";
            else
               unit = unit.trim();
            unit = Utils.specialReal(unit);
            unit = Utils.pasteStr(unit);
            
            // Only a null price defaults to "0.00" in this method; an empty string stays empty and
            // is stored as ''.
            if(forestallprice == null)
               forestallprice = "0.00";
            else
               forestallprice = forestallprice.trim();
            forestallprice = Utils.specialReal(forestallprice);
            forestallprice = Utils.pasteStr(forestallprice);
            
            if(price == null)
               price = "0.00";
            else
               price = price.trim();
            price = Utils.specialReal(price);
            price = Utils.pasteStr(price);
            
            if(remark == null)
               remark = "";
            else
               remark = remark.trim();
            remark = Utils.specialReal(remark);
            remark = Utils.pasteStr(remark);

            strSql = "insert tbt_goodregulate_priced " +
                      "(c_regulatepcnum," +//调价单据号码
                      "c_goonum," +//商品代码
                      "c_goonam," +//商品名称
                      "c_standard," +//规格
                      "c_unit," +//单位
                      "c_forestallprice," +//原价
                      "c_price," +//调价后价
                      "c_remark" +//备注
                      ") values(";
                     strSql += "'" + regulatepcnum + "'," +//调价单据号码
                               "'" + goonum + "'," +//商品代码
                               "'" + goonam  + "',"  +//商品名称
                               "'" + standard + "'," +//规格
                               "'" + unit + "',"  +//单位
                               "'" + forestallprice + "',"  +//原价
                               "'" + price  + "'," +//调价后价
                               "'" + remark  +//备注
                               "')";
            // A false insert only marks the result false; the loop continues, so later rows are
            // still inserted on the same connection.
            addflag =  dbManipulation.execUpdate(strSql);
            if (!addflag) {
            	 flag = false;
            }
          }
      }
      // True when every insert reported success or when there was nothing to insert.
      return flag;
    }
    catch(Exception ex)
    {
        log.writeLog("ERROR", "", "","RegulatePriceSesBean", "addOnePriced()","RegulatePriceSesBean--->addOnePriced():异常--->strSql="+strSql);
        throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch(Exception e)
      {
      	System.out.println("RegulatePriceSesBean-->addOnePriced():关闭数据库失败" + e.getMessage());
      }
    }
  }
  /**
   * 【方法名称】 addOnePriceges();
   * 【功能描述】 增加调价分组信息表
   * 【参数】 Vector priceges 调价分组信息;
   * 【返回值】 boolean  全部增加成功返回true;否则返回false;
   */
  private boolean addOnePriceges(Vector priceges) throws EJBException
  {
    DBManipulation1 dbManipulation = null;
    String regulatepcnum = "";
    String gesnum = "";
    String gesnam = "";
    String strSql="";
    boolean addflag = false;
    boolean flag = true;
    try
    {
      RegulatePriceges pricegesdata = new RegulatePriceges();
      dbManipulation = new DBManipulation1("usr");
      // A null vector returns true without inserting; the caller already skips the call for null.
      if (priceges!=null) {
          for(int i=0;i<priceges.size();i++) {
            // Elements must be RegulatePriceges; another type throws ClassCastException.
            pricegesdata = (RegulatePriceges)priceges.get(i);
            regulatepcnum = pricegesdata.getC_regulatepcnum();
            gesnum = pricegesdata.getC_gesnum();
            gesnam = pricegesdata.getC_gesnam();
            
            if(regulatepcnum == null)
               regulatepcnum = "";
            else
               regulatepcnum = regulatepcnum.trim();
            regulatepcnum = Utils.specialReal(regulatepcnum);
            regulatepcnum = Utils.pasteStr(regulatepcnum);
            
            if(gesnum == null)
               gesnum = "";
            else
               gesnum = gesnum.trim();
            gesnum = Utils.specialReal(gesnum);
            gesnum = Utils.pasteStr(gesnum);
            
            if(gesnam == null)
               gesnam = "";
            else
               gesnam = gesnam.trim();
            gesnam = Utils.specialReal(gesnam);
            gesnam = Utils.pasteStr(gesnam);
            
            strSql = "insert tbt_goodregulate_priceges " +
                      "(c_regulatepcnum," +//调价单据号码
                      "c_gesnum," +//门店商品代码
                      "c_gesnam" +//商品名称
                      ") values(";
                     strSql += "'" + regulatepcnum + "'," +//调价单据号码
                               "'" + gesnum + "'," +//门店商品代码
                               "'" + gesnam  +//商品名称
                               "')";
            // Same rule as the detail insert: one failed row sets the result false without
            // stopping the others.
            addflag =  dbManipulation.execUpdate(strSql);
            if (!addflag) {
            	 flag = false;
            }
          }
      }
      return flag;
    }
    catch(Exception ex)
    {
        log.writeLog("ERROR", "", "","RegulatePriceSesBean", "addOnePriceges()","RegulatePriceSesBean--->addOnePriceges():异常--->strSql="+strSql);
        throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch(Exception e)
      {
      	System.out.println("RegulatePriceSesBean-->addOnePriceges():关闭数据库失败" + e.getMessage());
      }
    }
  }

  /**
   * 【方法名称】 updOneRegulatePrice();
   * 【功能描述】 修改单条商品调价单以及调价单明细与分组信息;
   * 【参数】 RegulatePriceh priceh, Vector priced, Vector priceges;
   * 【返回值】 boolean  如果修改成功,返回true;否则返回false;
   */
  public boolean updOneRegulatePrice(RegulatePriceh priceh,Vector priced,Vector priceges) throws EJBException
  {
    boolean prhflag = true;
    boolean prdflag = true;
    boolean prgesflag = true;
    //修改头表
    prhflag = updOnePriceh(priceh);
    //修改明细表
    prdflag = updOnePriced(priced);
    //修改分组信息表
    prgesflag = updOnePriceges(priceges);
    // Unlike the add path, the group update is called even with a null vector; updOnePriceges then
    // deletes and inserts nothing and returns true. The three steps still all run even when one
    // returns false.
    if (prhflag&&prdflag&&prgesflag) {
        return true;
    }else{
    	return false;
    }
  }
  /**
   * 【方法名称】 updOnePriceh();
   * 【功能描述】 修改调价单头表
   * 【参数】 RegulatePriceh priceh;
   * 【返回值】 boolean  如果修改成功,返回true;否则返回false;
   */
  private boolean updOnePriceh(RegulatePriceh priceh) throws EJBException
  {
    DBManipulation1 dbManipulation = null;
    String regulatepcnum ="";
    String range ="";
    String type = "";
    String operatdate = "";
    String operatorcod = "";
    String bdate = "";
    String edate = "";
    String remark = "";
    String status = "";
    String strSql="";
    boolean updflag = false;
    try
    {
      dbManipulation = new DBManipulation1("usr");
      // The bill number is cleaned like the other fields but is used only in the WHERE clause, to
      // pick the row to update.
      regulatepcnum = priceh.getC_regulatepcnum();
      if(regulatepcnum == null)
         regulatepcnum = "";
      else
         regulatepcnum = regulatepcnum.trim();
      regulatepcnum = Utils.specialReal(regulatepcnum);
      regulatepcnum = Utils.pasteStr(regulatepcnum);
      
      range = priceh.getC_range();
      if(range == null)
         range = "";
      else
         range = range.trim();
      range = Utils.specialReal(range);
      range = Utils.pasteStr(range);
      
      type = priceh.getC_type();
      if(type == null)
         type = "";
      else
         type = type.trim();
      type = Utils.specialReal(type);
      type = Utils.pasteStr(type);
      
      operatdate = priceh.getC_operatdate();
      if(operatdate == null||operatdate.equals(""))
      	 operatdate = "1900-01-01 00:00:00.000";
      else
      	 operatdate = operatdate.trim();
      if(operatdate.length()<=10)
      	 operatdate = operatdate + " 00:00:00.000";
      
      operatorcod = priceh.getC_operatorcod();
      if(operatorcod == null)
         operatorcod = "";
      else
         operatorcod = operatorcod.trim();
      operatorcod = Utils.specialReal(operatorcod);
      operatorcod = Utils.pasteStr(operatorcod);
      
      bdate = priceh.getC_bdate();
      if(bdate == null||bdate.equals(""))
      	 bdate = "1900-01-01 00:00:00.000";
      else
      	 bdate = bdate.trim();
      if(bdate.length()<=10)
      	 bdate = bdate + " 00:00:00.000";
      
      edate = priceh.getC_edate();
      if(edate == null||edate.equals(""))
         edate = "1900-01-01 00:00:00.000";
      else
         edate = edate.trim();
      if(edate.length()<=10)
      	 edate = edate + " 00:00:00.000";
      
      remark = priceh.getC_remark();
      if(remark == null)
         remark = "";
      else
         remark = remark.trim();
      remark = Utils.specialReal(remark);
      remark = Utils.pasteStr(remark);
      
      status = priceh.getC_status();
      if(status == null)
         status = "1";
      else
         status = status.trim();
      status = Utils.specialReal(status);
      status = Utils.pasteStr(status);
      
      operatdate = Utils.specialReal(operatdate);
      operatdate = Utils.pasteStr(operatdate);
      bdate = Utils.specialReal(bdate);
      bdate = Utils.pasteStr(bdate);
      edate = Utils.specialReal(edate);
      edate = Utils.pasteStr(edate);
      
      // The SET list covers range, type, the three dates, remark and status; c_operatorcod and
      // c_regulatepcnum are not part of it, so those stored values stay as they were.
      strSql = "update tbt_goodregulate_priceh " +
                " set "+
                "c_range='" + range + "'," +
                "c_type='" + type + "'," +
                "c_operatdate='" + operatdate + "'," +
                "c_bdate='" + bdate + "'," +
                "c_edate='" + edate + "'," +
                "c_remark='" + remark + "'," +
                "c_status='" + status + "'"+
                " where c_regulatepcnum='" + regulatepcnum + "'" ;

      // execUpdate's flag is returned unchanged.
      updflag = dbManipulation.execUpdate(strSql);
      return updflag;
    }
    catch(Exception ex)
    {
        log.writeLog("ERROR", "", "","RegulatePriceSesBean", "updOnePriceh()","RegulatePriceSesBean--->updOnePriceh():异常--->strSql="+strSql);
        throw new EJBException(ex.getMessage());
    }
    finally
    {
      try
      {
        dbManipulation.disConnect();
      }
      catch(Exception e)
      {
      	System.out.println("RegulatePriceSesBean-->updOnePriceh():关闭数据库失败" + e.getMessage());
      }
    }
  }

    /**
     * 区域性调价时对区域性调价明细表的操作
     * 
     * @param priced：区域性调价明细表数据
     * @throws EJBException
     */
    private boolean updOnePriced(Vector priced) throws EJBException {

        DBManipulation1 dbManipulation = null;
        String regulatepcnum = "";
        String goonum = "";
        String goonam = "";
        String standard = "";
        String unit = "";
        String forestallprice = "";
        String price = "";
        String remark = "";
        String strSql = "";

        boolean updflag = false;
        boolean flag = true;

        try {
            RegulatePriced priceddata = new RegulatePriced();
            dbManipulation = new DBManipulation1("usr");

            // The bill number of the first element chooses which detail rows are deleted, so all
            // elements are expected to carry the same bill number. The delete's result is not
            // read.
            if (priced.size() > 0) {
                priceddata = (RegulatePriced) priced.get(0);
                regulatepcnum = priceddata.getC_regulatepcnum();

                strSql = "delete tbt_goodregulate_priced where c_regulatepcnum=?";
                // The delete binds the bill number as a parameter, while the inserts below build
                // literal SQL from cleaned values.
                dbManipulation.execUpdate(strSql, regulatepcnum);
            }
            if (priced != null) {
                for (int i = 0; i < priced.size(); i++) {
                    priceddata = (RegulatePriced) priced.get(i);

                    regulatepcnum = priceddata.getC_regulatepcnum();
                    goonum = priceddata.getC_goonum();
                    goonam = priceddata.getC_goonam();
                    standard = priceddata.getC_standard();
                    unit = priceddata.getC_unit();
                    forestallprice = priceddata.getC_forestallprice();
                    price = priceddata.getC_price();
                    remark = priceddata.getC_remark();

                    // Here both null and empty count as missing, giving the same result for text
                    // fields, but the price fields below also turn "" into "0.00".
                    if (regulatepcnum == null || regulatepcnum.equals(""))
                        regulatepcnum = "";
                    else
                        regulatepcnum = regulatepcnum.trim();
                    regulatepcnum = Utils.specialReal(regulatepcnum);
                    regulatepcnum = Utils.pasteStr(regulatepcnum);
                    // Elements whose bill number ends up empty after cleaning are skipped instead
                    // of inserted, so they do not affect the result.
                    if (regulatepcnum == null || regulatepcnum.equals("")) {
                        continue;
                    }
                    if (goonum == null || goonum.equals(""))
                        goonum = "";
                    else
                        goonum = goonum.trim();
                    goonum = Utils.specialReal(goonum);
                    goonum = Utils.pasteStr(goonum);
                    if (goonam == null || goonam.equals(""))
                        goonam = "";
                    else
                        goonam = goonam.trim();
                    goonam = Utils.specialReal(goonam);
                    goonam = Utils.pasteStr(goonam);

                    if (standard == null || standard.equals(""))
                        standard = "";
                    else
                        standard = standard.trim();
                    standard = Utils.specialReal(standard);
                    standard = Utils.pasteStr(standard);

                    if (unit == null || unit.equals(""))
                        unit = "";
                    else
                        unit = unit.trim();
                    unit = Utils.specialReal(unit);
                    unit = Utils.pasteStr(unit);
                    // Both a null and an empty price become "0.00" in this method, so replaced
                    // detail rows always carry a price value.
                    if (forestallprice == null || forestallprice.equals(""))
                        forestallprice = "0.00";
                    else
                        forestallprice = forestallprice.trim();
                    forestallprice = Utils.specialReal(forestallprice);
                    forestallprice = Utils.pasteStr(forestallprice);

                    if (price == null || price.equals(""))
                        price = "0.00";
                    else
                        price = price.trim();
                    price = Utils.specialReal(price);
                    price = Utils.pasteStr(price);
                    if (remark == null || remark.equals(""))
                        remark = "";
                    else
                        remark = remark.trim();
                    remark = Utils.specialReal(remark);
                    remark = Utils.pasteStr(remark);

                    strSql = "insert tbt_goodregulate_priced (c_regulatepcnum,c_goonum,c_goonam,c_standard,c_unit,c_forestallprice,c_price,c_remark) values('" + regulatepcnum + "','" + goonum + "','" + goonam + "','" + standard + "','" + unit + "','" + forestallprice + "','" + price + "','" + remark + "')";

                    // One INSERT per element; a false result marks the whole update false but
                    // later rows are still written.
                    updflag = dbManipulation.execUpdate(strSql);
                    if (!updflag)
                        flag = false;
                }
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "RegulatePriceSesBean", "updOnePriced()", "RegulatePriceSesBean--->updOnePriced():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("RegulatePriceSesBean-->updOnePriced():关闭数据库失败" + e.getMessage());
            }
        }
        // Returned after the finally block; with an empty vector nothing is deleted or inserted
        // and the result is true.
        return flag;
    }

    /**
     * 区域性调价时对区域性价格操作
     * 
     * @param priceges：区域性调价通用名表数据
     * @throws EJBException
     */
    private boolean updOnePriceges(Vector priceges) throws EJBException {

        DBManipulation1 dbManipulation = null;
        String regulatepcnum = "";
        String gesnum = "";
        String gesnam = "";

        String strSql = "";

        boolean updflag = false;
        boolean flag = true;

        try {
            RegulatePriceges pricegesdata = new RegulatePriceges();
            dbManipulation = new DBManipulation1("usr");

            // Null or empty input skips the delete, and the loop below also does nothing, so the
            // method returns true.
            if (priceges != null && priceges.size() > 0) {
                pricegesdata = (RegulatePriceges) priceges.get(0);
                regulatepcnum = pricegesdata.getC_regulatepcnum();

                strSql = "delete tbt_goodregulate_priceges where c_regulatepcnum=?";
                // Removes every group row of the bill before the new set is inserted, so the
                // stored groups end up exactly matching the vector, minus skipped entries.
                dbManipulation.execUpdate(strSql, regulatepcnum);
            }
            if (priceges != null) {
                for (int i = 0; i < priceges.size(); i++) {
                    pricegesdata = (RegulatePriceges) priceges.get(i);

                    regulatepcnum = pricegesdata.getC_regulatepcnum();
                    gesnum = pricegesdata.getC_gesnum();
                    gesnam = pricegesdata.getC_gesnam();

                    if (regulatepcnum == null || regulatepcnum.equals(""))
                        regulatepcnum = "";
                    else
                        regulatepcnum = regulatepcnum.trim();
                    regulatepcnum = Utils.specialReal(regulatepcnum);
                    regulatepcnum = Utils.pasteStr(regulatepcnum);

                    if (gesnum == null || gesnum.equals(""))
                        gesnum = "";
                    else
                        gesnum = gesnum.trim();
                    gesnum = Utils.specialReal(gesnum);
                    gesnum = Utils.pasteStr(gesnum);
                    // Entries whose group code is empty after cleaning are skipped; an entry with
                    // an empty bill number is still inserted.
                    if (gesnum.equals("")) {
                        continue;
                    }
                    if (gesnam == null || gesnam.equals(""))
                        gesnam = "";
                    else
                        gesnam = gesnam.trim();
                    gesnam = Utils.specialReal(gesnam);
                    gesnam = Utils.pasteStr(gesnam);
                    strSql = "insert tbt_goodregulate_priceges (c_regulatepcnum,c_gesnum,c_gesnam) values('" + regulatepcnum + "','" + gesnum + "','" + gesnam + "')";
                    updflag = dbManipulation.execUpdate(strSql);
                    if (!updflag)
                        flag = false;
                }
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "RegulatePriceSesBean", "addOnePriceges()", "RegulatePriceSesBean--->addOnePriceges():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("RegulatePriceSesBean-->addOnePriceges():关闭数据库失败" + e.getMessage());
            }
        }
        // True unless an insert reported false.
        return flag;
    }

    /**
     * 按状态分页查找区域性调价主表
     * 
     * @return Vector
     * @throws EJBException
     */
    public Vector getRegulatePricehlist(int pageCount, int pageIndex, String state, String strwhere, String usrid) throws EJBException {

        DBManipulation1 dbManipulation = null;
        RegulatePriceh priceh = new RegulatePriceh();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        Vector vc = new Vector();
        String struser = "";

        String regulatepcnum = "";
        String range = "";
        String type = "";
        String operatdate = "";
        String operatorcod = "";
        String bdate = "";
        String edate = "";
        String remark = "";
        String status = "";
        String strSql = "";
        ArrayList params = new ArrayList();
        int count = 0;
        try {
            new InitialContext();
            UsrPrmSesEJBBean usrPrmSesEJB = new UsrPrmSesEJBBean();
            String controlflag = "N";

            // Fetches the users of the productadmin group; an exact match of usrid against any
            // trimmed entry sets controlflag to "Y".
            Vector v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl("", "productadmin", new Character('U'));

            // productadmin 组内的用户不按经办人过滤
            for (int h = 0; h < v.size(); h++) {
                if (v.get(h).toString().trim().equals(usrid)) {
                    controlflag = "Y";
                }
            }
            // Members of the group see every bill; other users only see bills whose c_operatorcod
            // equals their id.
            if (controlflag.equals("Y")) {
                struser = "";
            } else {
                struser = " and c_operatorcod = ? ";
                // usrid is bound through params rather than quoted into the text.
                params.add(usrid);
            }

            dbManipulation = new DBManipulation1("usr");
            // State "8" lists statuses 1 through 7 together and binds no status; strwhere is
            // spliced in as given, so it must start with its own " and " connector.
            if (state.equals("8")) {
                strSql = "select c_regulatepcnum,c_range,c_type,c_operatdate,c_operatorcod,c_bdate,c_edate,c_remark,c_status from tbt_goodregulate_priceh where c_status in ('1','2','3','4','5','6','7')" + strwhere + struser + "order by c_operatdate desc ,c_regulatepcnum desc";
            } else {
                strSql = "select c_regulatepcnum,c_range,c_type,c_operatdate,c_operatorcod,c_bdate,c_edate,c_remark,c_status from tbt_goodregulate_priceh where c_status = ?" + strwhere + struser + "order by c_operatdate desc ,c_regulatepcnum desc";
                // The status goes to index 0 because its placeholder precedes the operator
                // placeholder in the SQL; e.g. state "2" for a non-admin user "u1" gives params
                // ["2", "u1"].
                params.add(0, state);
            }
            // The whole result set is fetched, newest operation date first, and paging is done in
            // the loop below.
            al_Tmp = dbManipulation.execSQL(strSql, 9, params.toArray());

            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                priceh = new RegulatePriceh();

                al_Tmp2 = (ArrayList) it.next();
                // 首先跳过不需要的行
                if (count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex) {
                    // Rows are kept when their position falls in page pageIndex, counting pages
                    // from 1: with pageCount 10 and pageIndex 2, positions 10 to 19 are kept. A
                    // pageIndex of 0 or less keeps nothing.
                    if (al_Tmp2.get(0) == null)
                        regulatepcnum = "";
                    else
                        regulatepcnum = al_Tmp2.get(0).toString().trim();
                    regulatepcnum = Utils.specialReal(regulatepcnum);

                    regulatepcnum = Utils.pasteStr(regulatepcnum);
                    if (al_Tmp2.get(1) == null)
                        range = "";

                    else
                        range = al_Tmp2.get(1).toString().trim();
                    range = Utils.specialReal(range);
                    range = Utils.pasteStr(range);
                    if (al_Tmp2.get(2) == null)
                        type = "";
                    else
                        type = al_Tmp2.get(2).toString().trim();
                    type = Utils.specialReal(type);
                    type = Utils.pasteStr(type);

                    if (al_Tmp2.get(3) == null)
                        operatdate = "";
                    else
                        operatdate = al_Tmp2.get(3).toString().trim();
                    operatdate = Utils.specialReal(operatdate);
                    operatdate = Utils.pasteStr(operatdate);

                    if (al_Tmp2.get(4) == null)
                        operatorcod = "";
                    else
                        operatorcod = al_Tmp2.get(4).toString().trim();
                    operatorcod = Utils.specialReal(operatorcod);
                    operatorcod = Utils.pasteStr(operatorcod);
                    if (al_Tmp2.get(5) == null)
                        bdate = "";
                    else
                        bdate = al_Tmp2.get(5).toString().trim();
                    bdate = Utils.specialReal(bdate);
                    bdate = Utils.pasteStr(bdate);
                    if (al_Tmp2.get(6) == null)
                        edate = "";
                    else
                        edate = al_Tmp2.get(6).toString().trim();
                    edate = Utils.specialReal(edate);
                    edate = Utils.pasteStr(edate);
                    if (al_Tmp2.get(7) == null)
                        remark = "";
                    else
                        remark = al_Tmp2.get(7).toString().trim();
                    remark = Utils.specialReal(remark);
                    remark = Utils.pasteStr(remark);
                    if (al_Tmp2.get(8) == null)
                        status = "";
                    else
                        status = al_Tmp2.get(8).toString().trim();
                    status = Utils.specialReal(status);
                    status = Utils.pasteStr(status);

                    priceh.setC_regulatepcnum(regulatepcnum);
                    priceh.setC_range(range);
                    priceh.setC_type(type);
                    priceh.setC_operatdate(operatdate);
                    priceh.setC_operatorcod(operatorcod);
                    priceh.setC_bdate(bdate);
                    priceh.setC_edate(edate);
                    priceh.setC_remark(remark);
                    priceh.setC_status(status);

                    vc.add(priceh);
                }
                // count advances for every fetched row, kept or not, because it is the row's
                // position in the full result.
                count++;
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "RegulatePriceSesBean", "getRegulatePricehlist()", "RegulatePriceSesBean--->getRegulatePricehlist():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("RegulatePriceSesBean-->getRegulatePricehlist():关闭数据库失败" + e.getMessage());
            }
        }
        // vc holds at most pageCount headers, in query order.
        return vc;
    }

    /**
     * 查找区域性调价明细
     * 
     * @param pcnum
     *            价格编码
     * @return Vector
     * @throws EJBException
     */
    public Vector getRegulatePricedlist(String pcnum) throws EJBException {

        DBManipulation1 dbManipulation = null;
        RegulatePriced priced = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        Vector vc = new Vector();
        String regulatepcnum = "";
        String goonum = "";
        String goonam = "";
        String standard = "";
        String unit = "";
        String forestallprice = "";
        String price = "";
        String remark = "";
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            strSql = "select c_regulatepcnum,c_goonum,c_goonam,c_standard,c_unit,c_forestallprice,c_price,c_remark from tbt_goodregulate_priced where c_regulatepcnum=?";
            // The bill number is bound as a parameter and all eight detail columns are read.
            al_Tmp = dbManipulation.execSQL(strSql, 8, pcnum);

            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                priced = new RegulatePriced();

                al_Tmp2 = (ArrayList) it.next();

                if (al_Tmp2.get(0) == null)
                    regulatepcnum = "";
                else
                    regulatepcnum = al_Tmp2.get(0).toString().trim();
                regulatepcnum = Utils.specialReal(regulatepcnum);

                regulatepcnum = Utils.pasteStr(regulatepcnum);
                if (al_Tmp2.get(1) == null)
                    goonum = "";

                else
                    goonum = al_Tmp2.get(1).toString().trim();
                goonum = Utils.specialReal(goonum);
                goonum = Utils.pasteStr(goonum);
                if (al_Tmp2.get(2) == null)
                    goonam = "";
                else
                    goonam = al_Tmp2.get(2).toString().trim();
                goonam = Utils.specialReal(goonam);
                goonam = Utils.pasteStr(goonam);

                if (al_Tmp2.get(3) == null)
                    standard = "";
                else
                    standard = al_Tmp2.get(3).toString().trim();
                standard = Utils.specialReal(standard);
                standard = Utils.pasteStr(standard);

                if (al_Tmp2.get(4) == null)
                    unit = "";
                else
                    unit = al_Tmp2.get(4).toString().trim();
                unit = Utils.specialReal(unit);
                unit = Utils.pasteStr(unit);

                // equals("") compares the column object itself with a string, so only a String ""
                // counts as empty; any other non-null object is converted with toString.
                if (al_Tmp2.get(5) == null || al_Tmp2.get(5).equals(""))
                    forestallprice = "0.00";
                else
                    forestallprice = al_Tmp2.get(5).toString().trim();
                forestallprice = Utils.specialReal(forestallprice);
                forestallprice = Utils.pasteStr(forestallprice);

                if (al_Tmp2.get(6) == null || al_Tmp2.get(6).equals(""))
                    price = "0.00";
                else
                    price = al_Tmp2.get(6).toString().trim();
                price = Utils.specialReal(price);
                price = Utils.pasteStr(price);
                if (al_Tmp2.get(7) == null)
                    remark = "";
                else
                    remark = al_Tmp2.get(7).toString().trim();
                remark = Utils.specialReal(remark);
                remark = Utils.pasteStr(remark);

                priced.setC_regulatepcnum(regulatepcnum);
                priced.setC_goonum(goonum);
                priced.setC_goonam(goonam);
                priced.setC_standard(standard);
                priced.setC_unit(unit);
                priced.setC_forestallprice(forestallprice);
                priced.setC_price(price);
                priced.setC_remark(remark);

                vc.add(priced);

            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "RegulatePriceSesBean", "getRegulatePricedlist()", "RegulatePriceSesBean--->getRegulatePricedlist():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("RegulatePriceSesBean-->getRegulatePricedlist():关闭数据库失败" + e.getMessage());
            }
        }
        // An unknown bill number returns an empty vector, not an exception.
        return vc;
    }

    /**
     * 更新区域性调价主表的状态
     * 
     * @param status
     *            状态
     * @param regulatepcnum
     *            价格编码
     * @throws EJBException
     */
    public boolean updRegulateStatus(String status, String regulatepcnum) throws EJBException {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        boolean flag = false;
        try {
            dbManipulation = new DBManipulation1("usr");
            strSql = "update tbt_goodregulate_priceh set c_status = ? where c_regulatepcnum = ?";
            // Both values are bound; the method returns execUpdate's flag, so a missing bill
            // number gives whatever execUpdate reports for zero affected rows.
            flag = dbManipulation.execUpdate(strSql, status, regulatepcnum);
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "RegulatePriceSesBean", "updRegulateStatus()", "RegulatePriceSesBean--->updRegulateStatus():异常--->strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("RegulatePriceSesBean-->updRegulateStatus():关闭数据库失败" + e.getMessage());
            }
        }
        return flag;
    }

// Session bean methods for regulated price records: search, read, count by status
// and build print data.

	public Vector searchRegulatePrice(String helpmark,String bedate,
			String eddate) throws EJBException {
		DBManipulation1 dbManipulation = null;
		Vector vc = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		vc = new Vector();
		RegulatePriced priced = null;
		String regulatepcnum = "";
		String goonum = "";
		String goonam = "";
		String standard = "";
		String unit = "";
		String forestallprice = "";
		String price = "";
		String remark = "";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			// No WHERE clause: every detail row in the table is read and returned in the order the
			// database yields.
			strSql = "select c_regulatepcnum,c_goonum,c_goonam,c_standard,c_unit,c_forestallprice,c_price,c_remark from tbt_goodregulate_priced";
			al_Tmp = dbManipulation.execSQL(strSql, 8);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				priced = new RegulatePriced();
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null) {
					regulatepcnum = "";
				} else {
					regulatepcnum = al_Tmp2.get(0).toString().trim();
				}
				regulatepcnum = Utils.specialReal(regulatepcnum);
				regulatepcnum = Utils.pasteStr(regulatepcnum);
				if (al_Tmp2.get(1) == null) {
					goonum = "";
				} else {
					goonum = al_Tmp2.get(1).toString().trim();
				}
				goonum = Utils.specialReal(goonum);
				goonum = Utils.pasteStr(goonum);
				if (al_Tmp2.get(2) == null) {
					goonam = "";
				} else {
					goonam = al_Tmp2.get(2).toString().trim();
				}
				goonam = Utils.specialReal(goonam);
				goonam = Utils.pasteStr(goonam);
				if (al_Tmp2.get(3) == null) {
					standard = "";
				} else {
					standard = al_Tmp2.get(3).toString().trim();
				}
				standard = Utils.specialReal(standard);
				standard = Utils.pasteStr(standard);
				if (al_Tmp2.get(4) == null) {
					unit = "";
				} else {
					unit = al_Tmp2.get(4).toString().trim();
				}
				unit = Utils.specialReal(unit);
				unit = Utils.pasteStr(unit);
				if (al_Tmp2.get(5) == null || al_Tmp2.get(5).equals("")) {
					forestallprice = "0.00";
				} else {
					forestallprice = al_Tmp2.get(5).toString().trim();
				}
				forestallprice = Utils.specialReal(forestallprice);
				forestallprice = Utils.pasteStr(forestallprice);
				if (al_Tmp2.get(6) == null || al_Tmp2.get(6).equals("")) {
					price = "0.00";
				} else {
					price = al_Tmp2.get(6).toString().trim();
				}
				price = Utils.specialReal(price);
				price = Utils.pasteStr(price);
				if (al_Tmp2.get(7) == null) {
					remark = "";
				} else {
					remark = al_Tmp2.get(7).toString().trim();
				}
				remark = Utils.specialReal(remark);
				remark = Utils.pasteStr(remark);
				priced.setC_regulatepcnum(regulatepcnum);
				priced.setC_goonum(goonum);
				priced.setC_goonam(goonam);
				priced.setC_standard(standard);
				priced.setC_unit(unit);
				priced.setC_forestallprice(forestallprice);
				priced.setC_price(price);
				priced.setC_remark(remark);
				vc.add(priced);
			}
			// The return sits inside try, so the finally block still releases the connection
			// before the vector reaches the caller.
			return (vc);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "RegulatePriceSesBean",
					"searchRegulatePrice()",
					"RegulatePriceSesBean--->searchRegulatePrice():\u5f02\u5e38--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("RegulatePriceSesBean-->searchRegulatePrice():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25"
						+ e.getMessage());
			}
		}
	}

	public String[] getRecordCount(String strwhere,String userid)
			throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		// Nine slots: slot 0 is the total for statuses 1 to 7, and slots 1 to 8 hold the counts
		// for c_status '0' through '7' in order. A count(*) query returns one row, so every slot
		// is filled.
		String status[] = { "0", "0", "0", "0", "0", "0" ,"0", "0", "0"};
		String strSql = "";
		int count = 0;
		String struser = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			UsrPrmSesEJBBean usrPrmSesEJB = new UsrPrmSesEJBBean();
			// Members of productadmin see the records of every operator
			String controlflag = "N";
			Vector v = usrPrmSesEJB.getSubPrmGrpOrUsrDtl("",
					"productadmin", new Character('U'));
			for (int h = 0; h < v.size(); h++) {
				if ((v.get(h).toString().trim()).equals(userid)) {
					controlflag = "Y";
				}
			}
			if (controlflag.equals("Y")) {
				struser = "";
			} else {
				// The operator filter is quoted into the text with single quotes doubled, e.g. a'b
				// becomes a''b.
				struser = " and c_operatorcod = '"
						+ (userid == null ? null : userid.replace("'", "''")) + "' ";
			}
			// strwhere is appended verbatim to each of the nine queries, so the same extra
			// condition applies to every count.
			strSql = "select count(*) from tbt_goodregulate_priceh where c_status in ('1','2','3','4','5','6','7')"
					+ strwhere + struser;
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null
						|| al_Tmp2.get(0).toString().trim().equals("")) {
					status[count] = "0";
				} else {
					status[count] = al_Tmp2.get(0).toString().trim();
				}
				count++;
			}
			// i runs 0 to 7 while count continues from 1, so the count for c_status '3' lands in
			// status[4].
			for (int i = 0; i < 8; i++) {
				strSql = "select count(*) from tbt_goodregulate_priceh where c_status='"
						+ i + "'" + strwhere + struser;
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				it = al_Tmp.iterator();
				if (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					if (al_Tmp2.get(0) == null
							|| al_Tmp2.get(0).toString().trim().equals("")) {
						status[count] = "0";
					} else {
						status[count] = al_Tmp2.get(0).toString().trim();
					}
					count++;
				}
			}
			// A null or empty count value from the driver is stored as "0".
			return (status);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "RegulatePriceSesBean",
					"getRecordCount()",
					"RegulatePriceSesBean--->getRecordCount():\u5f02\u5e38--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("RegulatePriceSesBean-->getRecordCount():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25"
						+ e.getMessage());
			}
		}
	}

	public RegulatePriceh getOneRegulatePriceh(String regulatepcnum)
			throws EJBException {
		DBManipulation1 dbManipulation = null;
		RegulatePriceh priceh = new RegulatePriceh();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String range = "";
		String type = "";
		String operatdate = "";
		String operatorcod = "";
		String bdate = "";
		String edate = "";
		String remark = "";
		String status = "";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			// Single quotes in the bill number are doubled before it is placed in the literal.
			strSql = "select c_regulatepcnum,c_range,c_type,c_operatdate,c_operatorcod,c_bdate,c_edate,c_remark,c_status from tbt_goodregulate_priceh where c_regulatepcnum = '"
					+ (regulatepcnum == null ? null : regulatepcnum.replace("'", "''")) + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 9);
			// The first row is taken directly; when no header matches, get(0) throws and the
			// caller receives an EJBException.
			al_Tmp2 = (ArrayList) al_Tmp.get(0);
			priceh = new RegulatePriceh();
			if (al_Tmp2.get(0) == null) {
				regulatepcnum = "";
			} else {
				regulatepcnum = al_Tmp2.get(0).toString().trim();
			}
			regulatepcnum = Utils.specialReal(regulatepcnum);
			regulatepcnum = Utils.pasteStr(regulatepcnum);
			if (al_Tmp2.get(1) == null) {
				range = "";
			} else {
				range = al_Tmp2.get(1).toString().trim();
			}
			range = Utils.specialReal(range);
			range = Utils.pasteStr(range);
			if (al_Tmp2.get(2) == null) {
				type = "";
			} else {
				type = al_Tmp2.get(2).toString().trim();
			}
			type = Utils.specialReal(type);
			type = Utils.pasteStr(type);
			if (al_Tmp2.get(3) == null) {
				operatdate = "";
			} else {
				operatdate = al_Tmp2.get(3).toString().trim();
			}
			// Timestamps are cut to their first 10 characters, the yyyy-MM-dd part, before being
			// cleaned; shorter values are kept as they are.
			if (operatdate.length() > 10) {
				operatdate = operatdate.substring(0, 10);
			}
			operatdate = Utils.specialReal(operatdate);
			operatdate = Utils.pasteStr(operatdate);
			if (al_Tmp2.get(4) == null) {
				operatorcod = "";
			} else {
				operatorcod = al_Tmp2.get(4).toString().trim();
			}
			operatorcod = Utils.specialReal(operatorcod);
			operatorcod = Utils.pasteStr(operatorcod);
			if (al_Tmp2.get(5) == null) {
				bdate = "";
			} else {
				bdate = al_Tmp2.get(5).toString().trim();
			}
			if (bdate.length() > 10) {
				bdate = bdate.substring(0, 10);
			}
			bdate = Utils.specialReal(bdate);
			bdate = Utils.pasteStr(bdate);
			if (al_Tmp2.get(6) == null) {
				edate = "";
			} else {
				edate = al_Tmp2.get(6).toString().trim();
			}
			if (edate.length() > 10) {
				edate = edate.substring(0, 10);
			}
			edate = Utils.specialReal(edate);
			edate = Utils.pasteStr(edate);
			// For type "Z" the end date is blanked after cutting, so such a header is returned
			// with an empty c_edate.
			if(type.equals("Z")){
				edate="";
			}
			if (al_Tmp2.get(7) == null) {
				remark = "";
			} else {
				remark = al_Tmp2.get(7).toString().trim();
			}
			remark = Utils.specialReal(remark);
			remark = Utils.pasteStr(remark);
			if (al_Tmp2.get(8) == null) {
				status = "";
			} else {
				status = al_Tmp2.get(8).toString().trim();
			}
			status = Utils.specialReal(status);
			status = Utils.pasteStr(status);
			priceh.setC_regulatepcnum(regulatepcnum);
			priceh.setC_range(range);
			priceh.setC_type(type);
			priceh.setC_operatdate(operatdate);
			priceh.setC_operatorcod(operatorcod);
			priceh.setC_bdate(bdate);
			priceh.setC_edate(edate);
			priceh.setC_remark(remark);
			priceh.setC_status(status);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "RegulatePriceSesBean",
					"getOneRegulatePriceh()",
					"RegulatePriceSesBean--->getOneRegulatePriceh():\u5f02\u5e38--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out
						.println("RegulatePriceSesBean-->getOneRegulatePriceh():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25"
								+ e.getMessage());
			}
		}
		// Returned after finally; reaching here means a header row was found.
		return (priceh);
	}

	public Vector getRegulatePricegeslist(String pcnum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		Vector vc = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		vc = new Vector();
		RegulatePriceges priceges = null;
		String regulatepcnum = "";
		String gesnum = "";
		String gesnam = "";
		String geslev = "";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			// Inner join with tba_gescod on the group code: group rows without a matching
			// tba_gescod entry are left out, and c_geslev comes from the joined table.
			strSql = "select pr.c_regulatepcnum,pr.c_gesnum,pr.c_gesnam,gs.c_geslev from tbt_goodregulate_priceges as pr ,tba_gescod as gs where c_regulatepcnum='"
					+ (pcnum == null ? null : pcnum.replace("'", "''")) + "' and gs.c_gesnum = pr.c_gesnum";
			al_Tmp = dbManipulation.execSQL(strSql, 4);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				priceges = new RegulatePriceges();
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null) {
					regulatepcnum = "";
				} else {
					regulatepcnum = al_Tmp2.get(0).toString().trim();
				}
				regulatepcnum = Utils.specialReal(regulatepcnum);
				regulatepcnum = Utils.pasteStr(regulatepcnum);
				if (al_Tmp2.get(1) == null) {
					gesnum = "";
				} else {
					gesnum = al_Tmp2.get(1).toString().trim();
				}
				gesnum = Utils.specialReal(gesnum);
				gesnum = Utils.pasteStr(gesnum);
				if (al_Tmp2.get(2) == null) {
					gesnam = "";
				} else {
					gesnam = al_Tmp2.get(2).toString().trim();
				}
				gesnam = Utils.specialReal(gesnam);
				gesnam = Utils.pasteStr(gesnam);
				 if (al_Tmp2.get(3) == null) {
					geslev = "";
				} else {
					geslev = al_Tmp2.get(3).toString().trim();
				}
				geslev = Utils.specialReal(geslev);
				geslev = Utils.pasteStr(geslev);
				priceges.setC_regulatepcnum(regulatepcnum);
				priceges.setC_gesnum(gesnum);
				priceges.setC_gesnam(gesnam);
				priceges.setC_geslev(geslev);
				vc.add(priceges);
			}
			// One RegulatePriceges per joined row, with all four fields cleaned the same way.
			return (vc);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "RegulatePriceSesBean",
					"getRegulatePricegeslist()",
					"RegulatePriceSesBean--->getRegulatePricegeslist():\u5f02\u5e38--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out
						.println("RegulatePriceSesBean-->getRegulatePricegeslist():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25"
								+ e.getMessage());
			}
		}
	}

	public HashMap getOneRegulatePricehprint(String regulatepcnum)
			throws EJBException {
		DBManipulation1 dbManipulation = null;
		// Holds exactly one positional list, the header row, in the same shape as the detail print
		// data.
		ArrayList record = new ArrayList();
		HashMap hm = new HashMap();
		String strcolumns = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String range = "";
		String type = "";
		String operatdate = "";
		String operatorcod = "";
		String bdate = "";
		String edate = "";
		String remark = "";
		String status = "";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			strSql = "select c_regulatepcnum,c_range,c_type,c_operatdate,c_operatorcod,c_bdate,c_edate,c_remark,c_status from tbt_goodregulate_priceh where c_regulatepcnum = '"
					+ (regulatepcnum == null ? null : regulatepcnum.replace("'", "''")) + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 9);
			ArrayList al = new ArrayList();
			// No matching header makes get(0) throw, which ends as an EJBException before the map
			// is built.
			al_Tmp2 = (ArrayList) al_Tmp.get(0);
			if (al_Tmp2.get(0) == null) {
				regulatepcnum = "";
			} else {
				regulatepcnum = al_Tmp2.get(0).toString().trim();
			}
			regulatepcnum = Utils.specialReal(regulatepcnum);
			regulatepcnum = Utils.pasteStr(regulatepcnum);
			if (al_Tmp2.get(1) == null) {
				range = "";
			} else {
				range = al_Tmp2.get(1).toString().trim();
			}
			range = Utils.specialReal(range);
			range = Utils.pasteStr(range);
			if (al_Tmp2.get(2) == null) {
				type = "";
			} else {
				type = al_Tmp2.get(2).toString().trim();
			}
			type = Utils.specialReal(type);
			type = Utils.pasteStr(type);
			if (al_Tmp2.get(3) == null) {
				operatdate = "";
			} else {
				operatdate = al_Tmp2.get(3).toString().trim();
			}
			if (operatdate.length() > 10) {
				operatdate = operatdate.substring(0, 10);
			}
			operatdate = Utils.specialReal(operatdate);
			operatdate = Utils.pasteStr(operatdate);
			if (al_Tmp2.get(4) == null) {
				operatorcod = "";
			} else {
				operatorcod = al_Tmp2.get(4).toString().trim();
			}
			operatorcod = Utils.specialReal(operatorcod);
			operatorcod = Utils.pasteStr(operatorcod);
			if (al_Tmp2.get(5) == null) {
				bdate = "";
			} else {
				bdate = al_Tmp2.get(5).toString().trim();
			}
			if (bdate.length() > 10) {
				bdate = bdate.substring(0, 10);
			}
			bdate = Utils.specialReal(bdate);
			bdate = Utils.pasteStr(bdate);
			if (al_Tmp2.get(6) == null) {
				edate = "";
			} else {
				edate = al_Tmp2.get(6).toString().trim();
			}
			if (edate.length() > 10) {
				edate = edate.substring(0, 10);
			}
			edate = Utils.specialReal(edate);
			edate = Utils.pasteStr(edate);
			if(type.equals("Z")){
				edate="";
			}
			if (al_Tmp2.get(7) == null) {
				remark = "";
			} else {
				remark = al_Tmp2.get(7).toString().trim();
			}
			remark = Utils.specialReal(remark);
			remark = Utils.pasteStr(remark);
			if (al_Tmp2.get(8) == null) {
				status = "";
			} else {
				status = al_Tmp2.get(8).toString().trim();
			}
			status = Utils.specialReal(status);
			status = Utils.pasteStr(status);
			// Values are added in the same order as the names in strcolumns below; the two must
			// change together.
			al.add(regulatepcnum);
			al.add(range);
			al.add(type);
			al.add(operatdate);
			al.add(operatorcod);
			al.add(bdate);
			al.add(edate);
			al.add(remark);
			al.add(status);
			record.add(al);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "RegulatePriceSesBean",
					"getOneRegulatePricehprint()",
					"RegulatePriceSesBean--->getOneRegulatePricehprint():\u5f02\u5e38--->strSql="
							+ strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out
						.println("RegulatePriceSesBean-->getOneRegulatePricehprint():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25"
								+ e.getMessage());
			}
		}
		// Only reached when the query succeeded, since the catch always rethrows.
		strcolumns = "regulatepcnum,range,type,operatdate,operatorcod,bdate,edate,remark,status";
		hm.put("Record", record);
		hm.put("columns", strcolumns);
		return (hm);
	}


/**
 * Reads price-adjustment detail rows and checks a new adjustment against pending ones with the
 * same range and type.
 */


  /**
   * 查询打印调价数据
   */
  public HashMap getRegulatePricedlistprint(String regulatepcnum) throws EJBException {
    DBManipulation1 dbManipulation = null;
    // Collects one positional list per detail row under the key "Record".
    ArrayList arraylist = new ArrayList();
    HashMap hm = new HashMap();
    String strcolumns = "";
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();

    String goonum = "";
    String goonam = "";
    String standard = "";
    String unit = "";
    String forestallprice = "";
    String price = "";
    String remark = "";
    String strSql = "";

    try {
      dbManipulation = new DBManipulation1("usr");
      // 单引号转义后再拼入SQL
      strSql = "select c_regulatepcnum,c_goonum,c_goonam,c_standard,c_unit,c_forestallprice,c_price," +
                 "c_remark from tbt_goodregulate_priced where c_regulatepcnum='" +
                 (regulatepcnum == null ? null : regulatepcnum.replace("'", "''")) + "'";
      // The second argument matches the number of selected columns in each query of this class: 8
      // here, then 2 and 1 in checkmsg.
      al_Tmp = dbManipulation.execSQL(strSql, 8);

      for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
        al_Tmp2 = (ArrayList) it.next();
        ArrayList al = new ArrayList();
        if (al_Tmp2.get(0) == null) {
          // The parameter is reused as a per-row field once the query is built; later rows
          // overwrite it.
          regulatepcnum = "";
        }
        else {
          regulatepcnum = al_Tmp2.get(0).toString().trim();
        }
        // Every field passes through specialReal and then pasteStr in this order, including the
        // two price defaults.
        regulatepcnum = Utils.specialReal(regulatepcnum);
        regulatepcnum = Utils.pasteStr(regulatepcnum);

        if (al_Tmp2.get(1) == null) {
          goonum = "";
        }
        else {
          goonum = al_Tmp2.get(1).toString().trim();
        }
        goonum = Utils.specialReal(goonum);
        goonum = Utils.pasteStr(goonum);

        if (al_Tmp2.get(2) == null) {
          goonam = "";
        }
        else {
          goonam = al_Tmp2.get(2).toString().trim();
        }
        goonam = Utils.specialReal(goonam);
        goonam = Utils.pasteStr(goonam);

        if (al_Tmp2.get(3) == null) {
          standard = "";
        }
        else {
          standard = al_Tmp2.get(3).toString().trim();
        }
        standard = Utils.specialReal(standard);
        standard = Utils.pasteStr(standard);
        if (al_Tmp2.get(4) == null) {
          unit = "";
        }
        else {
          unit = al_Tmp2.get(4).toString().trim();
        }
        unit = Utils.specialReal(unit);
        unit = Utils.pasteStr(unit);
        // Price columns treat both null and "" as "0.00"; text columns turn null into "" instead.
        if (al_Tmp2.get(5) == null || al_Tmp2.get(5).equals("")) {
          forestallprice = "0.00";
        }
        else {
          forestallprice = al_Tmp2.get(5).toString().trim();
        }
        forestallprice = Utils.specialReal(forestallprice);
        forestallprice = Utils.pasteStr(forestallprice);
        
        if (al_Tmp2.get(6) == null || al_Tmp2.get(6).equals("")) {
          price = "0.00";
        }
        else {
          price = al_Tmp2.get(6).toString().trim();
        }
        price = Utils.specialReal(price);
        price = Utils.pasteStr(price);

        if (al_Tmp2.get(7) == null) {
          remark = "";
        }
        else {
          remark = al_Tmp2.get(7).toString().trim();
        }
        remark = Utils.specialReal(remark);
        remark = Utils.pasteStr(remark);

        al.add(regulatepcnum);
        al.add(goonum);
        al.add(goonam);
        al.add(standard);
        al.add(unit);
        al.add(forestallprice);
        al.add(price);
        al.add(remark);

        arraylist.add(al);
      }
    }
    catch (Exception ex) {
      log.writeLog("ERROR", "", "", "RegulatePriceSesBean",
                   "getRegulatePricedlistprint()",
                   "RegulatePriceSesBean--->getRegulatePricedlistprint():异常--->strSql=" +
                   strSql);
      // The SQL text is logged, and only the message of the original exception is carried into the
      // EJBException.
      throw new EJBException(ex.getMessage());
    }
    finally {
      try {
        dbManipulation.disConnect();
      }
      catch (Exception ex1) {
        System.out.println("RegulatePriceSesBean-->getRegulatePricedlistprint():关闭数据库失败" +
                           ex1.getMessage());
      }
    }
    // These names must stay in the same order as the al.add calls above, since each row is a
    // positional list.
    strcolumns = "regulatepcnum,goonum,goonam,standard,unit,forestallprice,price,remark";
    // Uses the same two keys as getOneRegulatePricehprint, so a caller can read header and detail
    // print data the same way.
    hm.put("Record",arraylist);
    hm.put("columns",strcolumns);
    return hm;
  }

  /**
   * 调价范围：A:全院；P:部分.|调价类型：Z：涨价；C：降价.
   *
   * 根据调价范围和调价类型查询相应的调价主信息进行校验
   *
   * @param regulatepcnum 调价单号
   * @return boolean
   *  false：校验不通过，已存在冲突的调价
   *  true：校验通过，可以继续新增调价申请
   *
   */
  public boolean checkmsg(String regulatepcnum) {
      DBManipulation1 dbManipulation = null;
      ArrayList al_Tmp = new ArrayList();
      ArrayList al_Tmp2 = new ArrayList();
      String strSql = "";
      String range = "";
      String type = "";
      boolean flag = true;
      
      // Null becomes "" so the trim and quote escaping below cannot throw.
      if (regulatepcnum == null) {
          regulatepcnum = "";
      }
      else {
         regulatepcnum = regulatepcnum.trim();
      }
      // 单引号转义后再拼入SQL
      regulatepcnum = regulatepcnum.replace("'", "''");
      try {
         dbManipulation = new DBManipulation1("usr");

         // Reads the range and type of the bill being checked; together they pick which conflict
         // query follows.
         strSql = "select c_range,c_type from tbt_goodregulate_priceh where c_regulatepcnum = "+
                  "'" + regulatepcnum + "'";
         al_Tmp = dbManipulation.execSQL(strSql, 2);
         Iterator it = al_Tmp.iterator();
         // Only the first header row is read; with no row, range and type stay "".
         if (it.hasNext()) {
            al_Tmp2 = (ArrayList) it.next();
            if (al_Tmp2.get(0) == null) {
               range = "";
            }
            else {
               range = al_Tmp2.get(0).toString().trim();
            }
            if (al_Tmp2.get(1) == null) {
               type = "";
            }
            else {
               // The four branches below pair range A or P with type Z or C; range and type must
               // match these single letters exactly after trimming.
               type = al_Tmp2.get(1).toString().trim();
            }
         }     
          
         // Rows with status '0' or '1' never count as conflicts in any branch. A full-range
         // increase conflicts only on an identical c_bdate.
         if (range.equals("A") && type.equals("Z")) { 
            //同一家医院，当生效日期一样时，不能同时申请涨价
             strSql = "select 1 from tbt_goodregulate_priceh as a where a.c_range = 'A' and "+
             "a.c_type = 'Z' and a.c_status <> '1' and a.c_status <> '0' and "+
              "a.c_bdate = (select b.c_bdate from "+
             "tbt_goodregulate_priceh as b where b.c_regulatepcnum = '" + regulatepcnum + "')";
         }
         else if (range.equals("A") && type.equals("C")) {  
            //同一家医院，当生效日期有交叉时，不能同时申请降价
             strSql = "select 1 from tbt_goodregulate_priceh as a  where a.c_range = 'A' and "+
              "a.c_type = 'C' and a.c_status != '1' and a.c_status != '0' and ((a.c_bdate < "+
              "(select b.c_bdate from tbt_goodregulate_priceh as b where b.c_regulatepcnum = '" + regulatepcnum + "') and "+
              "a.c_edate > " +
              "(select b.c_bdate from tbt_goodregulate_priceh as b where b.c_regulatepcnum = '" + regulatepcnum + "')) "+
              "or (a.c_bdate < (select b.c_edate "+
              "from tbt_goodregulate_priceh as b where b.c_regulatepcnum = '" + regulatepcnum + "') and "+
              "a.c_edate > "+
              "(select b.c_edate from tbt_goodregulate_priceh as b where b.c_regulatepcnum = '" + regulatepcnum + "')) "+
              "or (a.c_bdate >= (select b.c_bdate from tbt_goodregulate_priceh as b where b.c_regulatepcnum = '" + regulatepcnum + "') and "+
              "a.c_bdate < (select b.c_edate from tbt_goodregulate_priceh as b where b.c_regulatepcnum = '" + regulatepcnum + "')))";
         }
         else if (range.equals("P") && type.equals("Z")) { 
            //生效日期一样且申请涨价的项目和已存在的涨价项的项目有交叉时，不能同时申请涨价
             strSql = "select 1 from tbt_goodregulate_priceh as a where a.c_range = 'P' and "+
             "a.c_type = 'Z' and a.c_status <> '1' and a.c_status <> '0' "+
             "and a.c_bdate = (select b.c_bdate from "+
               "tbt_goodregulate_priceh as b where b.c_regulatepcnum = '" + regulatepcnum + "')"+
              "and exists (select 1 from tbt_goodregulate_priceges as c where isnull(c.c_regulatepcnum,'') = '" + regulatepcnum + "' and c.c_gesnum in "+
              "(select d.c_gesnum from tbt_goodregulate_priceges as d where isnull(d.c_regulatepcnum,'') = a.c_regulatepcnum)) ";

         }
         else if (range.equals("P") && type.equals("C")) {  
            //当申请降价的项目和已存在的降价项目有交叉
            //如生效日期有交叉，则不能同时申请降价
             strSql = "select 1 from tbt_goodregulate_priceh as a where a.c_range = 'P' and "+
             "a.c_type = 'C' and a.c_status <> '1' and a.c_status <> '0' and ((a.c_bdate < "+
             "(select b.c_bdate from tbt_goodregulate_priceh as b where b.c_regulatepcnum = '" + regulatepcnum + "') and "+
             "a.c_edate > " +
             "(select b.c_bdate from tbt_goodregulate_priceh as b where b.c_regulatepcnum = '" + regulatepcnum + "')) "+
             "or (a.c_bdate < (select b.c_edate "+
             "from tbt_goodregulate_priceh as b where b.c_regulatepcnum = '" + regulatepcnum + "') and "+
             "a.c_edate > "+
             "(select b.c_edate from tbt_goodregulate_priceh as b where b.c_regulatepcnum = '" + regulatepcnum + "')) "+
             "or (a.c_bdate >= (select b.c_bdate from tbt_goodregulate_priceh as b where b.c_regulatepcnum = '" + regulatepcnum + "') and "+
             "a.c_bdate < (select b.c_edate from tbt_goodregulate_priceh as b where b.c_regulatepcnum = '" + regulatepcnum + "'))) "+
"and exists (select 1 from tbt_goodregulate_priceges as c where isnull(c.c_regulatepcnum,'') = '" + regulatepcnum + "' and c.c_gesnum in "+
                             "(select d.c_gesnum from tbt_goodregulate_priceges as d where isnull(d.c_regulatepcnum,'') = a.c_regulatepcnum)) ";


         }
         else {
            // An unknown range or type is only printed. No exception is raised here.
            System.out.println("调价范围或调价类型数据有误！") ;
         }         

         // In the two C branches an existing bill overlaps when it starts before the new start and
         // ends after it, starts before the new end and ends after it, or starts on or after the
         // new start and before the new end. With a new period of days 10 to 20, existing 5 to 12
         // or 15 to 30 conflict, 20 to 25 does not.
         al_Tmp = new ArrayList();
         // The P branches also require that some group code of the checked bill appears among the
         // group rows of the existing bill; disjoint groups never conflict.
         al_Tmp = dbManipulation.execSQL(strSql, 1);
         Iterator ita = al_Tmp.iterator();
         // A single matching row is enough to fail the check; the content of the row is never
         // read.
         if (ita.hasNext()) {
            flag = false;
         }
      }
      catch (Exception ex) {
           log.writeLog("ERROR", "", "", "RegulatePriceSesBean",
                    "checkmsg()",
                    "RegulatePriceSesBean--->checkmsg():异常--->strSql=" + strSql);
           // checkmsg declares no throws clause, but EJBException is unchecked, so database errors
           // still reach the caller.
           throw new EJBException(ex.getMessage());
      }
      finally {
         try {
            dbManipulation.disConnect();
         }
         catch (Exception ex) {
            System.out.println("RegulatePriceSesBean-->checkmsg():关闭数据库失败" +
                               ex.getMessage());
         }
      }
      // True means no conflicting adjustment was found.
      return flag;
  }


/**
 * Assembles the page definition for a new price adjustment bill as one XML string; it keeps no
 * state between calls apart from the shared logger.
 */

	/**
	 * Builds the XML definition of the page for a new product price
	 * adjustment bill: page settings, form items and the grids for single
	 * products, categories and overall adjustment.
	 *
	 * @throws EJBException if any lookup or processing step fails
	 */
	public StringBuffer getOneRegulatePriceToadd(String dbURL, String modNum,
			String usr_id, String stfCod, String usrName) {

		DBConnectionManager.getInstance();
		DocumentSesBean documentSes = null;
		OptSesEJBBean optSesEJB = null;
		UsrPrmSesEJBBean usrPrmSesEJB = null;
		ModSesBean modSes = null;
		SaleConSesBean saleConSes = null;

		StringBuffer strXML = new StringBuffer("");
		String billreworkset = "";

		String sysflag = "N";
		String billdate = "";// 单据日期
		String begindate = "";// 起始日期

		String colnum_sql1[] = null;
		String colnum_sql2[] = null;
		String regulateNumber = "";// 单号

		try {
			documentSes = new DocumentSesBean();
			new InitialContext();
			optSesEJB = new OptSesEJBBean();
			usrPrmSesEJB = new UsrPrmSesEJBBean();
			modSes = new ModSesBean();
			saleConSes = new SaleConSesBean();

			// Without a module number, the column layout is read for "Regulprice".
			modNum = Utils.nullToDefault(modNum, "Regulprice");
			dbURL = Utils.getTenantID(dbURL);
			usr_id = Utils.nullToSpace(usr_id);
			stfCod = Utils.nullToSpace(stfCod);
			usrName = Utils.nullToSpace(usrName);

			// The bill number is the second element of the returned vector; fewer than two
			// elements throws.
			Vector vc = saleConSes.getBillNumSe("Regulprice");
			regulateNumber = (String) vc.get(1);

			// 获取单据回写设置
			billreworkset = optSesEJB.getOptVal(dbURL, "BILLREWORKSET");
			billreworkset = Utils.nullToSpace(billreworkset);

			// 当前登录用户是否为系统管理员
			Vector vl = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
					"systemadmin", new Character('U'));
			// sysflag becomes "Y" only when usr_id equals an entry exactly; contains uses equals
			// with no trimming, unlike the trimmed productadmin checks.
			if (vl.contains(usr_id)) {
				sysflag = "Y";
			}

			// 单价小数点位数
			String ITEMPRICEDECDIGITS = optSesEJB.getOptVal(dbURL,
					"ITEMPRICEDECDIGITS");
			// A missing or blank option falls back to 2 price decimals; any other value is passed
			// on trimmed but unchecked.
			if (ITEMPRICEDECDIGITS == null || ITEMPRICEDECDIGITS.equals("")) {
				ITEMPRICEDECDIGITS = "2";
			} else {
				ITEMPRICEDECDIGITS = ITEMPRICEDECDIGITS.trim();
			}
			// The PRICEEXPRESSIONS detail must have at least six entries. Entry 4 is the default
			// formula and entry 5 its description. A shorter result throws here and ends as an
			// EJBException.
			Vector vector = new Vector(optSesEJB.getOptDtl("",
					"PRICEEXPRESSIONS"));
			String formula = vector.get(4).toString();
			String explain = vector.get(5).toString();

			modSes.getclsList(dbURL);

			// One Date instance feeds both fields, so the bill date and the start date are always
			// the same day.
			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			billdate = sdFormat.format(date);
			begindate = sdFormat.format(date);

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">新增产品调价单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			// A new bill starts with status 1 and isEdFlag N, and regulateWay is empty because no
			// way has been chosen yet.
			strXML.append("<item name=\"status\">" + String.valueOf(1)
					+ "</item>");
			strXML.append("<item name=\"isEdFlag\">N</item>");
			strXML.append("<item name=\"operator\">"
					+ Utils.specialCharForXml(usrName) + "</item>");
			strXML.append("<item name=\"ITEMPRICEDECDIGITS\">"
					+ ITEMPRICEDECDIGITS + "</item>");
			// The formula setting and grid6 both start from the same default formula read above.
			strXML.append("<item name=\"regulateWay\"></item>");
			strXML.append("<item name=\"formula\">" + Utils.specialCharForXml(formula) + "</item>");
			strXML.append("</setting>");

			strXML.append("<metadata category=\"form\">");
			// The bill number field is marked required and is filled with the number fetched
			// above.
			strXML.append("<item name=\"regulateNumber\" required = \"true\">"
					+ regulateNumber + "</item>");
			strXML.append("<item name=\"bdate\">" + begindate + "</item>");
			strXML.append("<item name=\"operatdate\">" + billdate + "</item>");
			// The range starts as single product (S); C adjusts by category and A adjusts
			// everything.
			strXML.append("<item name=\"regulate_range\" selected=\"selected\" value=\"S\">单个产品</item>");
			strXML.append("<item name=\"regulate_range\"  value=\"C\">按类别</item>");
			strXML.append("<item name=\"regulate_range\"  value=\"A\">整体</item>");
			
			// operator appears twice, once in the setting block and once in the form, both escaped
			// from usrName.
			strXML.append("<item name=\"operator\">"
					+ Utils.specialCharForXml(usrName) + "</item>");
			strXML.append("<item name=\"operatorNum\">"
					+ Utils.specialCharForXml(stfCod) + "</item>");
			strXML.append("<item name=\"Formula_Descript\">"
					+ Utils.specialCharForXml(explain) + "</item>");
			strXML.append("</metadata>");

			// 产品信息
			strXML.append("<metadata category=\"grid\">");
			// Column rows come back ordered by c_qryord, and that order fixes the column order of
			// grids 1 and 2.
			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum,
					"c_qryord");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = ""; // 英文列名
			String cdslstid = "";
			// 获取用户语言
			String language = optSesEJB.getOptUsrSet(dbURL, usr_id,
					"LANGUAGEFLG");
			// Any language other than "en-us", including an unset one, gets the Chinese labels.
			language = Utils.nullToDefault(language, "zh-cn");
			// The array is sized once per column row, so it has one slot per grid1 column.
			colnum_sql1 = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			// Both branches write the same checkbox column; the language only changes column
			// labels further on.
			if (language.equals("en-us")) {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			} else {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			}

			// Each row describes one column. Index 12 is the column id, 1 the default name, 2 the
			// current name, 21 the English name, 3 the display flag, 15 the input type, 16 the
			// data type, 17 the edit flag and 18 the width. A null at any of these becomes ""
			// (width 120).
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString()
								.trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString()
								.trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(21).toString()
								.trim();

				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString()
								.trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString()
								.trim();

				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString()
								.trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString()
								.trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString()
								.trim();

				cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(22).toString()
								.trim();
				// A width given as blank also falls back to 120, so every column gets a numeric
				// width.
				if (c_length.equals("")) {
					c_length = "120";
				}

				// colnum_sql1 keeps the column ids in the same order as the grid columns.
				colnum_sql1[i] = c_colnum;
				// Only grid1 forces the c_bai column hidden: "true" is not "Y", so the next check
				// gives hideFlag="true". grid2 takes the configured flag for c_bai.
				if (c_colnum.equals("c_bai")) {
					c_dsplbl = "true";
				}
				// The display flag is inverted into hideFlag. Only "Y" shows the column; empty or
				// any other value hides it.
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}

				// The English name replaces the current name only for "en-us" and only when it is
				// non-empty.
				if (language.equals("en-us") && !c_colenam.equals("")) {
					c_colcurnam = c_colenam;
				}

				// Input type codes apply only to editable columns, and an unknown code becomes a
				// plain editor ("ed"). A non-editable column is always read-only ("ro"), whatever
				// its input type.
				if (c_editflg.equals("Y")) {
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					} else {
						c_inputtyp = "ed";
					}
				} else {
					c_inputtyp = "ro";
				}

				// Only "N" gives numeric sorting; "C", blank and unknown codes all sort as
				// strings.
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}

				// The header shows the current name, or the default name when that is empty. For
				// example, current "" and default "Price" gives "Price".
				strXML.append("<column id=\"" + c_colnum + "\" " + " hideFlag=\""
						+ c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\""
						+ c_datatyp + "\" " + "width=\"" + c_length + "\">"
						+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
								: c_colcurnam) + "</column>");
			}
			// Column widths above are pixel values.
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			// The header is closed with no rows, so grid1 starts empty on a new bill.
			strXML.append("</head>");
			strXML.append("</rows>");
			strXML.append("</metadata>");
			
			// grid2 gets the same columns as grid1 and also starts with no rows.
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid2\">");
			strXML.append("<head>");
			if (language.equals("en-us")) {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			} else {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			}
			// grid2 reuses the same column list as grid1, so both grids have the same columns in
			// the same order.
			colnum_sql2 = new String[arraylist.size()];
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString()
								.trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString()
								.trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(21).toString()
								.trim();

				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString()
								.trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString()
								.trim();

				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString()
								.trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString()
								.trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString()
								.trim();
				cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(22).toString()
								.trim();
				if (c_length.equals("")) {
					c_length = "120";
				}
                
				colnum_sql2[i] = c_colnum;
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}

				if (language.equals("en-us") && !c_colenam.equals("")) {
					c_colcurnam = c_colenam;
				}

				if (c_editflg.equals("Y")) {
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					} else {
						c_inputtyp = "ed";
					}
				} else {
					c_inputtyp = "ro";
				}

				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}

				strXML.append("<column id=\"" + c_colnum + "\" " + " hideFlag=\""
						+ c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\""
						+ c_datatyp + "\" " + "width=\"" + c_length + "\">"
						+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
								: c_colcurnam) + "</column>");
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			strXML.append("</rows>");
			strXML.append("</metadata>");			
			
			// 按类别调价
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid3\">");
			strXML.append("<head>");
			if (language.equals("en-us")) {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column id=\"c_goonum\"  type=\"ro\" sort=\"str\" width=\"120\">Category Code</column>");
				strXML.append("<column id=\"c_goonam\"  type=\"ro\" sort=\"str\" width=\"120\">Category name</column>");
				strXML.append("<column id=\"c_bai\"  type=\"ed\" sort=\"int\"  width=\"120\">Percentage</column>");
			} else {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");		
				strXML.append("<column id=\"c_goonum\"  type=\"ro\" sort=\"str\" width=\"120\">类别代码</column>");
				strXML.append("<column id=\"c_goonam\"  type=\"ro\" sort=\"str\" width=\"120\">类别名称</column>");
				strXML.append("<column id=\"c_bai\"  type=\"ed\" sort=\"int\"  width=\"120\">调价百分比</column>");
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			strXML.append("</rows>");
			strXML.append("</metadata>");
			// grid4 mirrors grid3 but its editable third column holds a formula, 400 pixels wide.
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid4\">");
			strXML.append("<head>");
			if (language.equals("en-us")) {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column id=\"c_goonum\"  type=\"ro\" sort=\"str\" width=\"120\">Category Code</column>");
				strXML.append("<column id=\"c_goonam\"  type=\"ro\" sort=\"str\" width=\"120\">Category name</column>");
				strXML.append("<column id=\"c_formula\"  type=\"ed\" sort=\"na\" width=\"400\">formula</column>");
			} else {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");		
				strXML.append("<column id=\"c_goonum\"  type=\"ro\" sort=\"str\" width=\"120\">类别代码</column>");
				strXML.append("<column id=\"c_goonam\"  type=\"ro\" sort=\"str\" width=\"120\">类别名称</column>");
				strXML.append("<column id=\"c_formula\"  type=\"ed\" sort=\"na\" width=\"400\">调价公式</column>");
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			strXML.append("</rows>");
			strXML.append("</metadata>");
			
			// 整体调价百分比
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid5\">");
			strXML.append("<head>");
			if (language.equals("en-us")) {
				strXML.append("<column id=\"c_bai\"  type=\"ed\" sort=\"int\"  width=\"120\">Percentage</column>");
			} else {
				strXML.append("<column id=\"c_bai\"  type=\"ed\" sort=\"int\"  width=\"120\">调价百分比</column>");
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			// The overall grid has exactly one row, "All", which starts at 100.00 percent.
			strXML.append("<row id=\"All\">");
			strXML.append("<cell>100.00</cell>");
			strXML.append("</row>");
			strXML.append("</rows>");
			strXML.append("</metadata>");
			
			// 整体调价百分比公式
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid6\">");
			strXML.append("<head>");
			if (language.equals("en-us")) {
				strXML.append("<column id=\"c_formula\"  type=\"ed\" sort=\"na\" width=\"600\">formula</column>");
			} else {
				strXML.append("<column id=\"c_formula\"  type=\"ed\" sort=\"na\" width=\"600\">调价公式</column>");
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			strXML.append("<row id=\"All\">");
			// The formula row starts with the default formula read from PRICEEXPRESSIONS.
			strXML.append("<cell>"+Utils.specialCharForXml(formula)+"</cell>");
			strXML.append("</row>");
			strXML.append("</rows>");
			strXML.append("</metadata>");

			strXML.append("</root>");

		} catch (Exception ex) {
			// The partly built XML is printed for diagnosis; the caller gets an EJBException and
			// no XML.
			System.out.println("RegulatePriceSesBean-->getOneRegulatePriceToadd-->error-->strXML:"
									+strXML);
			log.writeLog("ERROR", "", "", "RegulatePriceSesBean",
					"getOneRegulatePriceToadd", ex.getMessage());
			throw new javax.ejb.EJBException(ex.getMessage());
		}

		// Returned only when every step succeeded.
		return strXML;
	}

/**
 * Builds the XML for the price-adjustment edit page. It emits a settings block, a form block and
 * six grids. All six grids are always present, and only the grid matching the bill's stored
 * adjustment way gets its saved rows.
 */
	//取得一个统一价格调价单最新的信息，更新用
	public StringBuffer getOneRegulatePriceToupd(String dbURL,String modNum,String usr_id,String stfCod,String usrName,
			String regulateNumber){
		// Any failure below, including a null getter on the stored bill or a bad count string,
		// ends in the catch block. No partial XML is ever returned.
		DBConnectionManager.getInstance();
		DocumentSesBean documentSes = null;			
		OptSesEJBBean optSesEJB = null; 
		UsrPrmSesEJBBean usrPrmSesEJB = null;
		ModSesBean modSes = null;
		SaleConSesBean saleConSes = null;
		StringBuffer strXML = new StringBuffer(""); 
		Vector vl = new Vector();
		String billreworkset = "";
		String sysflag = "N";
		String billdate = "";
		String begindate = "";
		String[] colnum_sql1 = null;
		String[] colnum_sql2 = null;
		Map hm = new HashMap();
		try{
			documentSes = new DocumentSesBean();
			new InitialContext();
			optSesEJB = new OptSesEJBBean(); 
			usrPrmSesEJB = new UsrPrmSesEJBBean();
			modSes = new ModSesBean();
			saleConSes = new SaleConSesBean();
			// The module number picks the column layout for grids 1 and 2 and defaults to
			// "Regulprice".
			modNum = Utils.nullToDefault(modNum,"Regulprice");
			// From here on every lookup uses the tenant ID in place of the incoming URL.
			dbURL = Utils.getTenantID(dbURL);	
			usr_id = Utils.nullToSpace(usr_id);
			stfCod = Utils.nullToSpace(stfCod);
			usrName = Utils.nullToSpace(usrName);
			regulateNumber = Utils.nullToSpace(regulateNumber);
			// Unlike the add page, the systemadmin lookup here happens before the option reads,
			// but contains still requires an exact match.
			vl = usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"systemadmin",new Character('U'));
			if(vl.contains(usr_id)){
				sysflag = "Y";
			}
			String ITEMPRICEDECDIGITS=optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			// With no configured value, prices show with 2 decimal places.
			if (ITEMPRICEDECDIGITS==null || ITEMPRICEDECDIGITS.equals("")) {
				ITEMPRICEDECDIGITS="2";
			}else{
				ITEMPRICEDECDIGITS=ITEMPRICEDECDIGITS.trim();
			}
			//取得计算公式变量
			Vector vector= new Vector(optSesEJB.getOptDtl("","PRICEEXPRESSIONS"));
			// The formula and its explanation are entries 4 and 5 of the option detail, so this
			// throws if fewer than six entries come back. The lookup passes an empty first
			// argument rather than the tenant ID.
			String formula = vector.get(4).toString();
			String explain = vector.get(5).toString();
			//取得调价主信息
			RegulatePriceSeshBean regulatepriceseshbean = getOneRegulatePrice(regulateNumber);	
			billdate = regulatepriceseshbean.getOperatdate().toString();			
			begindate = regulatepriceseshbean.getBdate().toString();
			// Keeps only the first 10 characters, the date part of a timestamp string. A non-empty
			// value shorter than 10 characters throws.
			if(!billdate.equals("")){
				billdate = billdate.substring(0, 10);
			}
			if(!begindate.equals("")){
				begindate = begindate.substring(0, 10);
			}			
			// The stored status goes into the setting block, while the add page always writes 1.
			String status = regulatepriceseshbean.getStatus().toString();
			//调价范围
			String regulate_range = regulatepriceseshbean.getRange().toString();	
			//调价方式
			String regulate_way = regulatepriceseshbean.getType().toString();			
			//设置主信息
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");			
			strXML.append("<root>");			
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">编辑产品调价单</item>");
			strXML.append("</metadata>");			
			strXML.append("<setting>");
			// Status and regulateWay in the setting block come from the stored bill, escaped for
			// XML.
			strXML.append("<item name=\"status\">" + Utils.specialCharForXml(status) + "</item>");	
			strXML.append("<item name=\"isEdFlag\">" + "N" + "</item>");	
			//--操作员			
			strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(usrName) + "</item>");
			strXML.append("<item name=\"ITEMPRICEDECDIGITS\">" + ITEMPRICEDECDIGITS+ "</item>");	
			//调价方式
			strXML.append("<item name=\"regulateWay\">" + Utils.specialCharForXml(regulate_way) + "</item>");
			strXML.append("<item name=\"formula\">" + Utils.specialCharForXml(formula)+ "</item>");	
			strXML.append("</setting>");
			
			strXML.append("<metadata category=\"form\">");			
				//调价单号,日期
				strXML.append("<item name=\"regulateNumber\" required = \"true\">" + Utils.specialCharForXml(regulateNumber)+ "</item>");
				strXML.append("<item name=\"bdate\">" + Utils.specialCharForXml(begindate) + "</item>");
				strXML.append("<item name=\"operatdate\">" + Utils.specialCharForXml(billdate) + "</item>");
				
				//调价范围
				if(regulate_range.equals("S")){
					// The stored range selects one of the three range options. Within each range,
					// only the exact first way code (S_A, C_P or A_P) selects that option, and any
					// other value, even empty, selects the second. A range other than S, C or A
					// writes no range or way items.
					strXML.append("<item name=\"regulate_range\" selected=\"selected\" value=\"S\">单个产品</item>");
					strXML.append("<item name=\"regulate_range\" value=\"C\">按类别</item>");
					strXML.append("<item name=\"regulate_range\" value=\"A\">整体</item>");
					if(regulate_way.equals("S_A")){
						strXML.append("<item name=\"regulate_way\" selected=\"selected\" value=\"S_A\">按金额</item>");
						strXML.append("<item name=\"regulate_way\" value=\"S_P\">按百分比</item>");					
					}else{
						strXML.append("<item name=\"regulate_way\" value=\"S_A\">按金额</item>");
						strXML.append("<item name=\"regulate_way\" selected=\"selected\" value=\"S_P\">按百分比</item>");					
					}
				}else if(regulate_range.equals("C")){
					strXML.append("<item name=\"regulate_range\" value=\"S\">单个产品</item>");
					strXML.append("<item name=\"regulate_range\" selected=\"selected\" value=\"C\">按类别</item>");
					strXML.append("<item name=\"regulate_range\" value=\"A\">整体</item>");
					if(regulate_way.equals("C_P")){
						strXML.append("<item name=\"regulate_way\" selected=\"selected\" value=\"C_P\">按百分比</item>");
						strXML.append("<item name=\"regulate_way\" value=\"C_F\">按公式</item>");							
					}else{
						strXML.append("<item name=\"regulate_way\" value=\"C_P\">按百分比</item>");
						strXML.append("<item name=\"regulate_way\" selected=\"selected\" value=\"C_F\">按公式</item>");					
					}
					
				}else if(regulate_range.equals("A")){
					strXML.append("<item name=\"regulate_range\" value=\"S\">单个产品</item>");
					strXML.append("<item name=\"regulate_range\" value=\"C\">按类别</item>");
					strXML.append("<item name=\"regulate_range\" selected=\"selected\" value=\"A\">整体</item>");
					if(regulate_way.equals("A_P")){
						strXML.append("<item name=\"regulate_way\" selected=\"selected\" value=\"A_P\">按百分比</item>");
						strXML.append("<item name=\"regulate_way\" value=\"A_F\">按公式</item>");		
					}else{
						strXML.append("<item name=\"regulate_way\" value=\"A_P\">按百分比</item>");
						strXML.append("<item name=\"regulate_way\" selected=\"selected\" value=\"A_F\">按公式</item>");					
					}
				}				
							
				//--操作员			
				strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(regulatepriceseshbean.getStfnam().toString()) + "</item>");
				// The preceding operator item is the stored bill's staff name looked up from
				// ta_stfcod, and this item its operator code; the setting block above still
				// carries the current user's name.
				strXML.append("<item name=\"operatorNum\">" + Utils.specialCharForXml(regulatepriceseshbean.getOperatorcod().toString()) + "</item>");
				//--备注
				strXML.append("<item name=\"remark\">" + Utils.specialCharForXml(regulatepriceseshbean.getRemark().toString()) + "</item>");	
				//--计算公式解释
				strXML.append("<item name=\"Formula_Descript\">" + Utils.specialCharForXml(explain) + "</item>");	
			strXML.append("</metadata>");	

//构建grid-----------------------------------------------------------------------
				strXML.append("<metadata category=\"grid\">");
				//取得grid的信息---------------
				ArrayList arraylist = modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord");	
				// These working values are reused for every column of both grid1 and grid2, and
				// are overwritten on each pass.
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				String c_colenam = "";
				String cdslstid = "";
				// Stays 0 when no column is named c_goonum, so the first value then becomes the
				// row id of grids 1 and 2.
				int goonumIndex = 0;
				// Only "en-us" changes labels; it swaps in the English column name where one is
				// configured.
				String language = optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
				language = Utils.nullToDefault(language,"zh-cn");	
				// Holds the column ids in header order and is passed to the detail query. Row
				// cells are written in the order the query returns them, so that order must match
				// this header.
				colnum_sql1 = new String[arraylist.size()]; 
//----单个产品调价grid1
				strXML.append("<rows name=\"grid1\">");
				strXML.append("<head>");
				if(language.equals("en-us")){
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");				
				}else{
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				}
				// One header column per layout row, in c_qryord order, after the leading checkbox
				// column.
				for(int i=0;i<arraylist.size();i++){
					//值
					c_colnum 	 = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
					c_coldftnam  = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
					c_colcurnam  = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
					c_colenam    = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
					c_dsplbl	 = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
					c_inputtyp	 = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
					c_datatyp    = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
					c_editflg	 = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
					// A null or blank width falls back to 120.
					c_length	 = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
					cdslstid	 = ((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();	
					if(c_length.equals("")){
						c_length = "120";
					}	
					colnum_sql1[i] = c_colnum;
					// If more than one column were named c_goonum, the last one found would set
					// the index.
					if(c_colnum.equals("c_goonum")) goonumIndex = i;
					// Forces the percentage column hidden in the amount grid. "true" is not "Y",
					// so the next test always turns it into hideFlag="true".
					if(c_colnum.equals("c_bai")) c_dsplbl = "true";
					// The stored flag means "display". Only "Y" shows the column; null, blank or
					// anything else hides it.
					if(c_dsplbl.equals("Y")){
						c_dsplbl = "false";
					}else{
						c_dsplbl = "true";
					}
					
					// The English label is used only when one exists. Otherwise the current name
					// is used, and if that is blank too, the default name.
					if(language.equals("en-us") && !c_colenam.equals("")){
						c_colcurnam = c_colenam;
					}
					//type设置
					if(c_editflg.equals("Y")){
						if(c_inputtyp.equals("S")){
							c_inputtyp = "co";
						}else if(c_inputtyp.equals("T")){
							c_inputtyp = "txt";
				        }else if(c_inputtyp.equals("D")){
				        	c_inputtyp = "calendar";
				        }else if(c_inputtyp.equals("C")){
				        	c_inputtyp = "ch";
				        }else if(c_inputtyp.equals("R")){
				        	c_inputtyp = "ra";
				        }else if(c_inputtyp.equals("I")){
				        	c_inputtyp = "img";
				        }else{
				        	c_inputtyp = "ed";
				        }	
					}else{
						c_inputtyp = "ro";
					}
					
					//sort设置
					if(c_datatyp.equals("C")){
						c_datatyp = "str";
					}else if(c_datatyp.equals("N")){
						c_datatyp = "int";
					}else{
						c_datatyp = "str";
					}

					strXML.append("<column id=\"" + c_colnum + "\" "+" hideFlag=\"" + c_dsplbl + "\"" +
							" type=\"" + c_inputtyp + "\"" +
							" sort=\"" + c_datatyp + "\""+
							" width=\"" + c_length + "\">" +
							Utils.specialCharForXml((c_colcurnam.equals(""))?c_coldftnam:c_colcurnam) +
							"</column>");	
				}				
					strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");

//查询													
				Vector vcd = null;
				// These are shared by all six query blocks. regulate_way holds one value, so at
				// most one block runs. If the query map is null, cnt stays 0 and no rows are
				// written.
				int cnt = 0;
				// S_A fills grid1 with detail rows read using grid1's column ids, so each row's
				// cells line up with the header.
				if(regulate_way.equals("S_A")){								
					// hm is overwritten by each query block and is read only inside the block that
					// ran.
					hm = getRegulatepricesesd(dbURL,colnum_sql1,regulateNumber);
					if (hm != null ) {
						vcd = (Vector) hm.get("vct"); 
						// parseInt throws on a null or non-numeric count. Rows are then read by
						// index up to cnt, so the vector must hold at least that many entries.
						cnt = Integer.parseInt((String)hm.get("allCount"));						
					}				
					if(cnt>0){
						for (int i=0;i<cnt;i++){							
							// The vector must hold at least cnt entries; null entries are skipped
							// without output.
							ArrayList al = (ArrayList)vcd.get(i);
							if (al!=null){ 
								// The row id is the value in the c_goonum column; e.g. a row
								// [G001, Widget, 9.50] with c_goonum first gets id G001.
								strXML.append("<row id=\"" + Utils.specialCharForXml((al.get(goonumIndex)==null?"":al.get(goonumIndex).toString().trim())) + "\">");
								// This first cell fills the checkbox column and starts unchecked.
								strXML.append("<cell>0</cell>");
								// Every value becomes a cell in column order; money columns arrive
								// as BigDecimal already scaled to the price precision.
								for (int j=0;j<al.size();j++){	
									strXML.append("<cell>");
									strXML.append(Utils.specialCharForXml((al.get(j)==null?"":al.get(j).toString().trim())));									
									strXML.append("</cell>");
								}
								strXML.append("</row>");
							} 					 					
						}
					}//end if					
				}							
				// grid1 is closed whether or not rows were written.
				strXML.append("</rows>");
				strXML.append("</metadata>");	
//----按百分比调价grid2
				strXML.append("<metadata category=\"grid\">");
				strXML.append("<rows name=\"grid2\">");
				strXML.append("<head>");
					if(language.equals("en-us")){
						strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");						
					}else{
						strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");	
					}
				// Grid2 repeats grid1's header build. Unlike grid1, it does not force the
				// percentage column hidden and does not update goonumIndex.
				colnum_sql2 = new String[arraylist.size()];
				// Same per-column steps as grid1, filling colnum_sql2 in the same order.
				for(int i=0;i<arraylist.size();i++){
					//值
					c_colnum 	 = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
					c_coldftnam  = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
					c_colcurnam  = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
					c_colenam    = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
					c_dsplbl	 = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
					c_inputtyp	 = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
					c_datatyp    = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
					c_editflg	 = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
					c_length	 = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
					cdslstid	 = ((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();
					if(c_length.equals("")){
						c_length = "120";
					}
					colnum_sql2[i] = c_colnum;
					if(c_dsplbl.equals("Y")){
						c_dsplbl = "false";
					}else{
						c_dsplbl = "true";
					}
					if(language.equals("en-us") && !c_colenam.equals("")){
						c_colcurnam = c_colenam;
					}
					//type设置
					if(c_editflg.equals("Y")){
						if(c_inputtyp.equals("S")){
							c_inputtyp = "co";
						}else if(c_inputtyp.equals("T")){
							c_inputtyp = "txt";
				        }else if(c_inputtyp.equals("D")){
				        	c_inputtyp = "calendar";
				        }else if(c_inputtyp.equals("C")){
				        	c_inputtyp = "ch";
				        }else if(c_inputtyp.equals("R")){
				        	c_inputtyp = "ra";
				        }else if(c_inputtyp.equals("I")){
				        	c_inputtyp = "img";
				        }else{
				        	c_inputtyp = "ed";
				        }	
					}else{
						c_inputtyp = "ro";
					}
					//sort设置
					if(c_datatyp.equals("C")){
						c_datatyp = "str";
					}else if(c_datatyp.equals("N")){
						c_datatyp = "int";
					}else{
						c_datatyp = "str";
					}

					strXML.append("<column id=\"" + c_colnum + "\" "+" hideFlag=\"" + c_dsplbl + "\"" +
							" type=\"" + c_inputtyp + "\"" +
							" sort=\"" + c_datatyp + "\""+
							" width=\"" + c_length + "\">" +
							Utils.specialCharForXml((c_colcurnam.equals(""))?c_coldftnam:c_colcurnam) +
							"</column>");	
				}				
					strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");
//查询	
		if(regulate_way.equals("S_P")){					
			// Grid2 is queried with grid1's column list.
			hm = getRegulatepricesesd(dbURL,colnum_sql1,regulateNumber);
			// cnt is still 0 here unless this block sets it, because no earlier query block ran
			// for an S_P bill.
			if (hm != null ) {
				vcd = (Vector) hm.get("vct"); 
				cnt = Integer.parseInt((String)hm.get("allCount"));
			}				
			if(cnt>0){
				for (int i=0;i<cnt;i++){							
					ArrayList al = (ArrayList)vcd.get(i);
					if (al!=null){ 
						strXML.append("<row id=\"" + Utils.specialCharForXml((al.get(goonumIndex)==null?"":al.get(goonumIndex).toString().trim())) + "\">");
						strXML.append("<cell>0</cell>");
						for (int j=0;j<al.size();j++){	
							strXML.append("<cell>");
							strXML.append(Utils.specialCharForXml((al.get(j)==null?"":al.get(j).toString().trim())));									
							strXML.append("</cell>");
						}
						strXML.append("</row>");
					} 					 					
				}
			}//end if					
		}
				strXML.append("</rows>");
				strXML.append("</metadata>");	

//----按类别调价grid3
				strXML.append("<metadata category=\"grid\">");
				strXML.append("<rows name=\"grid3\">");
				strXML.append("<head>");
				if(language.equals("en-us")){
						strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
						strXML.append("<column id=\"c_goonum\"  type=\"ro\" sort=\"str\" width=\"120\">Category Code</column>");
						strXML.append("<column id=\"c_goonam\"  type=\"ro\" sort=\"str\" width=\"120\">Category name</column>");
						strXML.append("<column id=\"c_bai\"  type=\"ed\" sort=\"int\"  width=\"120\">Percentage</column>");
					}else{
						strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
						strXML.append("<column id=\"c_goonum\"  type=\"ro\" sort=\"str\" width=\"120\">类别代码</column>");
						strXML.append("<column id=\"c_goonam\"  type=\"ro\" sort=\"str\" width=\"120\">类别名称</column>");
						strXML.append("<column id=\"c_bai\"  type=\"ed\" sort=\"int\"  width=\"120\">调价百分比</column>");
															
					}
															
					strXML.append("<settings><colwidth>px</colwidth></settings>");
					strXML.append("</head>");	
//查询
			if(regulate_way.equals("C_P")){
				// The two-argument query serves the category and whole-range grids. Its rows carry
				// category code at 0, percentage at 1, formula at 2 and name at 3, as the cell
				// picks below show.
				hm = getRegulatepricesesd(dbURL,regulateNumber);
				// Rows are sorted by category code, and grid3 shows them in that order.
				if (hm != null ) {
					vcd = (Vector) hm.get("vct"); 
					cnt = Integer.parseInt((String)hm.get("allCount"));
				}				
				if(cnt>0){
					for (int i=0;i<cnt;i++){							
						ArrayList al = (ArrayList)vcd.get(i);
						if (al!=null){ 
							strXML.append("<row id=\"" + Utils.specialCharForXml((al.get(0)==null?"":al.get(0).toString().trim())) + "\">");
							strXML.append("<cell>0</cell>");
							// The cells are picked out of order so they line up with the header:
							// code, name, then percentage.
							strXML.append("<cell>" +Utils.specialCharForXml((al.get(0)==null?"":al.get(0).toString().trim())) +"</cell>");
							strXML.append("<cell>" +Utils.specialCharForXml((al.get(3)==null?"":al.get(3).toString().trim())) +"</cell>");
							strXML.append("<cell>" +Utils.specialCharForXml((al.get(1)==null?"":al.get(1).toString().trim())) +"</cell>");
							strXML.append("</row>");
						} 						 					
					}
				}				
			}				
					strXML.append("</rows>");
					strXML.append("</metadata>");		
//----按类公式调价grid4
					strXML.append("<metadata category=\"grid\">");
					strXML.append("<rows name=\"grid4\">");
					strXML.append("<head>");
					if(language.equals("en-us")){
						strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
						strXML.append("<column id=\"c_goonum\"  type=\"ro\" sort=\"str\" width=\"120\">Category Code</column>");
						strXML.append("<column id=\"c_goonam\"  type=\"ro\" sort=\"str\" width=\"120\">Category name</column>");
						strXML.append("<column id=\"c_formula\"  type=\"ed\" sort=\"na\" width=\"400\">formula</column>");
					}else{
						strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
						strXML.append("<column id=\"c_goonum\"  type=\"ro\" sort=\"str\" width=\"120\">类别代码</column>");
						strXML.append("<column id=\"c_goonam\"  type=\"ro\" sort=\"str\" width=\"120\">类别名称</column>");
						strXML.append("<column id=\"c_formula\"  type=\"ed\" sort=\"na\" width=\"400\">调价公式</column>");					
					}
					strXML.append("<settings><colwidth>px</colwidth></settings>");
					strXML.append("</head>");	
//----------------
			if(regulate_way.equals("C_F")){
					// C_F reads the same two-argument query as C_P; only the third cell differs.
					hm = getRegulatepricesesd(dbURL,regulateNumber);
					if (hm != null ) {
						vcd = (Vector) hm.get("vct"); 
						cnt = Integer.parseInt((String)hm.get("allCount"));
					}				
					if(cnt>0){
						for (int i=0;i<cnt;i++){							
							ArrayList al = (ArrayList)vcd.get(i);
							if (al!=null){ 
								strXML.append("<row id=\"" + Utils.specialCharForXml((al.get(0)==null?"":al.get(0).toString().trim())) + "\">");
								strXML.append("<cell>0</cell>");
								strXML.append("<cell>" +Utils.specialCharForXml((al.get(0)==null?"":al.get(0).toString().trim())) +"</cell>");
								strXML.append("<cell>" +Utils.specialCharForXml((al.get(3)==null?"":al.get(3).toString().trim())) +"</cell>");
								// Here the third cell is the formula, in place of the percentage
								// used in grid3.
								strXML.append("<cell>" +Utils.specialCharForXml((al.get(2)==null?"":al.get(2).toString().trim())) +"</cell>");
								strXML.append("</row>");
							} 					 					
						}
					}				
			}					
					strXML.append("</rows>");
					strXML.append("</metadata>");	
//----按整体调价grid5
					strXML.append("<metadata category=\"grid\">");
					strXML.append("<rows name=\"grid5\">");
					strXML.append("<head>");
					if(language.equals("en-us")){
						strXML.append("<column id=\"c_bai\"  type=\"ed\" sort=\"int\" width=\"120\">Percentage</column>");
					}else{
						strXML.append("<column id=\"c_bai\"  type=\"ed\" sort=\"int\" width=\"120\">调价百分比</column>");								
					}					
					strXML.append("<settings><colwidth>px</colwidth></settings>");
					strXML.append("</head>");
//---------------
				if(regulate_way.equals("A_P")){
					// A_P fills grid5 from the stored detail row instead of the default row.
					hm = getRegulatepricesesd(dbURL,regulateNumber);
					if (hm != null ) {
						vcd = (Vector) hm.get("vct"); 
						cnt = Integer.parseInt((String)hm.get("allCount"));
					}				
					if(cnt>0){
						// A whole-range adjustment has a single value, so only the first record is
						// read. Any further records are ignored.
						ArrayList al = (ArrayList)vcd.get(0);
						if (al!=null){ 
							// The row id is the stored code and the only cell the percentage,
							// already scaled to the price precision.
							strXML.append("<row id=\"" + Utils.specialCharForXml((al.get(0)==null?"":al.get(0).toString().trim())) + "\">");
							strXML.append("<cell>" +Utils.specialCharForXml((al.get(1)==null?"":al.get(1).toString().trim())) +"</cell>");
							strXML.append("</row>");
						} 
					}
				}else{
					// Any way other than A_P gets the same default row as the add page: id All
					// with 100.00.
					strXML.append("<row id=\"All\">");
					strXML.append("<cell>100.00</cell>");
					strXML.append("</row>");
				}				
					strXML.append("</rows>");
					strXML.append("</metadata>");		
//----按公式整体调价grid6
					strXML.append("<metadata category=\"grid\">");
					strXML.append("<rows name=\"grid6\">");
					strXML.append("<head>");
					if(language.equals("en-us")){
						strXML.append("<column id=\"c_formula\"  type=\"ed\" sort=\"na\" width=\"600\">formula</column>");
					}else{
						strXML.append("<column id=\"c_formula\"  type=\"ed\" sort=\"na\" width=\"600\">调价公式</column>");
					}					
					strXML.append("<settings><colwidth>px</colwidth></settings>");
					strXML.append("</head>");
//---------------
				if(regulate_way.equals("A_F")){
					// A_F uses the formula at index 2 of the first detail row.
					hm = getRegulatepricesesd(dbURL,regulateNumber);
					if (hm != null ) {
						vcd = (Vector) hm.get("vct"); 
						cnt = Integer.parseInt((String)hm.get("allCount"));
					}				
					if(cnt>0){
						ArrayList al = (ArrayList)vcd.get(0);
						if (al!=null){ 
							strXML.append("<row id=\"" + Utils.specialCharForXml((al.get(0)==null?"":al.get(0).toString().trim())) + "\">");
							// The stored formula replaces the default formula for this bill.
							strXML.append("<cell>" +Utils.specialCharForXml((al.get(2)==null?"":al.get(2).toString().trim())) +"</cell>");
							strXML.append("</row>");
						} 
					}
				}else{
					// Any way other than A_F shows the default formula from PRICEEXPRESSIONS.
					strXML.append("<row id=\"All\">");
					strXML.append("<cell>" + Utils.specialCharForXml(formula) + "</cell>");
					strXML.append("</row>");
				}				
					strXML.append("</rows>");
					strXML.append("</metadata>");							
		strXML.append("</root>");				
		// Returned from inside try; nothing is returned when any step fails.
		return strXML;	
		}catch(Exception ex){
			// The partial XML is printed before logging, then the caller receives an EJBException.
			System.out.println("RegulatePriceSesBean-->getOneRegulatePriceToupd-->error-->strXML:" + strXML);
			log.writeLog("ERROR", "", "", 
					"RegulatePriceSesBean", "getOneRegulatePriceToupd", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

    /** 
     * 获取1个调价单信息
     */
    private RegulatePriceSeshBean getOneRegulatePrice(String regulateNumber){
        RegulatePriceSeshBean regulatepriceseshbean = null;
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        try{
            // Created before the query, so a bill number with no header row yields a bean with
            // none of its setters called.
            regulatepriceseshbean = new RegulatePriceSeshBean();
            dbManipulation = new DBManipulation1("usr");
            
            // Nine columns: the header fields without c_edate, plus the operator's staff name from
            // ta_stfcod as the last column.
            strSql = "select c_regulatepcnum,"
                + "c_range,"
                + "c_type,"
                + "c_operatdate,"
                + "c_operatorcod,"
                + "c_bdate,"
                + "c_remark,"
                + "c_status,"
                + "(select c_stfnam from ta_stfcod where c_stfnum=c_operatorcod) "
                + "from tbt_goodregulate_priceh "
                + "where c_regulatepcnum = '" + Utils.pasteStr(regulateNumber) + "'";

            // The column count passed matches the nine selected columns.
            al_Tmp = dbManipulation.execSQL(strSql, 9);
            Iterator it = al_Tmp.iterator();
            // Only the first row is read; each null column becomes "".
            if (it.hasNext()){
                al_Tmp2 = (ArrayList) it.next();
                regulatepriceseshbean.setRegulateNumber((al_Tmp2.get(0) == null?"":al_Tmp2.get(0).toString().trim())); 
                regulatepriceseshbean.setRange((al_Tmp2.get(1) == null?"":al_Tmp2.get(1).toString().trim())); 
                regulatepriceseshbean.setType((al_Tmp2.get(2) == null?"":al_Tmp2.get(2).toString().trim())); 
                regulatepriceseshbean.setOperatdate((al_Tmp2.get(3) == null?"":al_Tmp2.get(3).toString().trim())); 
                regulatepriceseshbean.setOperatorcod((al_Tmp2.get(4) == null?"":al_Tmp2.get(4).toString().trim())); 
                regulatepriceseshbean.setBdate((al_Tmp2.get(5) == null?"":al_Tmp2.get(5).toString().trim())); 
                regulatepriceseshbean.setRemark((al_Tmp2.get(6) == null?"":al_Tmp2.get(6).toString().trim())); 
                regulatepriceseshbean.setStatus((al_Tmp2.get(7) == null?"":al_Tmp2.get(7).toString().trim())); 
                regulatepriceseshbean.setStfnam((al_Tmp2.get(8) == null?"":al_Tmp2.get(8).toString().trim())); 
            }
        }catch(Exception ex){
            System.out.println("RegulatePriceSesBean-->getOneRegulatePrice-->error-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "RegulatePriceSesBean", "getOneRegulatePrice", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }finally{
            try{
                dbManipulation.disConnect();
            }catch(Exception ex){}
        }
        // Errors have already been rethrown, so this is the filled bean or the untouched new one.
        return regulatepriceseshbean;
    }

    /**
     * 获取调价单从表(规格)信息
     */
    private HashMap getRegulatepricesesd(String tenantID,String[] colnum_sql, String regulateNumber){
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation=null;
        Vector vct=new Vector();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2= new ArrayList();
        String colnum="";
        int count=0;
        String strSql = "";
        OptSesEJBBean optSesEJB=null;
        try{
        optSesEJB = new OptSesEJBBean();
        	// This connection is opened with the tenant ID as well as the "usr" source.
        	dbManipulation = new DBManipulation1("usr",tenantID);
        	
        	// Price precision defaults to 2 when unset; a non-numeric option makes parseInt throw,
        	// which becomes an EJBException.
        	String precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
			    precision = Utils.nullToDefault(precision, "2");
			    int precision1 = Integer.parseInt(precision);
        	
        	String qtyprecision = optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");
			    qtyprecision = Utils.nullToDefault(qtyprecision, "2");
			    int qtyprecision1 = Integer.parseInt(qtyprecision);        		
        	
          	// Joins the column ids with commas, e.g. {c_goonum, c_price1} gives
          	// "c_goonum,c_price1,", then the last comma is cut off.
          	if(colnum_sql != null)
              	for(int i = 0; i < colnum_sql.length; i++)
                  	colnum += colnum_sql[i] + ",";
              	if((colnum.lastIndexOf(","))!=-1)
                  	colnum=colnum.substring(0,colnum.lastIndexOf(","));
              	// Ordered by c_goonum, so rows come back sorted by product code.
              	strSql = "select " + colnum + " from tbt_goodregulate_priced " 
                  		+ " where c_regulatepcnum = '" + Utils.pasteStr(regulateNumber) + "'"
                  		+ " order by c_goonum"; 
              	// The column count equals the length of colnum_sql, matching the built select
              	// list.
              	al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length);
              	for(Iterator it = al_Tmp.iterator();it.hasNext();){
                  	al_Tmp2 = (ArrayList) it.next();

                  	String strTmp = "";
                  	ArrayList al_Tmp3= new ArrayList();
                  	for(int i = 0; i < colnum_sql.length; i++){
                      	strTmp = (al_Tmp2.get(i) == null?"":al_Tmp2.get(i).toString().trim());
                      	// Only these seven column ids are treated as money; the comparison trims
                      	// the id but is case-sensitive.
                      	if(colnum_sql[i].trim().equals("c_bai")||colnum_sql[i].trim().equals("c_refsalpri1")
                      		||colnum_sql[i].trim().equals("c_refsalpri2")||colnum_sql[i].trim().equals("c_refsalpri3")
                      		||colnum_sql[i].trim().equals("c_price1")||colnum_sql[i].trim().equals("c_price2")
                      		||colnum_sql[i].trim().equals("c_price3"))//带金额的栏位，按照精度进行还原
	                      	{
	                      	
	                      // Empty money values become 0.00 before parsing; text that is not a
	                      // number after Utils.specialChar makes the BigDecimal constructor throw.
	                      if (strTmp==null||strTmp.equals(""))
                        {
            	          strTmp="0.00";
            	        }
            	       strTmp=Utils.specialChar(strTmp);
            	       BigDecimal bigcost = new BigDecimal(strTmp);
                       // With precision 2, 12.345 becomes 12.34 and 12.346 becomes 12.35, because
                       // ROUND_HALF_DOWN rounds an exact half toward zero.
                       bigcost = bigcost.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);;
                      
                      		al_Tmp3.add(bigcost);
                      	}
                      	else
                            al_Tmp3.add(Utils.specialReal(strTmp));
                  	}
                  	// Each row list has the same length and order as colnum_sql.
                  	vct.add(al_Tmp3);
                  	count++;
              	}
        }catch(Exception ex){
            System.out.println("RegulatePriceSesBean-->getRegulatepricesesd(?,?,?)-->error-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "RegulatePriceSesBean", "getRegulatepricesesd", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }finally{
            try{
                dbManipulation.disConnect();
            }catch(Exception ex){}
        }
        // allCount is the row count as a string; callers turn it back into an int with
        // Integer.parseInt.
        hm.put("vct", vct);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }

    /**
     * 获取调价单从表(升价按图、降价按图)信息
     */
    private HashMap getRegulatepricesesd(String tenantID,String regulateNumber){
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation=null;
        Vector vct=new Vector();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2= new ArrayList();
        int count=0;
        String strSql = "";
        OptSesEJBBean optSesEJB=null;
        try{
        optSesEJB = new OptSesEJBBean();
        	dbManipulation = new DBManipulation1("usr",tenantID);
        	
        	String precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
			    precision = Utils.nullToDefault(precision, "2");
			    int precision1 = Integer.parseInt(precision);
            	// The name comes from tba_goocls by matching c_clsnum to the detail's c_goonum, as
            	// a scalar subquery per row.
            	strSql = "select c_goonum,c_bai,c_formula,"
				    + "(select c_clsnam from tba_goocls where c_clsnum=c_goonum) "
                 	+ "from tbt_goodregulate_priced "
                 	+ " where c_regulatepcnum = '" + Utils.pasteStr(regulateNumber) + "'"
                 	+ " order by c_goonum"; 
              	// Four columns requested to match the select list.
              	al_Tmp = dbManipulation.execSQL(strSql, 4);
              	for(Iterator it = al_Tmp.iterator();it.hasNext();){
                  	al_Tmp2 = (ArrayList) it.next();

                  	String goonum = "";
                  	String bai = "";
                  	String formula = "";
                  	String goonam = "";
                  	ArrayList al_Tmp3= new ArrayList();
                  	goonum = (al_Tmp2.get(0) == null?"":al_Tmp2.get(0).toString().trim());
                  	// A null or blank percentage becomes 100, so with precision 2 it shows as
                  	// 100.00.
                  	bai = (al_Tmp2.get(1) == null?"100":al_Tmp2.get(1).toString().trim());
                  	formula = (al_Tmp2.get(2) == null?"":al_Tmp2.get(2).toString().trim());
                  	goonam = (al_Tmp2.get(3) == null?"":al_Tmp2.get(3).toString().trim());
                  	if (bai.equals("")){
                  	    bai = "100";
                  	}
                  	bai=Utils.specialChar(bai);
	                // A percentage that is not a number after Utils.specialChar makes the
	                // BigDecimal constructor throw.
	                BigDecimal bigcost = new BigDecimal(bai);
                    bigcost = bigcost.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);;
                  	
                  	// The percentage is stored as a BigDecimal; code, formula and name are stored
                  	// as strings.
                  	al_Tmp3.add(Utils.specialReal(goonum));
                  	al_Tmp3.add(bigcost);
                  	al_Tmp3.add(Utils.specialReal(formula));
                  	al_Tmp3.add(Utils.specialReal(goonam));
                  	vct.add(al_Tmp3);
                  	count++;
              	}
              	
        }catch(Exception ex){
            System.out.println("RegulatePriceSesBean-->getRegulatepricesesd(?,?)-->error-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "RegulatePriceSesBean", "getRegulatepricesesd", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }finally{
            try{
                dbManipulation.disConnect();
            }catch(Exception ex){}
        }
        // Even with no rows, the map carries an empty vector and "0".
        hm.put("vct", vct);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }
    
    /**
     * 判断调价单号是否已经存在
     */
    public String isExistRegulateNum(String regulateNumber){
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        String strSql = "";
        try{
            dbManipulation = new DBManipulation1("usr");

            // The trimmed number goes through pasteStr before being quoted into the query.
            if (regulateNumber != null) {
                regulateNumber = Utils.pasteStr(regulateNumber.trim());
            }
            strSql = "select 1 from tbt_goodregulate_priceh " + 
                "where c_regulatepcnum='" + regulateNumber + "'";

            al_Tmp = dbManipulation.execSQL(strSql, 1);
            // Any returned row means the number is taken; the row content is not read.
            if (al_Tmp.iterator().hasNext()) {
                return "Y";
            }
        }catch(Exception ex){
            System.out.println("strSql=" + strSql);
            log.writeLog("ERROR", "", "", "RegulatePriceSesBean", "isExistRegulateNum", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }finally{
            try{
                dbManipulation.disConnect();
            }catch(Exception ex){}
        }
        // "N" is returned only after a query that found nothing; errors throw instead.
        return "N";
    }

    /** 
     * 保存1个调价单
     */
    public boolean doSaveRegulate(String tenantID,String modNum,RegulatePriceSeshBean regulatepriceseshBean,Vector v){
        try{
            // The header insert runs first, and the detail insert is still attempted when the
            // header insert reports false.
            boolean flag1 = doSaveRegulateh(tenantID,regulatepriceseshBean);
            String regulateNumber = regulatepriceseshBean.getRegulateNumber().toString();
            // The stored type picks the detail layout used by doSaveRegulated.
            String type = regulatepriceseshBean.getType().toString();
            boolean flag2 = doSaveRegulated(tenantID,modNum,regulateNumber, type, v);
            if(!flag1 || !flag2){
                return false;
            }else{
                return true;
            }
        }catch(Exception ex){
            log.writeLog("ERROR", "", "", "RegulatePriceSesBean", "doSaveRegulate", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }

    /**
     * 保存调价单主表
     */
    private boolean doSaveRegulateh(String tenantID,RegulatePriceSeshBean regulatepriceseshBean){
        boolean flag = false;
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try{
        	
            dbManipulation = new DBManipulation1("usr");

            String regulateNumber = "";
            String range = "";
            String type = "";
            String operatdate = "";
            String operatorcod = "";
            String bdate = "";
            String remark = "";
            String status = "";

            // Each getter result is used through toString, so a null field throws and surfaces as
            // EJBException.
            regulateNumber = regulatepriceseshBean.getRegulateNumber().toString();
            range = regulatepriceseshBean.getRange().toString();
            type = regulatepriceseshBean.getType().toString();
            operatdate = regulatepriceseshBean.getOperatdate().toString();
            operatorcod = regulatepriceseshBean.getOperatorcod().toString();
            bdate = regulatepriceseshBean.getBdate().toString();
            remark= regulatepriceseshBean.getRemark().toString();
            status = regulatepriceseshBean.getStatus().toString();

            // Eight header columns are written; c_edate is not part of this insert.
            strSql = "insert into tbt_goodregulate_priceh(c_regulatepcnum,"
               + "c_range,c_type,c_operatdate,c_operatorcod,c_bdate,c_remark,c_status) "
               + "values("
               + "'"+Utils.pasteStr(regulateNumber)+"',"
               + "'"+Utils.pasteStr(range)+"',"
               + "'"+Utils.pasteStr(type)+"',"
               + "'"+Utils.pasteStr(operatdate)+"',"
               + "'"+Utils.pasteStr(operatorcod)+"',"
               + "'"+Utils.pasteStr(bdate)+"',"
               + "'"+Utils.pasteStr(remark)+"',"
               + "'"+Utils.pasteStr(status)+"'"
               + ")"; 
              
            // Returns execUpdate's flag.
            flag=dbManipulation.execUpdate(strSql);
        }catch(Exception ex){
            System.out.println("RegulatePriceSesBean-->doSaveRegulateh-->strSql=" + strSql);
            log.writeLog("ERROR", "", "", "RegulatePriceSesBean", "doSaveRegulateh", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }finally{
            try{
                dbManipulation.disConnect();
            }catch(Exception ex){}
        }
        return flag;
    }

    /**
     * 保存调价单从表
     */
    private boolean doSaveRegulated(String tenantID,String modNum,String regulateNumber,String type,Vector v){
        // flag starts true, so an empty vector or a type outside the six handled values returns
        // true without writing.
        boolean flag = true;
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String c_colnum = "";
        ModSesBean modSes = null;
        ArrayList al_Tmp = new ArrayList();
        try{
        dbManipulation = new DBManipulation1("usr");
	        modSes = new ModSesBean();
	        // The bill number is passed through pasteStr once and reused in every row.
	        regulateNumber = Utils.pasteStr(regulateNumber);
	        // The two single-product ways share the module column layout.
	        if(type.equals("S_A") || type.equals("S_P")) { //升降价按形态
	            // Column ids come from the same module layout as grid1, in c_qryord order.
	            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum, "c_qryord");
	            for (int i=0;i<arraylist.size();i++){
	                c_colnum += (((ArrayList) arraylist.get(i)).get(12) == null?"":(((ArrayList) arraylist.get(i)).get(12).toString().trim()) + ",");
	            }
	            // c_regulatepcnum is appended last, so each row's bill number follows its layout
	            // values.
	            c_colnum += "c_regulatepcnum";
	            if(v !=null && v.size() > 0){
	                strSql = "insert into tbt_goodregulate_priced(" + c_colnum + ") ";
	                for(int i = 0; i < v.size(); i++){
	                    String c_value = "";
	                    al_Tmp = (ArrayList) v.get(i);
	                    // Each row supplies its first arraylist.size() values in layout order,
	                    // then the bill number; e.g. row [G001, 9.5] with bill B1 gives select
	                    // 'G001','9.5','B1' union.
	                    for (int j=0;j<arraylist.size();j++){
	                   		c_value += (al_Tmp.get(j) == null?"":Utils.pasteStr(al_Tmp.get(j).toString().trim())) + "','";
	                    }
	                    
	                    c_value += regulateNumber;
	                    strSql += " select '"+ c_value +"' union";
                    }
                    // Removes the trailing union so the statement ends with the last select; UNION
                    // also collapses identical rows, so duplicate input rows insert once.
                    if(strSql.lastIndexOf("union")!=-1)
					    strSql=strSql.substring(0,strSql.lastIndexOf("union"));
                    flag=dbManipulation.execUpdate(strSql);
                }
            }else if(type.equals("C_P")){ //涨降价按图
                if(v !=null && v.size() > 0){
                    // C_P writes code, percentage and bill number for every row in one statement.
                    strSql = "insert into tbt_goodregulate_priced(c_goonum,c_bai,c_regulatepcnum) ";
                    for(int i = 0; i < v.size(); i++){
                        String c_value = "";
                        al_Tmp = (ArrayList) v.get(i);
                        // Index 0 is the category code and index 2 the percentage; index 1 is not
                        // read.
                        c_value += (al_Tmp.get(0) == null?"":Utils.pasteStr(al_Tmp.get(0).toString().trim())) + "','";
                        c_value += (al_Tmp.get(2) == null?"":Utils.pasteStr(al_Tmp.get(2).toString().trim())) + "','";
                        c_value += regulateNumber;
                        strSql += " select'"+ c_value +"' union ";
                    }
                    if(strSql.lastIndexOf("union")!=-1)
					    strSql=strSql.substring(0,strSql.lastIndexOf("union"));
                    flag=dbManipulation.execUpdate(strSql);
                }
            }else if(type.equals("C_F")){ //涨降价按公式
                if(v !=null && v.size() > 0){
                    // C_F has the same shape as C_P but stores index 2 into c_formula.
                    strSql = "insert into tbt_goodregulate_priced(c_goonum,c_formula,c_regulatepcnum) ";
                    for(int i = 0; i < v.size(); i++){
                        String c_value = "";
                        al_Tmp = (ArrayList) v.get(i);
                        // Index 0 is the category code and index 2 the formula text.
                        c_value += (al_Tmp.get(0) == null?"":Utils.pasteStr(al_Tmp.get(0).toString().trim())) + "','";
                        c_value += (al_Tmp.get(2) == null?"":Utils.pasteStr(al_Tmp.get(2).toString().trim())) + "','";
                        c_value += regulateNumber;
                        strSql += " select'"+ c_value +"' union ";
                    }
                    if(strSql.lastIndexOf("union")!=-1)
					    strSql=strSql.substring(0,strSql.lastIndexOf("union"));
                    flag=dbManipulation.execUpdate(strSql);
                }
            }else if(type.equals("A_P")){ //全部价格
                if(v !=null && v.size() > 0){
                    // A_P stores a single row through a plain VALUES insert.
                    strSql = "insert into tbt_goodregulate_priced(c_goonum,c_bai,c_regulatepcnum) ";
                    if(v.size() > 0){
                        // Only the first row is saved, with index 0 as the code and index 1 as the
                        // percentage.
                        al_Tmp = (ArrayList) v.get(0);
                        String c_value = "";
                        c_value += (al_Tmp.get(0) == null?"":Utils.pasteStr(al_Tmp.get(0).toString().trim())) + "','";
                        c_value += (al_Tmp.get(1) == null?"":Utils.pasteStr(al_Tmp.get(1).toString().trim())) + "','";
                        c_value += regulateNumber;
                        strSql += " values('"+ c_value +"') ";
                        flag=dbManipulation.execUpdate(strSql);
                    }
                }
            }else if(type.equals("A_F")){ //全部价格
                if(v !=null && v.size() > 0){
                    // A_F issues one insert per row, using indexes 0 and 1.
                    for(int i = 0; i <v.size(); i++){
                        strSql = "insert into tbt_goodregulate_priced(c_goonum,c_formula,c_regulatepcnum) ";
                        al_Tmp = (ArrayList) v.get(i);
                        String c_value = "";
                        c_value += (al_Tmp.get(0) == null?"":Utils.pasteStr(al_Tmp.get(0).toString().trim())) + "','";
                        c_value += (al_Tmp.get(1) == null?"":Utils.pasteStr(al_Tmp.get(1).toString().trim())) + "','";
                        c_value += regulateNumber;
                        strSql += " values('"+ c_value +"') ";
                        // flag holds the result of the last insert only, since each pass
                        // overwrites it.
                        flag=dbManipulation.execUpdate(strSql);
                    }
                }
            }
        }catch(Exception ex){
            System.out.println("RegulatePriceSesBean-->doSaveRegulated-->strSql=" + strSql);
            log.writeLog("ERROR", "", "", "RegulatePriceSesBean", "doSaveRegulated", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }finally{
            try{
                dbManipulation.disConnect();
            }catch(Exception ex){}
        }
        return flag;
    }


	/**
	     * 
	     * <p>描述: 更新调价单</p>
	     *  
	     *
	     */
      public boolean doUpdRegulate(String tenantID,String modNum,RegulatePriceSeshBean regulatepriceseshBean,Vector v) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			// The header update, the detail delete and the re-insert are separate calls; a false
			// header result does not stop the delete and re-insert.
			boolean flag1 = doUpdRegulateh(tenantID,regulatepriceseshBean);
			String regulateNumber = regulatepriceseshBean.getRegulateNumber().toString();
			String type = regulatepriceseshBean.getType().toString();
			// All detail rows of the bill are deleted; the delete's own result is not read.
			strSql = "delete tbt_goodregulate_priced where c_regulatepcnum='"+quoteLiteral(regulateNumber)+"'";
			dbManipulation.execUpdate(strSql);
			// Re-inserts the new detail set in the layout chosen by the stored type.
			boolean flag2 = doSaveRegulated(tenantID,modNum,regulateNumber,type,v);
			// Price application runs only when both writes succeed. updGoocodPrice applies every
			// due approved bill, not just this one; on a false result, false is returned and no
			// prices change.
			if(flag1 && flag2){
			  //成功，继续执行
			}else{
				return false;
			}
			//更新商品资料中的价格信息
			updGoocodPrice();
			
		} catch (Exception ex) {
			System.out.println("RegulatePriceSesBean-->doUpdRegulate-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "RegulatePriceSesBean", "doUpdRegulate", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
		// Also reached after updGoocodPrice finished without throwing.
		return true;
	}
	private boolean doUpdRegulateh(String tenantID,RegulatePriceSeshBean regulatepriceseshBean) {
		boolean flag = false;
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			String regulateNumber = "",range = "",type = "",operatdate = "",operatorcod = "",
				   bdate = "",remark = "",status = "";
			regulateNumber = regulatepriceseshBean.getRegulateNumber().toString();
			range = regulatepriceseshBean.getRange().toString();
			type = regulatepriceseshBean.getType().toString();
			operatdate = regulatepriceseshBean.getOperatdate().toString();
			operatorcod = regulatepriceseshBean.getOperatorcod().toString();
			bdate = regulatepriceseshBean.getBdate().toString();
			remark = regulatepriceseshBean.getRemark().toString();
			status = regulatepriceseshBean.getStatus().toString();
			
			// Every header field except the bill number is rewritten, each with single quotes
			// doubled; the bill number selects the row.
			strSql = "update tbt_goodregulate_priceh set c_range='"+quoteLiteral(range)+"',c_type='"+quoteLiteral(type)+"',c_operatdate='"+
					 quoteLiteral(operatdate)+"',c_operatorcod='"+quoteLiteral(operatorcod)+"',c_bdate='"+quoteLiteral(bdate)+"',c_remark='"+quoteLiteral(remark)+"',"+
					 "c_status='"+quoteLiteral(status)+"' where c_regulatepcnum='"+quoteLiteral(regulateNumber)+"'";
			flag = dbManipulation.execUpdate(strSql);
			return flag;
		} catch (Exception ex) {
			System.out.println("ERROR-->RegulatePriceSesBean-->doUpdRegulateh-->strSql="+ strSql);
			log.writeLog("ERROR", "", "", "RegulatePriceSesBean", "doUpdRegulateh", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
		
	}
	/**
     * 
     * <p>描述:设置调价单状态</p>
     *  
     */
    public int setStatus(String tenantID,String regulateNumber,String status){
      DBManipulation1 dbManipulation = null;
      String strSql = "";
      try {
      	dbManipulation = new DBManipulation1("usr");
      	strSql = "update tbt_goodregulate_priceh set c_status='"+quoteLiteral(status)+"' where c_regulatepcnum='"+
      	         quoteLiteral(regulateNumber)+"'";
      	boolean flag = dbManipulation.execUpdate(strSql);
      	// 0 means execUpdate reported false, 1 means it reported true; exceptions become
      	// EJBException instead of a return value.
      	if(flag){
      		//继续执行
      	}else{
      		return 0;
      	}
      	
 	  }catch(Exception ex){
 	  	System.out.println("RegulatePriceSesBean-->setStatus-->strSql=" + strSql);
		log.writeLog("ERROR","","","RegulatePriceSesBean","setStatus",ex.getMessage());
		throw new EJBException(ex.getMessage());
 	  }finally{
 	  	try{
 	  		dbManipulation.disConnect();
 	  	}catch(Exception ex){}	
 	  }
 	  return 1;
    }
    /**
     * 
     * <p>描述:更新商品价格</p>
     *  
     */
    public void updGoocodPrice(){
    	DBManipulation1 dbManipulation = null;
    	String strSql = "",strSql2 = "",strSql3 = "",strSql31 = "";
	 	Vector v = new Vector();
	 	ArrayList al_Tmp = new ArrayList();
	 	ArrayList al_Tmp2 = new ArrayList();
		try {	
			dbManipulation = new DBManipulation1("usr");
			//1.得到当前时间>审核状态的且审核日期小于当前时间的单据
			strSql = "select c_regulatepcnum from tbt_goodregulate_priceh where c_status in( '2','5') " +
				     "and c_bdate < getdate(*)";
			// Due bills have status 2 or 5 and a start date before the database's current time;
			// this query only tests whether one exists.
			al_Tmp = dbManipulation.execSQL(strSql,1);
			Iterator it = al_Tmp.iterator();
			// The row contents are not read; one due bill is enough to run all the updates below.
			if(it.hasNext()){
				//2.主品指定时直接修改具体价格
				strSql = "update tba_goocod as gd set gd.c_refsalpri = gpd.c_price1,gd.c_ex6=gpd.c_price2,"+
						 "gd.c_refsalpri3=gpd.c_price3 from tbt_goodregulate_priceh as gph,tbt_goodregulate_priced as gpd " +
						 " where gph.c_regulatepcnum = gpd.c_regulatepcnum and gd.c_goonum = gpd.c_goonum " +
						 "and gph.c_status in( '2','5') "+
						 " and gph.c_bdate < getdate(*) and gph.c_range = 'S'";
				// Range S bills copy the detail's c_price1, c_price2 and c_price3 into
				// c_refsalpri, c_ex6 and c_refsalpri3 of the product with the same code.
				dbManipulation.execUpdate(strSql);
				//系列全部/全部商品指定时按毛利率 c_type='C_P' or c_type='A_P'
				strSql2 = "update tba_goocod as gd set gd.c_refsalpri = gd.c_refsalpri*gpd.c_bai/100,"+
						  "gd.c_ex6= gd.c_ex6*gpd.c_bai/100,"+
						  "gd.c_refsalpri3= gd.c_refsalpri3*gpd.c_bai/100" +
						  " from tbt_goodregulate_priceh as gph,tbt_goodregulate_priced as gpd  " +
						  "where gph.c_regulatepcnum = gpd.c_regulatepcnum " +
						  "and gph.c_status in( '2','5') "+
						  " and gph.c_bdate < getdate(*)" +
						  " and ((gph.c_type = 'C_P' and gd.c_clsnum = gpd.c_goonum) or (gph.c_type = 'A_P'))";
				// C_P bills scale products whose category equals the detail code, and A_P bills
				// scale every product; e.g. a price of 200 with c_bai 95 becomes 190.
				dbManipulation.execUpdate(strSql2);
				//系列全部/全部商品修改时按公式 c_type = 'C_F' or c_type = 'A_F'
				
			    //3.得到调价单号、主品编号、公式
				strSql3 = "select gph.c_regulatepcnum,gpd.c_goonum,gpd.c_formula from " +
						"tbt_goodregulate_priceh as gph,tbt_goodregulate_priced as gpd  " +
						" where c_status in( '2','5') and (c_type = 'C_F' or c_type = 'A_F') " +
						"and gph.c_bdate < getdate(*) and gph.c_regulatepcnum = gpd.c_regulatepcnum";
				// Formula bills are read one detail row at a time; each formula is rewritten into
				// SQL and run as its own update.
				al_Tmp = dbManipulation.execSQL(strSql3,3);
				it = al_Tmp.iterator();
				while(it.hasNext()){
					al_Tmp2 = (ArrayList)it.next();
					// These values have no null guard, so a null bill number, code or formula
					// throws and ends as EJBException.
					String regulatepcnum = al_Tmp2.get(0).toString().trim();
					String goonum = al_Tmp2.get(1).toString().trim();
					String formula = al_Tmp2.get(2).toString().trim();
					// These placeholders become product columns, with 0 substituted for null; the
					// same rewrite applies to all three price variants.
					formula = formula.replaceAll("v_refpurpri","isnull(gd.c_refpurpri,0)");
					formula = formula.replaceAll("v_largeqprice","isnull(gd.c_largeqprice,0)");
					formula = formula.replaceAll("v_valueaddedtax","isnull(gd.c_ex12,0)");
					formula = formula.replaceAll("v_drawback","isnull(c_ex13,0)"); 
					formula = formula.replaceAll("v_gooweight","isnull(c_gooweight,0)");
					// v_exrate becomes a different exchange-rate subquery per price, using that
					// price's currency column and 1 when the rate is null.
					String formula1 = formula.replaceAll("v_exrate","(select isnull(cs.c_exrate,1) from tba_cursys as cs where cs.c_cursys = gd.c_salpri1cursys)");
					String formula2 = formula.replaceAll("v_exrate","(select isnull(cs.c_exrate,1) from tba_cursys as cs where cs.c_cursys = gd.c_salpri2cursys)");
					String formula3 = formula.replaceAll("v_exrate","(select isnull(cs.c_exrate,1) from tba_cursys as cs where cs.c_cursys = gd.c_salpri3cursys)");
					// v_refsalpri names the target price in each variant; e.g.
					// v_refsalpri=v_refpurpri*2 becomes gd.c_refsalpri=isnull(gd.c_refpurpri,0)*2
					// in the first variant.
					formula1 = formula1.replaceAll("v_refsalpri","gd.c_refsalpri");
					formula2 = formula2.replaceAll("v_refsalpri","gd.c_ex6");
					formula3 = formula3.replaceAll("v_refsalpri","gd.c_refsalpri3");
					// The three rewritten formulas are placed directly in the SET list, so a
					// stored formula must read as an assignment. C_F limits the update to the
					// detail row's category; A_F updates every product.
					strSql31 =  "update tba_goocod as gd set "+formula1+","+formula2+","+formula3+" from tbt_goodregulate_priceh as gph,tbt_goodregulate_priced as gpd " +
								" where gph.c_regulatepcnum = gpd.c_regulatepcnum and gph.c_status in( '2','5') " +
								" and gph.c_bdate < getdate(*) " +
								"and gph.c_regulatepcnum='"+quoteLiteral(regulatepcnum)+"' and ((gd.c_clsnum='"+quoteLiteral(goonum)+"' and gph.c_type = 'C_F') or (gph.c_type = 'A_F'))";
					// Each formula runs as its own statement, in the order the rows were returned.
					dbManipulation.execUpdate(strSql31);
				}
				//4.执行完成后将状态置为处理完成
				strSql = "update tbt_goodregulate_priceh as gph set gph.c_status = '6' where gph.c_status in( '2','5') and gph.c_bdate < getdate(*)";
				// All due bills move to status 6 afterwards, so a later call does not apply them
				// again.
				dbManipulation.execUpdate(strSql);
			}else{
				// With no due bill nothing is updated and no status changes.
				return;
			}
			
		} catch (Exception ex) {
			// Both SQL texts are printed, since the failure may come from either the fixed
			// statements or a formula statement.
			System.out.println("RegulatePriceSesBean-->updGoocodPrice-->strSql=" + strSql);
			System.out.println("RegulatePriceSesBean-->updGoocodPrice-->strSql31=" + strSql31);
			log.writeLog("ERROR", "", "", "RegulatePriceSesBean", "updGoocodPrice", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {}
		}
    }
    
    
    
    /**
     * Doubles each single quote so the value can sit inside a SQL string literal; e.g. a'b becomes
     * a''b. null stays null.
     */
    private static String quoteLiteral(String value) {
    	return value == null ? null : value.replace("'", "''");
    }
    
    //*<p>描述:得到修改历史信息</p>
    private HashMap getModifyData(String tenantID ,String modNum,String goonum) {
		HashMap history = new HashMap();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al = new ArrayList();
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			// History rows for one module and product, newest first, with both values
			// quote-doubled.
			strSql = "select c_user,c_modifydate,c_content,c_remark from tba_gescodmodify where c_modnum='"
				+ quoteLiteral(modNum) + "' and c_gesnum='" + quoteLiteral(goonum) + "' order by c_modifydate desc";
			al_Tmp = dbManipulation.execSQL(strSql, 4);
			Iterator it = al_Tmp.iterator();
			int count = 0;
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList)it.next();
				ArrayList al_Tmp3 = new ArrayList();
				String c_user = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
				al_Tmp3.add(c_user);
				String c_modifydate = al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim();
				// Timestamps longer than 19 characters are cut to yyyy-MM-dd HH:mm:ss, dropping
				// fractional seconds.
				if (c_modifydate.length() > 19) {
					c_modifydate = c_modifydate.substring(0, 19);
				}
				al_Tmp3.add(c_modifydate);
				String c_content = al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2).toString().trim();
				al_Tmp3.add(c_content);
				String c_remark = al_Tmp2.get(3) == null ? "" : al_Tmp2.get(3).toString().trim();
				al_Tmp3.add(c_remark);
				al.add(al_Tmp3);
				count++;
			}
			// allCount duplicates the size of Record as a string.
			history.put("allCount", String.valueOf(count));
			history.put("Record", al);
			return history;
		} catch (Exception e) {
			System.out.println("RegulatePriceSesBean-->getModifyData-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "RegulatePriceSesBean", "getModifyData", e.getMessage());
			throw new EJBException(e.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {}
		}
	}
    
    /**
     * 
     * <p>描述: 产品修改历史</p>
     *  
	 * @param tenantID
	 * @param modNum
	 * @param goonum
     */
    public String listModifyHistory(String tenantID ,String modNum,String goonum,String usr_id){
    	// A missing tenant, module or product falls back to a fixed value, or to "" for the
    	// product.
    	tenantID = (tenantID == null || "".equals(tenantID)) ? "DBA" : tenantID;
    	modNum = (modNum == null || "".equals(modNum)) ? "A0309" : modNum;
		goonum = (goonum == null || "".equals(goonum)) ? "" : goonum;
		OptSesEJBBean optSesEJB = null;
		StringBuilder xml = new StringBuilder("");
		try {	
		optSesEJB = new OptSesEJBBean();
		// Read with the defaulted tenant, so the language lookup uses the same tenant as the
		// history query.
		String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
		language = Utils.nullToDefault(language,"zh-cn");
		
		String[] titles = {"修改人","修改日期","修改内容","备注"};
		String[] titles_en = {"Modifier","Modify Date","Modify Content","Remark"};
		// Any language other than exactly "zh-cn" after trimming switches all four titles to
		// English.
		if(!"zh-cn".equals(language.trim())){
			for(int i=0;i<titles.length;i++){
				titles[i] = titles_en[i];
				}
		}
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xml.append("<root>");
		xml.append("<metadata category=\"page\">");
		// The page title is fixed and does not follow the language setting.
		xml.append("<item name=\"title\">产品修改历史</item>");
		xml.append("</metadata>");
		xml.append("<metadata category=\"form\"/>");
		xml.append("<metadata category=\"grid\">");
		xml.append("<rows name=\"grid1\">");
		xml.append("<head>");
		xml.append("<column id=\"c_user\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">"+titles[0]+"</column>");
		xml.append("<column id=\"c_modifydate\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">"+titles[1]+"</column>");
		xml.append("<column id=\"c_content\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"*\">"+titles[2]+"</column>");
		xml.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"200\">"+titles[3]+"</column>");
		xml.append("</head>");
				
		// An error in the query surfaces here as an EJBException and no XML is returned.
		Map history = getModifyData(tenantID, modNum, goonum);
		ArrayList record = (ArrayList)history.get("Record");
			if (record != null) {
				for (int i = 0; i < record.size(); i++) {
					List r = (List)record.get(i);
					String c_user = r.get(0) == null ? "" : r.get(0).toString();
					String c_modifydate = r.get(1) == null ? "" : r.get(1).toString();
					String c_content = r.get(2) == null ? "" : r.get(2).toString();
					String c_remark = r.get(3) == null ? "" : r.get(3).toString();
					// Row ids are 1-based positions in the newest-first history.
					xml.append("<row id=\"" + (i + 1) + "\">");
					xml.append("<cell>" +  Utils.specialCharForXml(c_user) + "</cell>");
					xml.append("<cell>" +  Utils.specialCharForXml(c_modifydate) + "</cell>");
					xml.append("<cell>" +  Utils.specialCharForXml(c_content) + "</cell>");
					xml.append("<cell>" +  Utils.specialCharForXml(c_remark) + "</cell>");
					xml.append("</row>");
				}
			}
			xml.append("</rows>");
			xml.append("</metadata>");
			xml.append("</root>");		
		}catch(Exception e){
			// The stack trace is printed before rethrowing; this path does not write to the shared
			// logger.
			e.printStackTrace();
			System.out.println("Exception in RegulatePriceSesBean->listModifyHistory:"+e.getMessage());
			throw new EJBException(e.getMessage());
		}
		
		return xml.toString();	
    }
    
}
