package good;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.naming.InitialContext;

import salecontract.SaleConSesBean;

/**
 * Builds the XML for the price-adjustment edit page. It emits a settings block, a form block and
 * six grids. All six grids are always present, and only the grid matching the bill's stored
 * adjustment way gets its saved rows.
 */
public class RegulatePriceSesBean {
	static Logger log = new Logger();
	//取得一个统一价格调价单最新的信息，更新用
	public StringBuffer getOneRegulatePriceToupd(String dbURL,String modNum,String usr_id,String stfCod,String usrName,
			String regulateNumber){
		// Any failure below, including a null getter on the stored bill or a bad count string,
		// ends in the catch block. No partial XML is ever returned.
		DBConnectionManager connMgr=DBConnectionManager.getInstance();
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
			Object docobj = null;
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
			vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"systemadmin",new Character('U'));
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
				// row id. Grids 3 to 6 reuse this index on rows from the two-argument query, whose
				// layout differs from grid1's columns.
				int goonumIndex = 0;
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
				if(regulate_way.equals("S_A")){								
					hm = getRegulatepricesesd(dbURL,colnum_sql1,regulateNumber);
					if (hm != null ) {
						vcd = (Vector) hm.get("vct"); 
						// parseInt throws on a null or non-numeric count. Rows are then read by
						// index up to cnt, so the vector must hold at least that many entries.
						cnt = Integer.parseInt((String)hm.get("allCount"));						
					}				
					if(cnt>0){
						for (int i=0;i<cnt;i++){							
							ArrayList al = (ArrayList)vcd.get(i);
							if (al!=null){ 
								strXML.append("<row id=\"" + Utils.specialCharForXml((al.get(goonumIndex)==null?"":al.get(goonumIndex).toString().trim())) + "\">");
								// This first cell fills the checkbox column and starts unchecked.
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
					hm = getRegulatepricesesd(dbURL,regulateNumber);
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
							strXML.append("<row id=\"" + Utils.specialCharForXml((al.get(goonumIndex)==null?"":al.get(goonumIndex).toString().trim())) + "\">");
							strXML.append("<cell>" +Utils.specialCharForXml((al.get(1)==null?"":al.get(1).toString().trim())) +"</cell>");
							strXML.append("</row>");
						} 
					}
				}else{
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
					hm = getRegulatepricesesd(dbURL,regulateNumber);
					if (hm != null ) {
						vcd = (Vector) hm.get("vct"); 
						cnt = Integer.parseInt((String)hm.get("allCount"));
					}				
					if(cnt>0){
						ArrayList al = (ArrayList)vcd.get(0);
						if (al!=null){ 
							strXML.append("<row id=\"" + Utils.specialCharForXml((al.get(goonumIndex)==null?"":al.get(goonumIndex).toString().trim())) + "\">");
							strXML.append("<cell>" +Utils.specialCharForXml((al.get(2)==null?"":al.get(2).toString().trim())) +"</cell>");
							strXML.append("</row>");
						} 
					}
				}else{
					strXML.append("<row id=\"All\">");
					strXML.append("<cell>" + Utils.specialCharForXml(formula) + "</cell>");
					strXML.append("</row>");
				}				
					strXML.append("</rows>");
					strXML.append("</metadata>");							
		strXML.append("</root>");				
		return strXML;	
		}catch(Exception ex){
			System.out.println("RegulatePriceSesBean-->getOneRegulatePriceToupd-->error-->strXML:" + strXML);
			log.writeLog("ERROR", "", "", 
					"RegulatePriceSesBean", "getOneRegulatePriceToupd", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}
	
}
