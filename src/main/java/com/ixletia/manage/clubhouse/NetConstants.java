/*
 * Holds the printf-style templates that callers fill through %s placeholders: HTTP addresses of a
 * REST database gateway, and the T-SQL statements sent to it. Most records are handled as a group
 * of tables sharing one key (a base row, detail rows and store rows), each with its own load,
 * insert, update and delete template. Several strings hold more than one statement separated by
 * semicolons, so one request yields several result sets in a fixed order. Arguments must follow
 * the placeholder order of each string, which for inserts is the column-list order.
 */
package com.ixletia.manage.clubhouse;

/**
 * Where a placeholder stands bare, as in where BM = %s, the template adds no quotes, so the caller
 * must pass a ready SQL literal, quoted if it is text; placeholders written as '%s' already sit
 * inside quotes and take the bare value.
 */
public class NetConstants {

    /**
     * Unlike every other field this one is not final, so any code can reassign it at runtime.
     */
    public static String BASE_URL = "http:/api.service.example:8899/";
    /**
     * These two take only host then port, and end in '?' so the caller appends its own query
     * string.
     */
    public static final String BASE_QUERY_URL = "http://%s:%s/RestDB/opensql?";
    public static final String BASE_UPDATE_URL = "http://%s:%s/RestDB/execsql?";
    //default 查询和修改地址
    public static final String DEFAULT_QUERY_SERVER_ADDRESS = "http://%s:%s/RestDB/opensql?data=%s&db_name=%s&version=1";
    /**
     * This and the query template above take four values in order: host, port, the data parameter
     * and db_name; each matches its ENCRYPTION_ counterpart except for version=1 against
     * version=2.
     */
    public static final String DEFAULT_UPDATE_SERVER_ADDRESS = "http://%s:%s/RestDB/execsql?data=%s&db_name=%s&version=1";
    public static final String ENCRYPTION_QUERY_SERVER_ADDRESS = "http://%s:%s/RestDB/opensql?data=%s&db_name=%s&version=2";
    public static final String ENCRYPTION_UPDATE_SERVER_ADDRESS = "http://%s:%s/RestDB/execsql?data=%s&db_name=%s&version=2";
    //无参设置类
    public static final String SETTING_SQL = "select getdate() as dateTime";
    /**
     * The isnull(SFTY,'0')='0' test keeps rows whose SFTY is null or '0' and drops every other
     * value.
     */
    public static final String IS_MOBILE_EXIST_SQL = "select yhbh,dlbh,by285 from CZRYJBQK where DLBH ='%s' and isnull(SFTY,'0')='0';";    //验证手机号是否存在
    /**
     * An HTTP address rather than SQL despite its suffix; it takes the mobile number first and the
     * code second.
     */
    public static final String SEND_MOBILE_CODE_SQL = "http://www.sms.example/php/api/code.php?mobile=%s&code=SMS_TEMPLATE_CODE&code1=%s&username=test";         //发送手机验证码
    /**
     * First argument is the code stored in BY298, second the login id. BY299 gets whole seconds:
     * DATEDIFF counts from 1970-01-01 to server time plus five minutes, then subtracts 8*3600.
     * With getdate() at 12:00, DATEADD gives 12:05 and the stored count is the one for 04:05;
     * MOBILE_LOGIN_SQL adds 8*3600 back, so its lastDT reads 12:05 again. Both templates must keep
     * the same offset for this round trip to hold.
     */
    public static final String UPDATE_MOBILE_CODE_SQL = "update CZRYJBQK Set BY298 = '%s',BY299 = DATEDIFF(S,'1970-01-01 00:00:00',DATEADD(MI,5,getdate()))- 8*3600 where DLBH = '%s'";  //修改手机验证码
    /**
     * Arguments are new password, login id, then current password; a current value that does not
     * match dlmm updates zero rows instead of raising an error.
     */
    public static final String UPDATE_PASSWORD_SQL = "update CZRYJBQK set dlmm='%s' where dlbh='%s' and dlmm='%s' ";  //修改密码
    /**
     * The insert does no check for an existing LBBM; CHECK_PRO_CATE_LBBM_EXIST_SQL counts rows
     * with a given LBBM for that purpose.
     */
    public static final String INSERT_PRO_CATE_SQL = "insert into DMJYXMSSLB(LBBM,LBMC,PY,FLBBM,XGSJ,SFXS,SFTY,XL,PPMC,LBLX,QNURL) values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);";             //新增商品类别
    public static final String LOAD_TASTE_SQL = "select * from DMPZSD order by PXH;";            //加载口味
    /**
     * The isnull guard lets a null lbbm pass the WMPTL test, but the unguarded LBBM <>'rich'
     * comparison is unknown for null, so rows with a null LBBM are still dropped.
     */
    public static final String LOAD_PRO_CATE_SQL = "SELECT * from DMJYXMSSLB where isnull(lbbm,'')<>'WMPTL' and LBBM <>'rich' order by XL;";//查询商品类别
    public static final String LOAD_ALL_PRO_CATE_SQL = "SELECT * from DMJYXMSSLB order by XL;";//查询全部商品类别
    /**
     * isnull(LBLX,0) <> 1 treats a null LBLX as 0 and keeps it, so this query and
     * LOAD_ALL_ONLINE_CATE_SQL split categories on LBLX, except that only this one also leaves out
     * WMPTL.
     */
    public static final String LOAD_PRO_CATE_NOT_WM_XS_SQL = "SELECT * from DMJYXMSSLB where isnull(lbbm,'')<>'WMPTL' and isnull(LBLX,0) <> 1 order by XL;";
    public static final String LOAD_ALL_ONLINE_CATE_SQL = "select * from DMJYXMSSLB where LBLX = 1 order by XL;";
    public static final String LOAD_ALL_SSCB_SQL = "select * from BMSZ;";//查询所有商品成本
    public static final String LOAD_PRODUCT_SQL = "Select A.*,B.NR as proGroup from JYXMSZ A Left Join DPZSZ B on A.BY1 = B.BM order by XL;";//查询所有商品
    /**
     * Two statements in one string give two result sets, categories first and products second; the
     * semicolon ending the first piece is what separates them once the pieces are joined. The
     * product part, unlike LOAD_PRODUCT_SQL, has no ORDER BY.
     */
    public static final String LOAD_ALL_PRO_AND_CATE_SQL = "SELECT * from DMJYXMSSLB where isnull(lbbm,'')<>'WMPTL' and LBBM <>'rich' and isnull(lblx,'') = 0 order by XL;"
            + "Select A.*,B.NR as proGroup from JYXMSZ A Left Join DPZSZ B on A.BY1 = B.BM;";//查询商品类别和所有商品
    public static final String LOAD_ALL_PRO_GROUP_SQL = "select * from DPZSZ;";//查询所有商品组
    public static final String LOAD_ALL_PRO_ATTR_SQL="select * from DPSXSZ;"; //查询商品属性
    /**
     * FKLB <> 1 has no isnull guard, so rows with a null FKLB are left out along with those equal
     * to 1.
     */
    public static final String LOAD_PAY_WAY_SQL = "select * from DMFKFS where FKLB <> 1 order by XL;";//查询所有付款方式
    /**
     * Newest xgsj comes first.
     */
    public static final String LOAD_PRICE_DATE_LIST_SQL = "select * from CXDJBXX order by xgsj desc;";//查询价格调整列表
    /**
     * Four result sets in this order: the MZSZJBXX row, MZSZDPXX rows with product picture and
     * category name, MZSZMXXX rows with picture, then MZSZSSBM rows; all four placeholders take
     * the same BM literal.
     */
    public static final String LOAD_BUY_GIFTS_DETAIL_SQL = "select * from MZSZJBXX where BM = %s;select a.*,b.QNUrl,c.LBMC from MZSZDPXX a Left Join JYXMSZ b on a.xmbh = b.XMBH left join DMJYXMSSLB c on b.LBBM = c.LBBM where a.BM = %s;select a.*,b.QNUrl from MZSZMXXX a Left Join JYXMSZ b on a.xmbh = b.XMBH where a.BM = %s;select * from MZSZSSBM where BM = %s;";//查询买赠信息
    /**
     * Three result sets, base, detail and store rows, each filtered by the same BM literal.
     */
    public static final String LOAD_CATE_DISCOUNT_DETAIL_SQL = "select * from LBZKSZJBXX WHERE BM = %s;select * from LBZKSZMXXX WHERE BM = %s;select * from LBZKSZSSBM WHERE BM = %s;";//查询类别折扣信息
    public static final String LOAD_CATE_DISCOUNT_LIST_SQL = "select * from LBZKSZJBXX;";//查询类别折扣列表
    /**
     * Reads MZSZJBXX, MZSZMXXX and MZSZSSBM like the buy-gifts detail but skips MZSZDPXX, so the
     * reader gets three result sets rather than four.
     */
    public static final String LOAD_ADD_PRICE_DETAIL_SQL = "select * from MZSZJBXX where BM = %s;select a.*,b.QNUrl from MZSZMXXX a Left Join JYXMSZ b on a.xmbh = b.XMBH where a.BM = %s;select * from MZSZSSBM where BM = %s;";//查询加价购信息
    /**
     * Returns one row with one unnamed column; zero means the code is not in use yet.
     */
    public static final String CHECK_PRO_CATE_LBBM_EXIST_SQL = "select COUNT(1) from DMJYXMSSLB where lbbm = %s;";//检测商品分类类别编码是否存在
    public static final String DELETE_SET_MEAL_CHILD_ITEM_SQL = "delete from TCSD where XH = %s;";//删除套餐子项
    public static final String DELETE_TASTE_DYDP_SQL = "delete from DMKWDYDP where pzbm =%s and xmbh=%s;";//删除口味商品
    public static final String DELETE_TASTE_DYMD_SQL = "delete from KWSSBM where XH = %s;";//删除口味门店

    public static final String DELETE_PAY_WAY_STORE_SQL = "delete from DMFKFSSSBM where XH = %s;";
    public static final String DELETE_PAY_WAY_SYFW_SQL = "delete from DMFKFSSSDP where XH =%s;";
    public static final String DELETE_PRICE_DATE_PRO_SQL = "delete from CXDMXXX where xh =%s;";
    /**
     * Only the base row goes; LBZKSZMXXX and LBZKSZSSBM rows with the same BM are not touched by
     * this statement.
     */
    public static final String DELETE_CATE_DISCOUNT_SQL = "DELETE FROM LBZKSZJBXX WHERE BM = %s;";
    public static final String DELETE_CATE_DISCOUNT_LB_SQL = "delete from LBZKSZMXXX where BM =%s and lbbm =%s;";
    /**
     * Two-part keys like CXDH with bmbh remove only rows matching both, leaving the base record
     * and other store links in place.
     */
    public static final String DELETE_PRICE_DATE_DYMD_SQL = "delete from CXDSSBM where CXDH = %s and bmbh=%s;";
    public static final String DELETE_CATE_DISCOUNT_DYMD_SQL="delete from LBZKSZSSBM where bm = %s and bmbh=%s;";
    public static final String DELETE_BUY_GIFTS_DYMD_SQL = "delete from MZSZSSBM where bm = %s and bmbh=%s;";
    public static final String DELETE_BUY_GIFTS_HDDP_SQL = "delete from MZSZDPXX where xh =%s;";
    public static final String DELETE_BUY_GIFTS_ZSDP_SQL = "delete from MZSZMXXX where xh =%s;";
    /**
     * Removes one product's row for one store in jyxmmx; the JYXMSZ product row stays.
     */
    public static final String DELETE_PRO_STORE_SQL = "delete from jyxmmx where xmbh=%s and bmbh=%s;";
    /**
     * GKLX, TPYY and FJZYYSZ are keyed by the value column itself, while the other cashier tables
     * use xh or bm.
     */
    public static final String DELETE_CASHIER_GKLX_SQL = "delete from GKLX where gklx = %s;";
    public static final String DELETE_CASHIER_TPYY_SQL = "delete from TPYY where tpyy = %s;";
    public static final String DELETE_CASHIER_FJZYY_SQL = "delete from FJZYYSZ where fjzyy = %s;";
    public static final String DELETE_CASHIER_JZBZ_SQL = "delete from JZBZSZ where bm = %s;";
    public static final String DELETE_CASHIER_ZPYY_SQL = "delete from zpyy where xh = %s;";
    public static final String DELETE_CASHIER_ZDDZYY_SQL = "delete from zddzyy where xh = %s;";
    public static final String DELETE_CASHIER_DWSZ_SQL = "delete from dwsz where bm = %s;";

    public static final String INSERT_PAY_WAY_BASE_SQL = "insert into DMFKFS(bm,nr,FKLB,fkfs,dyqmz,BY4,BY5,BY2,BY7,DYJEJF,BY9,XL,XGSJ) values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);";
    public static final String INSERT_PAY_WAY_SYFW_SQL = "insert into DMFKFSSSDP(XH,BM,XMBH,NR,BZ,DW,LBMC) values(%s,%s,%s,%s,%s,%s,%s);";
    public static final String INSERT_PAY_WAY_STORE_SQL = "insert into DMFKFSSSBM(XH,BMBH,BM,NR,FKLB,BZ,FKFS,DYQMZ) values(%s,%s,%s,%s,%s,%s,%s,%s);";
    public static final String INSERT_CASHIER_TPYY_SQL = "insert into TPYY(tpyy,by1) values(%s,%s);";
    public static final String INSERT_CASHIER_GKLX_SQL = "insert into GKLX(gklx) values(%s);";
    public static final String INSERT_PRODUCT_SQL = "insert into jyxmsz(qnurl,xmbh,xmmc,tm,lbbm,lbmc,xmmcbm,py,dw,by1,by11,xslbbm,xslbmc,by9,by19,by20,sfxsxs,zqxz,ksrq,jsrq,zj,nt,sfqx,collectcups,by10,sftc,sfty,by5,by18,xgsj,xl,BCYZDDZ,ZDBDZ,BY2) values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);";
    public static final String INSERT_PRICE_DATE_DYMD_SQL = "insert into CXDSSBM(CXDH,BMBH,bmmc) values(%s,%s,%s);";
    public static final String INSERT_CATE_DISCOUNT_BASE_SQL = "insert into LBZKSZJBXX(BM,mc,xgr,xgsj) values(%s,%s,%s,%s);";
    public static final String INSERT_CATE_DISCOUNT_LB_SQL = "insert into LBZKSZMXXX(BM,lbbm,lbmc,zkbl) values(%s,%s,%s,%s);";
    public static final String INSERT_CATE_DISCOUNT_DYMD_SQL="insert into LBZKSZSSBM(bm,BMBH,bmmc) values(%s,%s,%s);";
    public static final String INSERT_ADD_PRICE_BASE_SQL = "insert into MZSZJBXX(bm,mc,ksrq,jsrq,kssj,jssj,z1,Z2,Z3,Z4,Z5,Z6,Z7,ZHFS,JBBY1,JBBY3,SFWX,XMBH,xmmc,dw,lbbm,lbmc,xgsj) values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);";
    public static final String INSERT_ADD_PRICE_ZSDP_SQL = "insert into MZSZMXXX(XH,BM,LBBM,LBMC,XMBH,XMMC,DW,tm,SL,XSJG) values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);";
    public static final String INSERT_BUY_GIFTS_DYMD_SQL = "insert into MZSZSSBM(bm,BMBH,bmmc) values(%s,%s,%s);";
    /**
     * Shares MZSZJBXX with INSERT_ADD_PRICE_BASE_SQL but writes zssl and JHYCZ instead of that
     * insert's XMBH, xmmc, dw, lbbm and lbmc; both write JBBY1, the column LOAD_PROMOTION_LIST_SQL
     * filters on.
     */
    public static final String INSERT_BUY_GIFTS_BASE_SQL = "insert into MZSZJBXX(bm,mc,ksrq,jsrq,kssj,jssj,z1,Z2,Z3,Z4,Z5,Z6,Z7,ZHFS,JBBY1,JBBY3,zssl,SFWX,JHYCZ,XGSJ) values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);";
    public static final String INSERT_BUY_GIFTS_HDDP_SQL = "insert into MZSZDPXX(xh,bm,lbbm,XMBH,XMMC,DW,tm) values(%s,%s,%s,%s,%s,%s,%s);";
    /**
     * Same table as INSERT_ADD_PRICE_ZSDP_SQL minus SL and XSJG, the two columns
     * UPDATE_ADD_PRICE_ZSDP_SQL later changes by xh.
     */
    public static final String INSERT_BUY_GIFTS_ZSDP_SQL = "insert into MZSZMXXX(XH,BM,LBBM,LBMC,XMBH,XMMC,DW,tm) values(%s,%s,%s,%s,%s,%s,%s,%s);";
    public static final String INSERT_TASTE_DYMD_SQL = "insert into KWSSBM(XH,BMBH,PZBM,nr) values(%s,%s,%s,%s);";
    public static final String INSERT_TASTE_DYDP_SQL = "insert into DMKWDYDP(pzbm,xmbh,xmmc,dw) values(%s,%s,%s,%s);";
    public static final String INSERT_TASTE_BASE_SQL = "insert into DMPZSD(PZBM,nr,dycp,pxh,lx,sfzx,sfdx,dejj,zdbz) values(%s,%s,%s,%s,%s,%s,%s,%s,%s);";
    public static final String INSERT_PRO_STORE_SQL = "insert into jyxmmx(xmbh,bmbh,BMMC,ysjg,zkd,hyzk,sfjf,sfcp,dybmbh,dybmmc,hlbmbh,hlbmmc,xgsj,yhj,yhqtm,hyj,zpsl,tpsl,fpsl,xsjg,hyj2,hyj3,HYJ4,HYJ5,HYJ6,HYJ7,HYJ8,HYJ9,CKBMBH,xsme,SFWX,BY1,XCXWMJ,is_nei,is_wai,is_zt,is_rxc,is_tjc,card_order_status,discount_val) values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);";
    public static final String INSERT_CASHIER_ZDDZYY_SQL = "insert into ZDDZYY(xh,zddzyy) values(%s,%s);";
    public static final String INSERT_CASHIER_ZPYY_SQL = "insert into ZPYY(xh,zpyy) values(%s,%s);";
    public static final String INSERT_CASHIER_DWSZ_SQL = "insert into DWSZ(bm,nr) values(%s,%s);";
    public static final String INSERT_CASHIER_JZBZ_SQL = "insert into JZBZSZ(bm,bz) values(%s,%s);";
    public static final String INSERT_CASHIER_FJZYY_SQL = "insert into FJZYYSZ(fjzyy) values(%s);";

    public static final String INSERT_PRICE_DATE_BASE_SQL = "insert into CXDJBXX(CXDH,BMBH,BMMC,XGSJ,DJZJM,CJSJ,JSR,sswr,time_type) values(%s,%s,%s,%s,%s,%s,%s,%s,%s);";
    /**
     * Prices come in triples (value, ZKL, ZHJ) for XSJG and HYJ through HYJ9, so each triple must
     * stay together in that order. UPDATE_PRICE_DATE_PRO_SQL leaves out XH, CXDH and time_type and
     * takes xh last as its key.
     */
    public static final String INSERT_PRICE_DATE_PRO_SQL = "insert into CXDMXXX(XH,CXDH,KSSJ,JSSJ,KSRQ,JSRQ,XMBH,XMMC,DW,LBBM,LBMC,XSJG,XSJGZKL,XSJGZHJ,HYJ,HYJZKL,HYJZHJ,HYJ2,HYJ2ZKL,HYJ2ZHJ,HYJ3,HYJ3ZKL,HYJ3ZHJ,HYJ4,HYJ4ZKL,HYJ4ZHJ,HYJ5,HYJ5ZKL,HYJ5ZHJ,HYJ6,HYJ6ZKL,HYJ6ZHJ,HYJ7,HYJ7ZKL,HYJ7ZHJ,HYJ8,HYJ8ZKL,HYJ8ZHJ,HYJ9,HYJ9ZKL,HYJ9ZHJ,BZ,Z1,Z2,Z3,Z4,Z5,Z6,Z7,BY1,time_type,every_day1,every_day2) values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);";
    public static final String INSERT_SET_MEAL_SQL = "insert into TCMC(xmbh,xmmc,bmbh,tm,lbmc,by9,by8,KSSJ,JSSJ,by4,packprice,Z1,Z2,Z3,Z4,Z5,Z6,Z7,is_nei,is_wai,is_zt,is_rxc,is_tjc,xgsj,py,xl,mdbmbh) values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);";
    public static final String INSERT_SET_MEAL_CHILD_ITEM_SQL = "insert into TCSD(XH,XMBH,XMBH1,XMMC1,DW1,SL,SFXZ,TM,DJ,BZ,LBBM,NBBM,MXBY1,MXBY2,MXBY3,MXBY4,XGSJ) values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);";
    public static final String INSERT_SBSZ_BASE_SQL = "insert into SBSZ (XH,MC,KSSJ,KSSJCR,JSSJ,CR,pxh) values(%s,%s,%s,%s,%s,%s,%s);";

    /**
     * Leaves FKLB and XL as inserted; XL changes only through UPDATE_PAY_WAY_SORT_SQL, which also
     * refreshes xgsj.
     */
    public static final String UPDATE_PAY_WAY_BASE_SQL = "update DMFKFS set NR=%s,FKFS=%s,dyqmz=%s,by4=%s,by5=%s,by2=%s,by7=%s,dyjejf=%s,by9=%s,xgsj=%s where bm =%s;";
    public static final String UPDATE_PAY_WAY_SORT_SQL = "update DMFKFS set xl = %s,xgsj = %s where bm = %s;";
    public static final String UPDATE_CASHIER_DWSZ_SQL = "update DWSZ set nr = %s where bm = %s;";
    public static final String UPDATE_CASHIER_JZBZ_SQL = "update JZBZSZ set bz = %s where bm = %s;";
    /**
     * Where the key is the value itself, the new value comes first and the old one last, since the
     * old one locates the row.
     */
    public static final String UPDATE_CASHIER_FJZYY_SQL = "update FJZYYSZ set fjzyy = %s where fjzyy = %s;";
    public static final String UPDATE_CASHIER_GKLX_SQL = "update GKLX set gklx = %s where gklx = %s;";
    /**
     * Arguments run new tpyy, by1, then old tpyy.
     */
    public static final String UPDATE_CASHIER_TPYY_SQL = "update TPYY set tpyy = %s,by1=%s where tpyy = %s;";
    public static final String UPDATE_CASHIER_ZPYY_SQL = "update ZPYY set zpyy = %s where xh = %s;";
    public static final String UPDATE_CASHIER_ZDDZYY_SQL = "update ZDDZYY set zddzyy = %s where xh = %s;";
    /**
     * Compared with INSERT_PRODUCT_SQL this omits xl and moves xmbh from second place to the end
     * as the key, so the two argument lists differ in length and order.
     */
    public static final String UPDATE_PRODUCT_SQL = "update jyxmsz set qnurl = %s,xmmc = %s,tm = %s,lbbm=%s,lbmc=%s,xmmcbm=%s,py=%s,dw=%s,by1=%s,by11=%s,xslbbm=%s,xslbmc=%s,by9=%s,by19=%s,by20=%s,sfxsxs=%s,zqxz=%s,ksrq=%s,jsrq=%s,zj=%s,nt=%s,sfqx=%s,collectcups=%s,by10=%s,sftc=%s,sfty=%s,by5=%s,by18=%s,xgsj=%s ,BCYZDDZ=%s,ZDBDZ=%s,BY2=%s where xmbh=%s;";
    public static final String UPDATE_TASTE_SORT_SQL = "update DMPZSD set pxh = %s where PZBM = %s;";
    /**
     * Leaves xl alone; UPDATE_PRO_CATE_SORT_SQL changes order and sets xgsj too.
     */
    public static final String UPDATE_PRO_CATE_SQL = "update DMJYXMSSLB set LBMC = %s, PY = %s , flbbm = %s , xgsj = %s,sfxs=%s,sfty=%s,ppmc=%s,lblx=%s,qnurl=%s where lbbm = %s;";
    public static final String UPDATE_PRO_CATE_SORT_SQL = "update dmjyxmsslb set xl = %s,xgsj = %s where lbbm = %s;";
    public static final String UPDATE_CATE_DISCOUNT_BASE_SQL = "update LBZKSZJBXX set mc = %s,XGR=%s,xgsj=%s where BM = %s;";
    public static final String UPDATE_CATE_DISCOUNT_LB_SQL = "update LBZKSZMXXX set zkbl = %s where BM = %s and lbbm=%s;";
    public static final String UPDATE_ADD_PRICE_ZSDP_SQL = "update MZSZMXXX set sl= %s,xsjg=%s where xh = %s;";
    public static final String UPDATE_BUY_GIFTS_BASE_SQL = "update MZSZJBXX set mc=%s,ksrq=%s,jsrq=%s,kssj=%s,jssj=%s,z1=%s,z2=%s,z3=%s,z4=%s,z5=%s,z6=%s,z7=%s,zhfs=%s,jbby1=%s,jbby3=%s,zssl=%s,sfwx=%s,jhycz=%s,xgsj=%s where bm =%s;";
    public static final String UPDATE_TASTE_BASE_SQL = "update DMPZSD set NR=%s,dycp=%s,lx=%s,sfzx=%s,sfdx=%s,dejj=%s,zdbz=%s where pzbm =%s;";
    /**
     * Takes the insert's columns without BMMC, with xmbh and bmbh moved to the end as the key
     * pair.
     */
    public static final String UPDATE_PRO_STORE_SQL = "update jyxmmx set ysjg = %s,zkd = %s,hyzk = %s,sfjf=%s,sfcp=%s,dybmbh=%s,dybmmc=%s,hlbmbh=%s,hlbmmc=%s,xgsj=%s,yhj=%s,yhqtm=%s,hyj=%s,zpsl=%s,tpsl=%s,fpsl=%s,xsjg=%s,hyj2=%s,hyj3=%s,hyj4=%s,hyj5=%s,hyj6=%s,hyj7=%s,hyj8=%s,hyj9=%s,ckbmbh=%s,xsme=%s,sfwx=%s,by1=%s,xcxwmj=%s,is_nei=%s,is_wai=%s,is_zt=%s,is_rxc=%s,is_tjc=%s,card_order_status=%s,discount_val=%s where xmbh=%s and bmbh=%s;";
    public static final String UPDATE_PRICE_DATE_PRO_SQL = "update CXDMXXX set KSSJ=%s,JSSJ=%s,ksrq=%s,jsrq=%s,xmbh=%s,xmmc=%s,dw=%s,lbbm=%s,lbmc=%s,xsjg=%s,xsjgzkl=%s,xsjgzhj=%s,hyj=%s,hyjzkl=%s,hyjzhj=%s,hyj2=%s,hyj2zkl=%s,hyj2zhj=%s,hyj3=%s,hyj3zkl=%s,hyj3zhj=%s,hyj4=%s,hyj4zkl=%s,hyj4zhj=%s,hyj5=%s,hyj5zkl=%s,hyj5zhj=%s,hyj6=%s,hyj6zkl=%s,hyj6zhj=%s,hyj7=%s,hyj7zkl=%s,hyj7zhj=%s,hyj8=%s,hyj8zkl=%s,hyj8zhj=%s,hyj9=%s,hyj9zkl=%s,hyj9zhj=%s,bz=%s,z1=%s,z2=%s,z3=%s,z4=%s,z5=%s,z6=%s,z7=%s,by1=%s,every_day1=%s,every_day2=%s where xh = %s;";
    public static final String UPDATE_PRICE_DATE_BASE_SQL = "update CXDJBXX set BMBH=%s,BMMC=%s,xgsj=%s,djzjm=%s,jsr=%s where cxdh=%s;";
    /**
     * Same columns as INSERT_SET_MEAL_SQL except that xmbh moves from first place to the end as
     * the key.
     */
    public static final String UPDATE_SET_MEAL_SQL = "update TCMC set XMMC=%s,bmbh=%s,tm=%s,lbmc=%s,by9=%s,by8=%s,kssj=%s,jssj=%s,by4=%s,packprice=%s,z1=%s,z2=%s,z3=%s,z4=%s,z5=%s,z6=%s,z7=%s,is_nei=%s,is_wai=%s,is_zt=%s,is_rxc=%s,is_tjc=%s,xgsj=%s,py=%s,xl=%s,mdbmbh=%s where xmbh=%s;";
    public static final String UPDATE_ADD_PRICE_BASE_SQL = "update MZSZJBXX set mc=%s,ksrq=%s,jsrq=%s,kssj=%s,jssj=%s,z1=%s,z2=%s,z3=%s,z4=%s,z5=%s,z6=%s,z7=%s,zhfs=%s,jbby1=%s,jbby3=%s,sfwx=%s,xgsj=%s,XMBH=%s,xmmc=%s,dw=%s,lbbm=%s,lbmc=%s where bm =%s;";
    public static final String UPDATE_SET_MEAL_CHILD_ITEM_SQL = "update TCSD set SL=%s,SFXZ=%s,TM=%s,DJ=%s,BZ=%s,XGSJ=%s where xh=%s;";
    public static final String UPDATE_SB_SETTING_SORT_SQL = "update SBSZ set pxh = %s where xh = %s;";
    public static final String UPDATE_SBSZ_BASE_SQL = "update SBSZ set MC=%s,KSSJ=%s,kssjcr=%s,jssj=%s,cr=%s where xh =%s;";

    /**
     * CZRYJBQK and sysparamset are joined with no join condition, so each matching user row
     * repeats once per sysparamset row and carries all its columns; an empty sysparamset returns
     * no row even for a correct login. Arguments are login id then password.
     */
    public static final String ACCOUNT_LOGIN_SQL = "select a.yhbh,a.yhmc,a.dlbh,a.dlmm,a.by4,a.by5,a.by6,a.by7,a.by8,a.by9,a.by10,a.by22,a.by35,a.by36,a.by49,a.by80,a.by82,a.by85,a.by89,a.by99,a.by102,a.by103,a.by108,a.by109,a.by130,a.by131,a.by146,a.by187,a.by190,a.by191,a.by214,a.by233,a.by234,b.* from CZRYJBQK a,sysparamset b where a.DLBH='%s' and isnull(a.dlmm,'')='%s' and isnull(a.SFTY,'0')='0'  ";
    /**
     * Returns nowDT and lastDT so the caller can compare the server clock with the stored expiry;
     * unlike the account login it selects SFTY rather than filtering on it.
     */
    public static final String MOBILE_LOGIN_SQL = "Select YHBH,SFTY,DLBH,YHMC,by4,by5,by6,by7,by8,by9,by10,by22,by35,by36,by49,by80,by82,by85,by89,by99,by102,by103,by108,by109,by130,by131,by146,by187,by190,by191,by214,by233,by234,getdate() as nowDT,DATEADD(S,Cast(BY299 as int) + 8 * 3600,'1970-01-01 00:00:00') as lastDT from CZRYJBQK where DLBH ='%s' and BY298 = '%s' ";//手机号登录
    /**
     * All three placeholders take the same literal. BMBH is cut from its second character for the
     * literal's length and compared, then the next character must not be a digit: with '01', BMBH
     * A01B matches because B is not a digit, while A012 is excluded. Only TCSD rows with BZ '1'
     * count, a null BZ being read as '0'.
     */
    public static final String LOAD_SET_MEAL_SQL = "select A.XMBH,A.XMMC,a.lbmc,C.QNUrl,A.BY4,A.TM from TCMC A,TCSD B,JYXMSZ C where A.XMBH = B.XMBH and B.XMBH1 = C.XMBH and ISNULL(B.BZ,'0') = '1' and SUBSTRING(BMBH,2,LEN(%s))=%s AND CHARINDEX(SUBSTRING(BMBH,LEN(%s)+2,1),'0123456789')=0 ORDER BY A.XL";//加载门店套餐
    public static final String LOAD_LIMIT_SALE_SQL = "select * from XSSD order by XH;";
    /**
     * Two result sets keyed by the same XMBH: the TCMC row, then TCSD child rows with the picture
     * of each child product.
     */
    public static final String LOAD_SET_MEAL_DETAIL_SQL = "select * from TCMC where XMBH = %s;select a.*,b.QNUrl from TCSD a left join JYXMSZ b on a.XMBH1 = b.XMBH where a.XMBH = %s;";//查询套餐信息
    /**
     * Both arguments sit in quotes here, while GET_TABLE_KEY_SQL leaves its two bare, so its
     * callers supply the quotes.
     */
    public static final String QUERY_DEPARTMENT_LIST_SQL = "exec prc_App_qryBM_001 '%s','%s'";
    public static final String LOAD_PRODUCT_DETAIL_SQL = "Select A.*,B.NR as proGroup from JYXMSZ A Left Join DPZSZ B on A.BY1 = B.BM where XMBH = %s;Select * from JYXMMX where XMBH = %s;";//查询商品信息
    /**
     * The self-join is inner, so a category whose FLBBM matches no LBBM returns no row at all.
     */
    public static final String LOAD_PRO_CATE_DETAIL_SQL = "select a.*,b.LBMC as flbmc from DMJYXMSSLB a,DMJYXMSSLB b where a.LBBM = %s and a.FLBBM = b.LBBM;";//查询商品类别信息
    /**
     * Three result sets keyed by the same BM; store rows left-join JGSZ, so a store missing there
     * comes back with a null BMMC.
     */
    public static final String LOAD_PAY_WAY_DETAIL_SQL = "select * from DMFKFS where BM =%s;select a.*,b.QNUrl from DMFKFSSSDP a Left Join JYXMSZ b on a.xmbh = b.XMBH where a.BM = %s;select a.*,b.BMMC from DMFKFSSSBM a left join JGSZ b on a.BMBH = b.BMBH where a.bm=%s";//查询付款方式信息
    public static final String LOAD_PRICE_DATE_DETAIL_SQL = "select * from CXDJBXX WHERE CXDH = %s;select * from CXDSSBM WHERE CXDH = %s;select a.*,b.QNUrl,c.LBMC as rlbmc from CXDMXXX a Left Join JYXMSZ b on a.xmbh = b.XMBH left join DMJYXMSSLB c on b.LBBM = c.LBBM where a.cxdh = %s;";//查询价格调整信息
    public static final String LOAD_TASTE_DETAIL_SQL = "select * from DMPZSD where PZBM =%s;select a.*,b.QNUrl,c.LBMC from DMKWDYDP a Left Join JYXMSZ b on a.xmbh = b.XMBH left join DMJYXMSSLB c on b.LBBM = c.LBBM where a.pzbm = %s;select a.*,b.BMMC from KWSSBM a left join JGSZ b on a.BMBH = b.BMBH where a.pzbm=%s";
    public static final String LOAD_PRO_STORE_DETAIL_SQL = "select * from jyxmmx where xmbh =%s and bmbh = %s;";
    public static final String GET_TABLE_KEY_SQL = "exec prc_AADBPRK_001 %s,%s;";
    /**
     * Seven result sets in fixed order: GKLX, TPYY, FJZYYSZ, JZBZSZ, ZPYY, ZDDZYY, DWSZ; readers
     * that index them by position depend on this order.
     */
    public static final String LOAD_CASHIER_SQL = "select * from GKLX;Select * from TPYY;Select * from FJZYYSZ;Select * from JZBZSZ;Select * from ZPYY;Select * from ZDDZYY;select * from DWSZ;";
    public static final String LOAD_CASHIER_TPYY_LIST_ONLY_SQL = "select * from TPYY where tpyy =%s;";
    public static final String LOAD_CASHIER_GKLX_LIST_ONLY_SQL = "select * from GKLX where gklx =%s;";
    public static final String LOAD_CASHIER_FJZYY_LIST_ONLY_SQL = "select * from FJZYYSZ where fjzyy =%s;";
    public static final String LOAD_SBSZ_DETAIL_SQL="select * from SBSZ where XH=%s;";
    public static final String LOAD_PROMOTION_LIST_SQL="select * from MZSZJBXX where JBBY1 = %s;";
    public static final String LOAD_PRICE_DATE_PRO_DETAIL_SQL="declare @fbmbh varchar(10) declare @bmbh varchar(10) set @fbmbh = '' select * into #jyxmmx from jyxmmx where bmbh=%s select @fbmbh=isnull(fbmbh,'') from jgsz where bmbh=%s while @fbmbh <> '' begin insert into #JYXMMX select * from jyxmmx where bmbh = @fbmbh and xmbh not in(select xmbh from #jyxmmx) set @bmbh = @fbmbh set @fbmbh = '' select @fbmbh=fbmbh from jgsz where bmbh=@bmbh and bmbh <> fbmbh end SELECT B.XMBH,B.XMMC,b.TM,B.QNUrl,B.DW,B.LBBM,B.LBMC,C.NR progroup, A.XSJG,A.HYJ,A.HYJ2,A.HYJ3,A.HYJ4,A.HYJ5,A.HYJ6,A.HYJ7,A.HYJ8,A.HYJ9 FROM #JYXMMX A Left Join JYXMSZ B on A.XMBH = B.XMBH Left Join DPZSZ C on B.BY1 = C.BM WHERE IsNull(SFQX,'1') = '0' DROP TABLE #JYXMMX;";//查询价格调整商品门店值(只查出售商品)
    /**
     * Order follows PXH, the column UPDATE_SB_SETTING_SORT_SQL writes.
     */
    public static final String LOAD_SB_SETTING_SQL="select * from SBSZ order by PXH;";
}
