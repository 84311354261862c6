package good;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.naming.InitialContext;

import salecontract.SaleConSesBean;

/**
 * Assembles the page definition for a new price adjustment bill as one XML string; it keeps no
 * state between calls apart from the shared logger.
 */
public class RegulatePriceSesBean {
	static Logger log = new Logger();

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
			InitialContext context = new InitialContext();
			Object obj = null;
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
			String Regulnum = (String) vc.get(1);
			regulateNumber = Regulnum;

			// 获取单据回写设置
			billreworkset = optSesEJB.getOptVal(dbURL, "BILLREWORKSET");
			billreworkset = Utils.nullToSpace(billreworkset);

			// 当前登录用户是否为系统管理员
			Vector vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
					"systemadmin", new Character('U'));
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
			strXML.append("<item name=\"status\">" + String.valueOf(1)
					+ "</item>");
			strXML.append("<item name=\"isEdFlag\">N</item>");
			strXML.append("<item name=\"operator\">"
					+ Utils.specialCharForXml(usrName) + "</item>");
			strXML.append("<item name=\"ITEMPRICEDECDIGITS\">"
					+ ITEMPRICEDECDIGITS + "</item>");
			strXML.append("<item name=\"regulateWay\"></item>");
			strXML.append("<item name=\"formula\">" + formula + "</item>");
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
			
			strXML.append("<item name=\"operator\">"
					+ Utils.specialCharForXml(usrName) + "</item>");
			strXML.append("<item name=\"operatorNum\">"
					+ Utils.specialCharForXml(stfCod) + "</item>");
			strXML.append("<item name=\"Formula_Descript\">"
					+ Utils.specialCharForXml(explain) + "</item>");
			strXML.append("</metadata>");

			// 产品信息
			strXML.append("<metadata category=\"grid\">");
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
			strXML.append("</head>");
			strXML.append("</rows>");
			strXML.append("</metadata>");
			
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
			strXML.append("<cell>"+formula+"</cell>");
			strXML.append("</row>");
			strXML.append("</rows>");
			strXML.append("</metadata>");

			strXML.append("</root>");

		} catch (Exception ex) {
			System.out.println("RegulatePriceSesBean-->getOneRegulatePriceToadd-->error-->strXML:"
									+strXML);
			log.writeLog("ERROR", "", "", "RegulatePriceSesBean",
					"getOneRegulatePriceToadd", ex.getMessage());
			throw new javax.ejb.EJBException(ex.getMessage());
		}

		return strXML;
	}
}
