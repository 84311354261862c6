-- Tables of the price-adjustment bills
create table tbt_goodregulate_priceh (
  c_regulatepcnum varchar(30) primary key,
  c_range varchar(10),
  c_type varchar(10),
  c_operatdate datetime,
  c_operatorcod varchar(30),
  c_bdate datetime,
  c_edate datetime,
  c_remark varchar(200),
  c_status varchar(2)
);

create table tbt_goodregulate_priced (
  c_regulatepcnum varchar(30),
  c_goonum varchar(30),
  c_goonam varchar(100),
  c_standard varchar(50),
  c_unit varchar(20),
  c_forestallprice numeric(18, 2),
  c_price numeric(18, 2),
  c_remark varchar(200),
  c_bai numeric(18, 2),
  c_formula varchar(400),
  c_refsalpri1 numeric(18, 2),
  c_refsalpri2 numeric(18, 2),
  c_refsalpri3 numeric(18, 2),
  c_price1 numeric(18, 2),
  c_price2 numeric(18, 2),
  c_price3 numeric(18, 2)
);

create table tbt_goodregulate_priceges (
  c_regulatepcnum varchar(30),
  c_gesnum varchar(30),
  c_gesnam varchar(100)
);

-- Groups, staff, product categories, products, currencies and the product modification history
create table tba_gescod (
  c_gesnum varchar(30) primary key,
  c_geslev varchar(10)
);

create table ta_stfcod (
  c_stfnum varchar(30) primary key,
  c_stfnam varchar(50)
);

create table tba_goocls (
  c_clsnum varchar(30) primary key,
  c_clsnam varchar(100)
);

create table tba_goocod (
  c_goonum varchar(30) primary key,
  c_clsnum varchar(30),
  c_refsalpri numeric(18, 2),
  c_ex6 numeric(18, 2),
  c_refsalpri3 numeric(18, 2),
  c_refpurpri numeric(18, 2),
  c_largeqprice numeric(18, 2),
  c_ex12 numeric(18, 2),
  c_ex13 numeric(18, 2),
  c_gooweight numeric(18, 2),
  c_salpri1cursys varchar(10),
  c_salpri2cursys varchar(10),
  c_salpri3cursys varchar(10)
);

create table tba_cursys (
  c_cursys varchar(10) primary key,
  c_exrate numeric(18, 4)
);

create table tba_gescodmodify (
  c_modnum varchar(30),
  c_gesnum varchar(30),
  c_user varchar(30),
  c_modifydate datetime,
  c_content varchar(400),
  c_remark varchar(200)
);

-- Kernel tables: permission groups, options, grid columns of the modules, bill number sequences
create table tba_prmgrpdtl (
  c_grpnum varchar(30),
  c_type varchar(1),
  c_member varchar(30)
);

create table tba_option (
  c_optnam varchar(50) primary key,
  c_optval varchar(400)
);

create table tba_optdtl (
  c_optnam varchar(50),
  c_seq numeric(4),
  c_optval varchar(400)
);

create table tba_optusrset (
  c_usrid varchar(30),
  c_optnam varchar(50),
  c_optval varchar(400)
);

create table tba_modcol (
  c_modnum varchar(30),
  c_colnum varchar(50),
  c_coldftnam varchar(100),
  c_colcurnam varchar(100),
  c_colenam varchar(100),
  c_dsplbl varchar(1),
  c_inputtyp varchar(1),
  c_datatyp varchar(1),
  c_editflg varchar(1),
  c_length varchar(10),
  c_dslstid varchar(30),
  c_qryord numeric(4)
);

create table tba_billnum (
  c_billtype varchar(30) primary key,
  c_prefix varchar(10),
  c_lastnum numeric(10)
);

-- Configuration rows
insert into tba_option (c_optnam, c_optval) values
  ('ITEMPRICEDECDIGITS', '2'),
  ('ITEMQTYDECDIGITS', '2'),
  ('BILLREWORKSET', 'N');

-- PRICEEXPRESSIONS: 0-3 the formula variables, 4 the default formula, 5 its explanation
insert into tba_optdtl (c_optnam, c_seq, c_optval) values
  ('PRICEEXPRESSIONS', 0, 'v_refpurpri'),
  ('PRICEEXPRESSIONS', 1, 'v_exrate'),
  ('PRICEEXPRESSIONS', 2, 'v_refsalpri'),
  ('PRICEEXPRESSIONS', 3, 'v_largeqprice'),
  ('PRICEEXPRESSIONS', 4, 'v_refsalpri=v_refpurpri*v_exrate*1.2'),
  ('PRICEEXPRESSIONS', 5, 'sale price = purchase price * exchange rate * 1.2');

insert into tba_modcol (c_modnum, c_qryord, c_colnum, c_coldftnam, c_colenam, c_dsplbl, c_editflg, c_datatyp) values
  ('Regulprice', 1, 'c_goonum', '商品代码', 'Product Code', 'Y', 'N', 'C'),
  ('Regulprice', 2, 'c_goonam', '商品名称', 'Product Name', 'Y', 'N', 'C'),
  ('Regulprice', 3, 'c_standard', '规格', 'Specification', 'Y', 'N', 'C'),
  ('Regulprice', 4, 'c_unit', '单位', 'Unit', 'Y', 'N', 'C'),
  ('Regulprice', 5, 'c_refsalpri1', '原售价1', 'Old Price 1', 'Y', 'N', 'N'),
  ('Regulprice', 6, 'c_price1', '新售价1', 'New Price 1', 'Y', 'Y', 'N'),
  ('Regulprice', 7, 'c_refsalpri2', '原售价2', 'Old Price 2', 'Y', 'N', 'N'),
  ('Regulprice', 8, 'c_price2', '新售价2', 'New Price 2', 'Y', 'Y', 'N'),
  ('Regulprice', 9, 'c_refsalpri3', '原售价3', 'Old Price 3', 'Y', 'N', 'N'),
  ('Regulprice', 10, 'c_price3', '新售价3', 'New Price 3', 'Y', 'Y', 'N'),
  ('Regulprice', 11, 'c_bai', '调价百分比', 'Percentage', 'Y', 'Y', 'N');

insert into tba_billnum (c_billtype, c_prefix, c_lastnum) values ('Regulprice', 'RP', 0);
