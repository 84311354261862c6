package good;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.naming.InitialContext;

public class RegulatePriceSesBean {

    static Logger log = new Logger();

    /**
     * 区域性调价时对区域性调价明细表的操作
     * 
     * @param priceh：区域性调价明细表数据
     * @throws EJBException
     */
    private boolean updOnePriced(Vector priceh) throws EJBException {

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
            RegulatePriced pricehdata = new RegulatePriced();
            dbManipulation = new DBManipulation1("usr");

            if (priceh.size() > 0) {
                pricehdata = (RegulatePriced) priceh.get(0);
                regulatepcnum = pricehdata.getC_regulatepcnum();

                strSql = "delete tbt_goodregulate_priced where c_regulatepcnum='" + regulatepcnum + "'";
                dbManipulation.execUpdate(strSql);
            }
            if (priceh != null) {
                for (int i = 0; i < priceh.size(); i++) {
                    pricehdata = (RegulatePriced) priceh.get(i);

                    regulatepcnum = pricehdata.getC_regulatepcnum();
                    goonum = pricehdata.getC_goonum();
                    goonam = pricehdata.getC_goonam();
                    standard = pricehdata.getC_standard();
                    unit = pricehdata.getC_unit();
                    forestallprice = pricehdata.getC_forestallprice();
                    price = pricehdata.getC_price();
                    remark = pricehdata.getC_remark();

                    if (regulatepcnum == null || regulatepcnum.equals(""))
                        regulatepcnum = "";
                    else
                        regulatepcnum = regulatepcnum.trim();
                    regulatepcnum = Utils.specialReal(regulatepcnum);
                    regulatepcnum = Utils.pasteStr(regulatepcnum);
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
            RegulatePriceges pricehdata = new RegulatePriceges();
            dbManipulation = new DBManipulation1("usr");

            if (priceges.size() > 0) {
                pricehdata = (RegulatePriceges) priceges.get(0);
                regulatepcnum = pricehdata.getC_regulatepcnum();

                strSql = "delete tbt_goodregulate_priceges where c_regulatepcnum='" + regulatepcnum + "'";
                dbManipulation.execUpdate(strSql);
            }
            if (priceges != null) {
                for (int i = 0; i < priceges.size(); i++) {
                    pricehdata = (RegulatePriceges) priceges.get(i);

                    regulatepcnum = pricehdata.getC_regulatepcnum();
                    gesnum = pricehdata.getC_gesnum();
                    gesnam = pricehdata.getC_gesnam();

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
        int count = 0;
        try {
            new InitialContext();
            UsrPrmSesEJBBean usrPrmSesEJB = new UsrPrmSesEJBBean();
            String controlflag = "N";

            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl("", "productadmin", new Character('U'));

            // productadmin 组内的用户不按经办人过滤
            for (int h = 0; h < v.size(); h++) {
                if (v.get(h).toString().trim().equals(usrid)) {
                    controlflag = "Y";
                }
            }
            if (controlflag.equals("Y")) {
                struser = "";
            } else {
                struser = " and c_operatorcod = '" + usrid + "' ";
            }

            dbManipulation = new DBManipulation1("usr");
            if (state.equals("8")) {
                strSql = "select c_regulatepcnum,c_range,c_type,c_operatdate,c_operatorcod,c_bdate,c_edate,c_remark,c_status from tbt_goodregulate_priceh where c_status in ('1','2','3','4','5','6','7')" + strwhere + struser + "order by c_operatdate desc ,c_regulatepcnum desc";
            } else {
                strSql = "select c_regulatepcnum,c_range,c_type,c_operatdate,c_operatorcod,c_bdate,c_edate,c_remark,c_status from tbt_goodregulate_priceh where c_status = '" + state + "'" + strwhere + struser + "order by c_operatdate desc ,c_regulatepcnum desc";
            }
            al_Tmp = dbManipulation.execSQL(strSql, 9);

            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                priceh = new RegulatePriceh();

                al_Tmp2 = (ArrayList) it.next();
                // 首先跳过不需要的行
                if (count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex) {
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
            strSql = "select c_regulatepcnum,c_goonum,c_goonam,c_standard,c_unit,c_forestallprice,c_price,c_remark from tbt_goodregulate_priced where c_regulatepcnum='" + pcnum + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 8);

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
            strSql = "update tbt_goodregulate_priceh set c_status ='" + status + "' where c_regulatepcnum = '" + regulatepcnum + "'";
            flag = dbManipulation.execUpdate(strSql);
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
}
