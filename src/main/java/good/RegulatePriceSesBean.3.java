package good;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

// Session bean methods for regulated price records: search, read, count by status
// and build print data.
public class RegulatePriceSesBean {
	static Logger log = new Logger();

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
			strSql = "select c_regulatepcnum,c_goonum,c_goonam,c_standard,c_unit,c_forestallprice,c_price,c_remark from tbt_goodregulate_priced";
			al_Tmp = dbManipulation.execSQL(strSql, 10);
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
		String status[] = { "0", "0", "0", "0", "0", "0" ,"0", "0", "0"};
		String strSql = "";
		int count = 0;
		String struser = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			UsrPrmSesEJBBean usrPrmSesEJB = new UsrPrmSesEJBBean();
			// Members of productadmin see the records of every operator
			String controlflag = "N";
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl("",
					"productadmin", new Character('U'));
			for (int h = 0; h < v.size(); h++) {
				if ((v.get(h).toString().trim()).equals(userid)) {
					controlflag = "Y";
				}
			}
			if (controlflag.equals("Y")) {
				struser = "";
			} else {
				struser = " and c_operatorcod = '"
						+ (userid == null ? null : userid.replace("'", "''")) + "' ";
			}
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
			strSql = "select c_regulatepcnum,c_range,c_type,c_operatdate,c_operatorcod,c_bdate,c_edate,c_remark,c_status from tbt_goodregulate_priceh where c_regulatepcnum = '"
					+ (regulatepcnum == null ? null : regulatepcnum.replace("'", "''")) + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 9);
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
		RegulatePriceh priceh = new RegulatePriceh();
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
		strcolumns = "regulatepcnum,range,type,operatdate,operatorcod,bdate,edate,remark,status";
		hm.put("Record", record);
		hm.put("columns", strcolumns);
		return (hm);
	}

}
