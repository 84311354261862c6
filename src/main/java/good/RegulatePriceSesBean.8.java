package good;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

public class RegulatePriceSesBean {

	static Logger log = new Logger();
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
			boolean flag1 = doUpdRegulateh(tenantID,regulatepriceseshBean);
			String regulateNumber = regulatepriceseshBean.getRegulateNumber().toString();
			String type = regulatepriceseshBean.getType().toString();
			strSql = "delete tbt_goodregulate_priced where c_regulatepcnum='"+quoteLiteral(regulateNumber)+"'";
			dbManipulation.execUpdate(strSql);
			boolean flag2 = doSaveRegulated(tenantID,modNum,regulateNumber,type,v);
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
			al_Tmp = dbManipulation.execSQL(strSql,1);
			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
				//2.主品指定时直接修改具体价格
				strSql = "update tba_goocod as gd set gd.c_refsalpri = gpd.c_price1,gd.c_ex6=gpd.c_price2,"+
						 "gd.c_refsalpri3=gpd.c_price3 from tbt_goodregulate_priceh as gph,tbt_goodregulate_priced as gpd " +
						 " where gph.c_regulatepcnum = gpd.c_regulatepcnum and gd.c_goonum = gpd.c_goonum " +
						 "and gph.c_status in( '2','5') "+
						 " and gph.c_bdate < getdate(*) and gph.c_range = 'S'";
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
				dbManipulation.execUpdate(strSql2);
				//系列全部/全部商品修改时按公式 c_type = 'C_F' or c_type = 'A_F'
				
			    //3.得到调价单号、主品编号、公式
				strSql3 = "select gph.c_regulatepcnum,gpd.c_goonum,gpd.c_formula from " +
						"tbt_goodregulate_priceh as gph,tbt_goodregulate_priced as gpd  " +
						" where c_status in( '2','5') and (c_type = 'C_F' or c_type = 'A_F') " +
						"and gph.c_bdate < getdate(*) and gph.c_regulatepcnum = gpd.c_regulatepcnum";
				al_Tmp = dbManipulation.execSQL(strSql3,3);
				it = al_Tmp.iterator();
				while(it.hasNext()){
					al_Tmp2 = (ArrayList)it.next();
					String regulatepcnum = al_Tmp2.get(0).toString().trim();
					String goonum = al_Tmp2.get(1).toString().trim();
					String formula = al_Tmp2.get(2).toString().trim();
					formula = formula.replaceAll("v_refpurpri","isnull(gd.c_refpurpri,0)");
					formula = formula.replaceAll("v_largeqprice","isnull(gd.c_largeqprice,0)");
					formula = formula.replaceAll("v_valueaddedtax","isnull(gd.c_ex12,0)");
					formula = formula.replaceAll("v_drawback","isnull(c_ex13,0)"); 
					formula = formula.replaceAll("v_gooweight","isnull(c_gooweight,0)");
					String formula1 = formula.replaceAll("v_exrate","(select isnull(cs.c_exrate,1) from tba_cursys as cs where cs.c_cursys = gd.c_salpri1cursys)");
					String formula2 = formula.replaceAll("v_exrate","(select isnull(cs.c_exrate,1) from tba_cursys as cs where cs.c_cursys = gd.c_salpri2cursys)");
					String formula3 = formula.replaceAll("v_exrate","(select isnull(cs.c_exrate,1) from tba_cursys as cs where cs.c_cursys = gd.c_salpri3cursys)");
					formula1 = formula1.replaceAll("v_refsalpri","gd.c_refsalpri");
					formula2 = formula2.replaceAll("v_refsalpri","gd.c_ex6");
					formula3 = formula3.replaceAll("v_refsalpri","gd.c_refsalpri3");
					strSql31 =  "update tba_goocod as gd set "+formula1+","+formula2+","+formula3+" from tbt_goodregulate_priceh as gph,tbt_goodregulate_priced as gpd " +
								" where gph.c_regulatepcnum = gpd.c_regulatepcnum and gph.c_status in( '2','5') " +
								" and gph.c_bdate < getdate(*) " +
								"and gph.c_regulatepcnum='"+quoteLiteral(regulatepcnum)+"' and ((gd.c_clsnum='"+quoteLiteral(goonum)+"' and gph.c_type = 'C_F') or (gph.c_type = 'A_F'))";
					dbManipulation.execUpdate(strSql31);
				}
				//4.执行完成后将状态置为处理完成
				strSql = "update tbt_goodregulate_priceh as gph set gph.c_status = '6' where gph.c_status in( '2','5') and gph.c_bdate < getdate(*)";
				dbManipulation.execUpdate(strSql);
			}else{
				return;
			}
			
		} catch (Exception ex) {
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
    	tenantID = (tenantID == null || "".equals(tenantID)) ? "DBA" : tenantID;
    	modNum = (modNum == null || "".equals(modNum)) ? "A0309" : modNum;
		goonum = (goonum == null || "".equals(goonum)) ? "" : goonum;
		OptSesEJBBean optSesEJB = null;
		StringBuilder xml = new StringBuilder("");
		try {	
		optSesEJB = new OptSesEJBBean();
		String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
		language = Utils.nullToDefault(language,"zh-cn");
		
		String[] titles = {"修改人","修改日期","修改内容","备注"};
		String[] titles_en = {"Modifier","Modify Date","Modify Content","Remark"};
		if(!"zh-cn".equals(language.trim())){
			for(int i=0;i<titles.length;i++){
				titles[i] = titles_en[i];
				}
		}
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xml.append("<root>");
		xml.append("<metadata category=\"page\">");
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
				
		Map history = getModifyData(tenantID, modNum, goonum);
		ArrayList record = (ArrayList)history.get("Record");
			if (record != null) {
				for (int i = 0; i < record.size(); i++) {
					List r = (List)record.get(i);
					String c_user = r.get(0) == null ? "" : r.get(0).toString();
					String c_modifydate = r.get(1) == null ? "" : r.get(1).toString();
					String c_content = r.get(2) == null ? "" : r.get(2).toString();
					String c_remark = r.get(3) == null ? "" : r.get(3).toString();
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
			e.printStackTrace();
			System.out.println("Exception in RegulatePriceSesBean->listModifyHistory:"+e.getMessage());
		}
		
		return xml.toString();	
    }
    
}
