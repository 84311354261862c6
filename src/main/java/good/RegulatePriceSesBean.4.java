package good;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Reads price-adjustment detail rows and checks a new adjustment against pending ones with the
 * same range and type.
 */
public class RegulatePriceSesBean {

  static Logger log = new Logger();

  /**
   * 查询打印调价数据
   */
  public HashMap getRegulatePricedlistprint(String regulatepcnum) throws EJBException {
    DBManipulation1 dbManipulation = null;
    RegulatePriced priced = null;
    ArrayList arraylist = new ArrayList();
    HashMap hm = new HashMap();
    String strcolumns = "";
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    Vector vect = new Vector();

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
        priced = new RegulatePriced();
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
         regulatepcnum = regulatepcnum.toString().trim();
      }
      // 单引号转义后再拼入SQL
      regulatepcnum = regulatepcnum.replace("'", "''");
      try {
         dbManipulation = new DBManipulation1("usr");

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
              "(select b.c_edate from tbt_goodregulate_priceh as b where b.c_regulatepcnum = '" + regulatepcnum + "')))";
         }
         else if (range.equals("P") && type.equals("Z")) { 
            //生效日期一样且申请涨价的项目和已存在的涨价项的项目有交叉时，不能同时申请涨价
             strSql = "select 1 from tbt_goodregulate_priceh as a where a.c_range = 'P' and "+
             "a.c_type = 'Z' and a.c_status <> '1' and a.c_status <> '0' "+
             "and a.c_bdate = (select b.c_bdate from "+
               "tbt_goodregulate_priceh as b where b.c_regulatepcnum = '" + regulatepcnum + "')"+
              "and ((select c.c_gesnum from tbt_goodregulate_priceges as c where isnull(c.c_regulatepcnum,'') = '" + regulatepcnum + "') in "+
              "(select c.c_gesnum from tbt_goodregulate_priceges as c where isnull(c.c_regulatepcnum,'') = a.c_regulatepcnum)) ";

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
             "(select b.c_edate from tbt_goodregulate_priceh as b where b.c_regulatepcnum = '" + regulatepcnum + "'))) "+
"and ((select c.c_gesnum from tbt_goodregulate_priceges as c where isnull(c.c_regulatepcnum,'') = '" + regulatepcnum + "') in "+
                             "(select c.c_gesnum from tbt_goodregulate_priceges as c where isnull(c.c_regulatepcnum,'') = a.c_regulatepcnum)) ";


         }
         else {
            // An unknown range or type is only printed. No exception is raised here.
            System.out.println("调价范围或调价类型数据有误！") ;
         }         

         al_Tmp = new ArrayList();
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

}
