package good;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.ejb.SessionContext;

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
    boolean prgesflag = true;
    //写入头表
    prhflag = addOnePriceh(priceh);
    //写入明细表
    prdflag = addOnePriced(priced);
    //分组信息
    if (priceges!=null) {
        prgesflag = addOnePriceges(priceges);
    }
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
      dbManipulation = new DBManipulation1("usr");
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
   * 【参数】 Vector priceh 调价单明细;
   * 【返回值】 boolean  全部增加成功返回true;否则返回false;
   */
  private boolean addOnePriced(Vector priceh) throws EJBException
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
      RegulatePriced pricehdata = new RegulatePriced();
      dbManipulation = new DBManipulation1("usr");
      if (priceh!=null) {
          for(int i=0;i<priceh.size();i++) {
            pricehdata = (RegulatePriced)priceh.get(i);
            regulatepcnum = pricehdata.getC_regulatepcnum();
            goonum = pricehdata.getC_goonum();
            goonam = pricehdata.getC_goonam();
            standard = pricehdata.getC_standard();
            unit = pricehdata.getC_unit();
            forestallprice = pricehdata.getC_forestallprice();
            price = pricehdata.getC_price();
            remark = pricehdata.getC_remark();
            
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
      RegulatePriceges pricehdata = new RegulatePriceges();
      dbManipulation = new DBManipulation1("usr");
      if (priceges!=null) {
          for(int i=0;i<priceges.size();i++) {
            pricehdata = (RegulatePriceges)priceges.get(i);
            regulatepcnum = pricehdata.getC_regulatepcnum();
            gesnum = pricehdata.getC_gesnum();
            gesnam = pricehdata.getC_gesnam();
            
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

}
