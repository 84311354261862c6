package good;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class RegulatePriceSesBean{
    static Logger log = new Logger();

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
            regulatepriceseshbean = new RegulatePriceSeshBean();
            dbManipulation = new DBManipulation1("usr");
            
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

            al_Tmp = dbManipulation.execSQL(strSql, 9);
            Iterator it = al_Tmp.iterator();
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
        	dbManipulation = new DBManipulation1("usr",tenantID);
        	
        	String precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
			    precision = Utils.nullToDefault(precision, "2");
			    int precision1 = Integer.parseInt(precision);
        	
        	String qtyision = optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");
			    qtyision = Utils.nullToDefault(qtyision, "2");
			    int qtyision1 = Integer.parseInt(qtyision);        		
        	
          	if(colnum_sql != null)
              	for(int i = 0; i < colnum_sql.length; i++)
                  	colnum += colnum_sql[i] + ",";
              	if((colnum.lastIndexOf(","))!=-1)
                  	colnum=colnum.substring(0,colnum.lastIndexOf(","));
              	strSql = "select " + colnum + " from tbt_goodregulate_priced " 
                  		+ " where c_regulatepcnum = '" + Utils.pasteStr(regulateNumber) + "'"
                  		+ " order by c_goonum"; 
              	al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length);
              	for(Iterator it = al_Tmp.iterator();it.hasNext();){
                  	al_Tmp2 = (ArrayList) it.next();

                  	String strTmp = "";
                  	ArrayList al_Tmp3= new ArrayList();
                  	for(int i = 0; i < colnum_sql.length; i++){
                      	strTmp = (al_Tmp2.get(i) == null?"":al_Tmp2.get(i).toString().trim());
                      	if(colnum_sql[i].trim().equals("c_bai")||colnum_sql[i].trim().equals("c_refsalpri1")
                      		||colnum_sql[i].trim().equals("c_refsalpri2")||colnum_sql[i].trim().equals("c_refsalpri3")
                      		||colnum_sql[i].trim().equals("c_price1")||colnum_sql[i].trim().equals("c_price2")
                      		||colnum_sql[i].trim().equals("c_price3"))//带金额的栏位，按照精度进行还原
	                      	{
	                      	
	                      if (strTmp==null||strTmp.equals(""))
                        {
            	          strTmp="0.00";
            	        }
            	       strTmp=Utils.specialChar(strTmp);
            	       BigDecimal bigcost = new BigDecimal(strTmp);
                       bigcost = bigcost.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);;
                      
                      		al_Tmp3.add(bigcost);
                      	}
                      	else
                            al_Tmp3.add(Utils.specialReal(strTmp));
                  	}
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
            	strSql = "select c_goonum,c_bai,c_formula,"
				    + "(select c_clsnam from tba_goocls where c_clsnum=c_goonum) "
                 	+ "from tbt_goodregulate_priced "
                 	+ " where c_regulatepcnum = '" + Utils.pasteStr(regulateNumber) + "'"
                 	+ " order by c_goonum"; 
              	al_Tmp = dbManipulation.execSQL(strSql, 4);
              	for(Iterator it = al_Tmp.iterator();it.hasNext();){
                  	al_Tmp2 = (ArrayList) it.next();

                  	String goonum = "";
                  	String bai = "";
                  	String formula = "";
                  	String goonam = "";
                  	ArrayList al_Tmp3= new ArrayList();
                  	goonum = (al_Tmp2.get(0) == null?"":al_Tmp2.get(0).toString().trim());
                  	bai = (al_Tmp2.get(1) == null?"100":al_Tmp2.get(1).toString().trim());
                  	formula = (al_Tmp2.get(2) == null?"":al_Tmp2.get(2).toString().trim());
                  	goonam = (al_Tmp2.get(3) == null?"":al_Tmp2.get(3).toString().trim());
                  	if (bai.equals("")){
                  	    bai = "100";
                  	}
                  	bai=Utils.specialChar(bai);
	                BigDecimal bigcost = new BigDecimal(bai);
                    bigcost = bigcost.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);;
                  	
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

            if (regulateNumber != null) {
                regulateNumber = Utils.pasteStr(regulateNumber.trim());
            }
            strSql = "select 1 from tbt_goodregulate_priceh " + 
                "where c_regulatepcnum='" + regulateNumber + "'";

            al_Tmp = dbManipulation.execSQL(strSql, 1);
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
        return "N";
    }

    /** 
     * 保存1个调价单
     */
    public boolean doSaveRegulate(String tenantID,String modNum,RegulatePriceSeshBean regulatepriceseshBean,Vector v){
        try{
            boolean flag1 = doSaveRegulateh(tenantID,regulatepriceseshBean);
            String regulateNumber = regulatepriceseshBean.getRegulateNumber().toString();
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

            regulateNumber = regulatepriceseshBean.getRegulateNumber().toString();
            range = regulatepriceseshBean.getRange().toString();
            type = regulatepriceseshBean.getType().toString();
            operatdate = regulatepriceseshBean.getOperatdate().toString();
            operatorcod = regulatepriceseshBean.getOperatorcod().toString();
            bdate = regulatepriceseshBean.getBdate().toString();
            remark= regulatepriceseshBean.getRemark().toString();
            status = regulatepriceseshBean.getStatus().toString();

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
        boolean flag = true;
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String c_colnum = "";
        ModSesBean modSes = null;
        ArrayList al_Tmp = new ArrayList();
        try{
        dbManipulation = new DBManipulation1("usr");
	        modSes = new ModSesBean();
	        regulateNumber = Utils.pasteStr(regulateNumber);
	        if(type.equals("S_A") || type.equals("S_P")) { //升降价按形态
	            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum, "c_qryord");
	            for (int i=0;i<arraylist.size();i++){
	                c_colnum += (((ArrayList) arraylist.get(i)).get(12) == null?"":(((ArrayList) arraylist.get(i)).get(12).toString().trim()) + ",");
	            }
	            c_colnum += "c_regulatepcnum";
	            if(v !=null && v.size() > 0){
	                strSql = "insert into tbt_goodregulate_priced(" + c_colnum + ") ";
	                for(int i = 0; i < v.size(); i++){
	                    String c_value = "";
	                    al_Tmp = (ArrayList) v.get(i);
	                    for (int j=0;j<arraylist.size();j++){
	                   		c_value += (al_Tmp.get(j) == null?"":Utils.pasteStr(al_Tmp.get(j).toString().trim()) + "','");
	                    }
	                    
	                    c_value += regulateNumber;
	                    strSql += " select '"+ c_value +"' union";
                    }
                    if(strSql.lastIndexOf("union")!=-1)
					    strSql=strSql.substring(0,strSql.lastIndexOf("union"));
                    flag=dbManipulation.execUpdate(strSql);
                }
            }else if(type.equals("C_P")){ //涨降价按图
                if(v !=null && v.size() > 0){
                    strSql = "insert into tbt_goodregulate_priced(c_goonum,c_bai,c_regulatepcnum) ";
                    for(int i = 0; i < v.size(); i++){
                        String c_value = "";
                        al_Tmp = (ArrayList) v.get(i);
                        c_value += (al_Tmp.get(0) == null?"":Utils.pasteStr(al_Tmp.get(0).toString().trim()) + "','");
                        c_value += (al_Tmp.get(2) == null?"":Utils.pasteStr(al_Tmp.get(2).toString().trim()) + "','");
                        c_value += regulateNumber;
                        strSql += " select'"+ c_value +"' union ";
                    }
                    if(strSql.lastIndexOf("union")!=-1)
					    strSql=strSql.substring(0,strSql.lastIndexOf("union"));
                    flag=dbManipulation.execUpdate(strSql);
                }
            }else if(type.equals("C_F")){ //涨降价按公式
                if(v !=null && v.size() > 0){
                    strSql = "insert into tbt_goodregulate_priced(c_goonum,c_formula,c_regulatepcnum) ";
                    for(int i = 0; i < v.size(); i++){
                        String c_value = "";
                        al_Tmp = (ArrayList) v.get(i);
                        c_value += (al_Tmp.get(0) == null?"":Utils.pasteStr(al_Tmp.get(0).toString().trim()) + "','");
                        c_value += (al_Tmp.get(2) == null?"":Utils.pasteStr(al_Tmp.get(2).toString().trim()) + "','");
                        c_value += regulateNumber;
                        strSql += " select'"+ c_value +"' union ";
                    }
                    if(strSql.lastIndexOf("union")!=-1)
					    strSql=strSql.substring(0,strSql.lastIndexOf("union"));
                    flag=dbManipulation.execUpdate(strSql);
                }
            }else if(type.equals("A_P")){ //全部价格
                if(v !=null && v.size() > 0){
                    strSql = "insert into tbt_goodregulate_priced(c_goonum,c_bai,c_regulatepcnum) ";
                    if(v.size() > 0){
                        al_Tmp = (ArrayList) v.get(0);
                        String c_value = "";
                        c_value += (al_Tmp.get(0) == null?"":Utils.pasteStr(al_Tmp.get(0).toString().trim()) + "','");
                        c_value += (al_Tmp.get(1) == null?"":Utils.pasteStr(al_Tmp.get(1).toString().trim()) + "','");
                        c_value += regulateNumber;
                        strSql += " values('"+ c_value +"') ";
                        flag=dbManipulation.execUpdate(strSql);
                    }
                }
            }else if(type.equals("A_F")){ //全部价格
                if(v !=null && v.size() > 0){
                    strSql = "insert into tbt_goodregulate_priced(c_goonum,c_formula,c_regulatepcnum) ";
                    for(int i = 0; i <v.size(); i++){
                        al_Tmp = (ArrayList) v.get(0);
                        String c_value = "";
                        c_value += (al_Tmp.get(0) == null?"":Utils.pasteStr(al_Tmp.get(0).toString().trim()) + "','");
                        c_value += (al_Tmp.get(1) == null?"":Utils.pasteStr(al_Tmp.get(1).toString().trim()) + "','");
                        c_value += regulateNumber;
                        strSql += " values('"+ c_value +"') ";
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
}
