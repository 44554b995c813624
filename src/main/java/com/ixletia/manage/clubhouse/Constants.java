/*
 * Holds the app's shared constants: string keys, numeric type codes, display labels, table names
 * and a few fixed defaults, grouped by feature under the divider comments. Nothing here has
 * behaviour. The int and String fields are compile-time constants, so Java copies their values
 * into each class that reads them, and a changed value only takes effect once those classes are
 * recompiled. The Boolean fields are boxed objects rather than compile-time constants, so they are
 * read at run time. Int codes restart at 1 in each group, so a value means something only together
 * with the key or group it belongs to.
 */
package com.ixletia.manage.clubhouse;

public class Constants {

    /**
     * Being a constant false, any test on this flag always takes the false branch, and flipping it
     * needs every reading class recompiled.
     */
    public static final boolean IS_MOBILE_LOGIN_TYPE = false;//是否是手机登录，true手机登录


    public static final String APP_UPDATE_URL = "http://app.vendor.example:2233/androidauth/app/ClubHouseManage.txt";
    public static final int MAX_JHJSR_LENGTH = 200;


    /**
     * Private so the class cannot be instantiated from outside; every member is static.
     */
    private Constants() {
    }

    //----------------------------------SP key开始--------------------------------------------------

    public static final String PSZX = "pszx";
    //----------------------------------SP key结束--------------------------------------------------


    //----------------------------------公共常量开始----------------------------------------------------
    public static final String ADMIN = "0000";
    /**
     * Autoboxing stores Boolean.TRUE or Boolean.FALSE here, so SAVE_AND_EXIT and MIN_PRICE_TIP
     * hold the same object, and so do the two negative fields.
     */
    public static final Boolean SAVE_AND_EXIT = true;
    public static final Boolean NOT_SAVE_AND_EXIT = false;
    public static final Boolean MIN_PRICE_TIP = true;//最低价格提醒值
    public static final Boolean NOT_MIN_PRICE_TIP = false;//不需要最低价格提醒值
    /**
     * ZERO and ONE are Strings, not numbers, so they match text values such as "0" or "1" through
     * equals.
     */
    public static final String ID = "id";
    public static final String ZERO = "0";
    public static final String ONE = "1";
    /**
     * The value ends with a slash, so a relative image path can be appended directly, as in prefix
     * + "a.jpg".
     */
    public static final String IMG_PRE = "http://img.vendor.example/";
    public static final String PRO_SELECT_MODE = "pro_select_mode";//单选 多选模式
    public static final String SELECT_DEPART = "select_depart";//当前选择的部门
    public static final String CUSTOMER_TASTE_ID = "customer_taste_id";//当前选择的自定义口味

    /**
     * DIGITS_FOUR matches the four decimal places of ZERO_PRICE_WITH_FOUR_DOT below, and
     * XL_MULTIPLE (10000) is ten to that power.
     */
    public static final int DIGITS_FOUR = 4;
    public static final int DIGITS_TWO = 2;
    public static final String ZERO_PRICE_WITH_FOUR_DOT = "0.0000";
    public static final String COMPANY_SNO = "company_sno";
    /**
     * Negative, so as an offset it points seven units back; the same -7 appears again as
     * FILTER_START_DATE.
     */
    public static final int LOG_DELETE_DATE_DIFF = -7;//日志
    /**
     * Formed as the package name followed by ".fileprovider".
     */
    public static final String PROVIDER = "com.ixletia.manage.clubhouse.fileprovider";
    //----------------------------------公共常量结束----------------------------------------------------

    //----------------------------------tab类型开始--------------------------------------------------
    //自定义口味配置的类型
    public static final int TASTE_DETAIL_TAB_TYPE_BASE = 1;//口味配置里面的基本信息
    /**
     * Tab codes restart at 1 in every group, so the same int names different tabs in the taste,
     * gift, product and other groups below.
     */
    public static final int TASTE_DETAIL_TAB_TYPE_DYDP = 2;//口味配置里面的单一店铺
    public static final int TASTE_DETAIL_TAB_TYPE_DYMD = 3;//口味配置里面的单一门店

    public static final int BUY_GIFTS_DETAIL_TAB_TYPE_BASE = 1;//赠品策略里面的基本信息
    public static final int BUY_GIFTS_DETAIL_TAB_TYPE_HDDP = 2;//赠品策略里面的活动店铺
    public static final int BUY_GIFTS_DETAIL_TAB_TYPE_ZSDP = 3;//赠品策略里面的赠送店铺
    public static final int BUY_GIFTS_DETAIL_TAB_TYPE_XZMD = 4;//赠品策略里面的行政门店

    /**
     * Product edit tabs run 1 to 4 and set-meal tabs 1 to 2, so value 1 is the base-info tab in
     * both groups.
     */
    public static final int PRODUCT_EDIT_TAB_TYPE_BASE = 1;//商品设置界面编辑界面顶部tab基本信息选项类型
    public static final int PRODUCT_EDIT_TAB_TYPE_LIMIT_TIME_SALE = 2;//商品设置编辑界面顶部tab限时售卖选项类型
    public static final int PRODUCT_EDIT_TAB_TYPE_PARAM = 3;//商品设置编辑界面顶部tab参数选项类型
    public static final int PRODUCT_EDIT_TAB_TYPE_STORE = 4;//商品设置编辑界面顶部tab门店选项类型
    public static final int SET_MEAL_EDIT_TAB_TYPE_BASE_INFO = 1;//套餐设置设置界面编辑界面顶部tab类型为基本信息
    public static final int SET_MEAL_EDIT_TAB_TYPE_CHILD_ITEM = 2;//套餐设置设置界面编辑界面顶部tab类型为子项

    public static final int PRO_STORE_EDIT_TAB_TYPE_KITCHEN = 1;//商品库存设置界面的制作间
    public static final int PRO_STORE_EDIT_TAB_TYPE_PRICE_SISTEM = 2;//商品库存设置界面的价格体系
    public static final int PRO_STORE_EDIT_TAB_TYPE_WECHAT_ORDERING = 3;//商品库存设置界面的微信点餐

    public static final int PAY_WAY_DETAIL_TAB_TYPE_BASE = 1;//付款方式配置的基本信息TAB
    public static final int PAY_WAY_DETAIL_TAB_TYPE_FUNC_STORE = 2;//付款方式配置的功能分店TAB
    //----------------------------------tab类型结束--------------------------------------------------

    //----------------------------------商品库存开始--------------------------------------------------
    public static final String PRO_STORE_XM_ID = "pro_store_xm_id";//传递某个商品库存的ID
    /**
     * These PRO_STORE strings are keys, not data; each value is the lowercase form of its field
     * name, a pattern many keys in this class follow.
     */
    public static final String PRO_STORE_BM_INFO = "pro_store_bm_info";
    public static final String PRO_STORE_INFO = "pro_store_info";
    /**
     * Per its comment, true under this key means adding a stock record and false means editing
     * one.
     */
    public static final String PRO_STORE_IS_ADD_MODEL = "pro_store_is_add_model";//true:商品库存添加 false:商品库存编辑
    public static final String PRO_STORE_BM_ID = "pro_store_bm_id";
    public static final String RICH = "RICH";
    /**
     * Holds the same string as RICH, so the two fields are interchangeable wherever they are
     * compared by value.
     */
    public static final String GOODS_ALL_CATE_NAME = "RICH";

    //----------------------------------商品库存结束--------------------------------------------------

    //----------------------------------套餐设置开始---------------------------------------------------------
    public static final String SET_MEAL_XMBH_PRE = "ZT";//套餐自动项目编号默认ZT
    public static final String SET_MEAL_ID = "set_meal_id";//套餐ID
    public static final String SET_MEAL_CATE_NAME = "set_meal_cate_name";//套餐类型
    public static final String SET_MEAL_DEPART = "set_meal_depart";
    public static final String SET_MEAL_CHILD_ITEM_ID = "set_meal_child_item_id";
    public static final String SET_MEAL_CHILD_ITEM_INFO = "set_meal_child_item_info";
    public static final String SET_MEAL_CHILD_ITEM_IS_ADD_MODEL = "set_meal_child_item_is_add_model";
    /**
     * Same "Z" as SYFW_XH_PRE and the letter constant Z, so numbers generated with any of these
     * prefixes start alike.
     */
    public static final String SET_MEAL_CHILD_ITEM_XH_PRE = "Z";//套餐子项自动序号默认Z


    //----------------------------------套餐设置结束---------------------------------------------------------

    //----------------------------------系统服务开始--------------------------------------------------------
    public static final String SYFW_XH_PRE = "Z";//系统服务自动编号默认Z
    //----------------------------------系统服务结束--------------------------------------------------------

    //----------------------------------付款方式开始-----------------------------------------------------
    public static final String PAY_WAY_ID = "pay_way_id";//付款方式ID
    /**
     * These codes restart at 1 and are separate from the PAY_WAY_DETAIL tab codes, which also use
     * 1 and 2.
     */
    public static final int PAY_WAY_SYFW_TAB_TYPE_APPLY_CATE = 1;//付款方式点击使用的商品类别
    public static final int PAY_WAY_SYFW_TAB_TYPE_INCLUDE_DISHES = 2;//付款方式点击选择的相关商品
    /**
     * The value is user-facing Chinese text rather than a key.
     */
    public static final String DEFAULT_PAY_WAY_BZ = "系统默认，不可更改";
    //----------------------------------付款方式结束-----------------------------------------------------

    //----------------------------------商品类别开始-----------------------------------------------------
    public static final String PRO_CATE_MODE = "pro_cate_mode";//商品类别模式
    public static final String PRO_CATE_ID = "pro_cate_id";//点击哪个类别过来的
    public static final String PRO_CATE_NAME = "pro_cate_name";//商品类别名字
    public static final String PRO_CATE_PAGE_TYPE = "pro_cate_page_type";
    /**
     * CATE_FOR codes run 1 to 4, one per caller named in its comment.
     */
    public static final int CATE_FOR_SYFW = 1;//商品类别选择是给系统服务用的
    public static final int CATE_FOR_PRODUCT_EDIT = 2;//商品类别选择是给(商品设置)基本信息部分用的
    public static final int CATE_FOR_PRO_CATE_EDIT_SELECT_PARENT = 3;//商品类别选择的是否给商品类别的上级类别用的
    public static final int CATE_FOR_DISCOUNT_ADD = 4;//商品类别选择给类别打折用的
    /**
     * Callback codes form one gap-free sequence from 1 to 9: code 1 sits above
     * PRO_SELECT_CALLBACK_TYPE and codes 2 to 9 follow it.
     */
    public static final int PRO_CALLBACK_FOR_SET_MEAL_ADD_CHILD = 1;//给套餐设置添加子项用的返回
    public static final String PRO_SELECT_CALLBACK_TYPE = "pro_select_callback_type";

    public static final int PRO_CALLBACK_FOR_PAY_WAY_SYFW = 2;//给付款方式设置系统服务用的返回
    public static final int PRO_CALLBACK_FOR_TASTE_DYCP = 3;//给口味点击单一菜品用的返回
    public static final int PRO_CALLBACK_FOR_TASTE_DYDP = 4;//给口味点击单一店铺用的返回
    public static final int PRO_CALLBACK_FOR_BUY_GIFTS_HDDP = 5;//给赠品策略里面的活动店铺用的返回
    public static final int PRO_CALLBACK_FOR_BUY_GIFTS_ZSDP = 6;//给赠品策略里面的赠送店铺用的返回
    public static final int PRO_CALLBACK_FOR_ADD_PRICE_PRODUCT = 7;//给加价菜加价商品商品用的返回
    public static final int PRO_CALLBACK_FOR_ADD_PRICE_CXDP = 8;//给加价菜促销店铺用的返回
    public static final int PRO_CALLBACK_FOR_PRICE_DATE = 9;//给调价提醒商品选择用的返回
    //----------------------------------商品类别结束-----------------------------------------------------

    //----------------------------------商品采集, 开始----------------------------------------------------
    public static final String A = "A";
    /**
     * Each of the 26 letter constants A to Z holds its own name as a one-character string, so A
     * equals "A" and Z equals "Z".
     */
    public static final String B = "B";
    public static final String C = "C";
    public static final String D = "D";
    public static final String E = "E";
    public static final String F = "F";
    public static final String G = "G";
    public static final String H = "H";
    public static final String I = "I";
    public static final String J = "J";
    public static final String K = "K";
    public static final String L = "L";
    public static final String M = "M";
    public static final String N = "N";
    public static final String O = "O";
    public static final String P = "P";
    public static final String Q = "Q";
    public static final String R = "R";
    public static final String S = "S";
    public static final String T = "T";
    public static final String U = "U";
    public static final String V = "V";
    public static final String W = "W";
    public static final String X = "X";
    public static final String Y = "Y";
    public static final String Z = "Z";
    //----------------------------------商品采集, 结束----------------------------------------------------

    //----------------------------------口味配置, 开始----------------------------------------------------
    public static final String TASTE_DYCP_VALUE_MODEL = "@%s#%s";//单一菜品的规则(编号@价格)
    //----------------------------------口味配置, 结束----------------------------------------------------
    //----------------------------------商品类别, 开始-------------------------------------------------
    public static final String SSWRDJ = "四舍五入到角";//商品类别右击的右键菜单
    /**
     * These labels are stored as their Chinese display text, so any match against them depends on
     * the exact characters.
     */
    public static final String SSWRDY = "四舍五入到元";//商品类别右击的右键菜单
    public static final String SQSW = "三七收五";//商品类别右击的右键菜单
    public static final String YSJWLJJY = "一四进五，六九进一";//商品类别右击的右键菜单
    //----------------------------------商品类别, 结束-------------------------------------------------

    //----------------------------------类别折扣开始-----------------------------------------------------
    public static final int CATE_DISCOUNT_DETAIL_TAB_TYPE_LBLB = 1;//类别折扣tab为类别类别
    public static final int CATE_DISCOUNT_DETAIL_TAB_TYPE_MDSZ = 2;//类别折扣tab为门店设置
    //----------------------------------类别折扣结束-----------------------------------------------------


    //----------------------------------打印方案开始-----------------------------------------------------
    public static final String DEPART_MODE = "depart_mode";
    public static final String DEPART_PAGE_TYPE = "depart_page_type";
    /**
     * DEPART_FOR codes run 1 to 8 with no gaps, one per screen named in its comment, so a new
     * screen would take 9.
     */
    public static final int DEPART_FOR_PRO_STORE = 1;//制作间选择进入的部门是商品库存的制作间
    public static final int DEPART_FOR_SET_MEAL = 2;//制作间选择进入的部门是套餐设置的制作间
    public static final int DEPART_FOR_PAY_WAY = 3;//制作间选择进入的部门是付款方式的制作间
    public static final int DEPART_FOR_TASTE = 4;//制作间选择进入的部门是口味配置的制作间
    public static final int DEPART_FOR_BUY_GIFTS = 5;//制作间选择进入的部门是赠品策略的制作间
    public static final int DEPART_FOR_ADD_PRICE = 6;//制作间选择进入的部门是加价菜的制作间
    public static final int DEPART_FOR_CATE_DISCOUNT = 7;//制作间选择进入的部门是类别折扣的制作间
    public static final int DEPART_FOR_PRICE_DATE = 8;//制作间选择进入的部门是调价提醒的制作间

    //----------------------------------打印方案结束-----------------------------------------------------

    //----------------------------------基本信息开始-----------------------------------------------------
    public static final int PRICE_DATE_DETAIL_TAB_TYPE_MD = 1;//调价提醒的门店配置
    public static final int PRICE_DATE_DETAIL_TAB_TYPE_CP = 2;//调价提醒的菜品配置
    /**
     * The default company number and the port "8899" are both kept as text, not numbers.
     */
    public static final String DEFAULT_COMPANY_SNO_VALUE = "server";//默认配置
    public static final String DEFAULT_PORT_VALUE = "8899";//默认配置
    /**
     * Same strings as SpConstants.SERVER_ADDRESS and SERVER_PORT, and COMPANY_SNO above equals
     * SpConstants.COMPANY_SNO, so either class yields identical keys.
     */
    public static final String SERVER_ADDRESS = "server_address";//服务器地址
    public static final String SERVER_PORT = "server_port";//服务器端口
    //----------------------------------基本信息结束-----------------------------------------------------

    //----------------------------------其他开始-------------------------------------------------------
    public static final String CRASH_APPID = "YOUR_CRASH_APP_ID";//崩溃收集的AppId
    public static final String TAB_INDEX_ID = "tab_index_id";
    /**
     * Value "1" is the same string as ONE.
     */
    public static final String DWZHLZC = "1";//单位账号来自注册
    public static final String PRODUCT_INFO = "product_info";
    public static final String PRODUCT_ID = "product_id";
    /**
     * Paging starts at index 0 with 20 items per page.
     */
    public static final int PAGE_SIZE = 20;
    public static final int PAGE_INDEX = 0;
    /**
     * FILTER_START_DATE is the negation of FILTER_END_DATE, so offsets of -7 and +7 around a base
     * date cover a fourteen-unit span.
     */
    public static final int FILTER_END_DATE = 7;
    public static final int FILTER_START_DATE = -7;
    /**
     * FROM_ codes 1 and 2 are distinct only from each other; the same ints occur in other groups.
     */
    public static final int FROM_YCLSCRQ = 1;
    public static final int FROM_PCDMXSCRQ = 2;
    public static final String CASHIER_SETTING_CATE_NAME = "cashier_setting_cate_name";
    public static final String CASHIER_SETTING_NO = "cashier_setting_no";
    public static final String CASHIER_SETTING_CONTENT = "cashier_setting_content";
    public static final String DATA = "data";
    /**
     * Numbered left to right, so LEFT 1 < MIDDLE 2 < RIGHT 3, although they are declared in
     * reverse.
     */
    public static final int RIGHT = 3;//右边
    public static final int MIDDLE = 2;//中间
    public static final int LEFT = 1;//左边
    public static final String QB = "qb";//全部
    public static final int DIALOG_CENTER = 1;
    public static final int DIALOG_BOTTOM = 2;
    public static final int DELIVERY_SDRQ_DAY = 1;
    /**
     * 10000 is ten to the fourth, matching DIGITS_FOUR; for example, 1.2345 times this gives
     * 12345.
     */
    public static final int XL_MULTIPLE = 10000;///序列化乘数
    public static final int PRICE_DATE_PRO_DETAIL_TAB_TYPE_SJD = 1;///调价提醒商品明细tab
    public static final int PRICE_DATE_PRO_DETAIL_TAB_TYPE_XSJG = 2;///调价提醒商品明细tab
    /**
     * Cashier category labels are Chinese display text; of these, only GKLX also has a table-name
     * counterpart, TABLE_NAME_CASHIER_GKLX.
     */
    public static final String CASHIER_CATE_GKLX = "来客类型";
    public static final String CASHIER_CATE_ZDDZYY = "整单打折原因";
    public static final String CASHIER_CATE_JZBZ = "结账备注";
    public static final String CASHIER_CATE_DWSZ = "单位设置";
    public static final String CASHIER_CATE_TPYY = "退品原因";
    public static final String CASHIER_CATE_FJZYY = "反结账原因";
    public static final String CASHIER_CATE_ZPYY = "赠送原因";
    public static final String TABLE_NAME_CASHIER_GKLX = "gklx";

    /**
     * Table-name values are short lowercase identifiers that differ from the field names, so
     * search by value when tracing where a table is used.
     */
    public static final String TABLE_NAME_PRODUCT = "jyxmsz";
    public static final String TABLE_NAME_SET_MEAL = "tcmc";
    public static final String TABLE_NAME_SBSZ = "sbsz";
    public static final String TABLE_NAME_SET_MEAL_CHILD_ITEM = "tcsd";
    public static final String TABLE_NAME_PRO_CATE = "dmjyxmsslb";
    public static final String TABLE_NAME_PRO_STORE = "jyxmmx";
    public static final String TABLE_NAME_PAY_WAY = "dmfkfs";
    public static final String TABLE_NAME_PAY_WAY_SYFW = "dmfkfsssdp";
    public static final String TABLE_NAME_TASTE = "dmpzsd";
    public static final String TABLE_NAME_TASTE_DYDP = "dmkwdydp";
    public static final String TABLE_NAME_PROMOTION_BUY_GIFTS = "mzszjbxx";
    public static final String TABLE_NAME_PROMOTION_BUY_GIFTS_HDDP = "mzszdpxx";
    public static final String TABLE_NAME_PROMOTION_BUY_GIFTS_ZSDP = "mzszmxxx";
    public static final String TABLE_NAME_CATE_DISCOUNT_BASE = "lbzkszjbxx";
    public static final String TABLE_NAME_CATE_DISCOUNT_LBMX = "lbzkszmxxx";
    public static final String TABLE_NAME_PRICE_DATE = "cxdjbxx";
    public static final String TABLE_NAME_PRICE_DATE_PROMX = "cxdmxxx";
    public static final String PROMOTION_BUY_GIFTS_ID = "promotion_buy_gifts_id";
    /**
     * The package name with dots turned into underscores plus ".db"; per its comment, VERSION
     * below is the database upgrade number.
     */
    public static final String DB_NAME = "com_ixletia_manage_clubhouse.db";
    public static final int VERSION = 2;///数据库升级版本号
    /**
     * The schedule, order-channel, promotion-basis and colour labels below are Chinese display
     * strings, not codes.
     */
    public final static String EVERY_DAY = "每天";
    public static final String EVERY_WEEK = "每周";
    public static final String EVERY_MOUTH = "每月";
    public static final String POS_AND_ONLINE_ORDER = "POS和线上点餐";
    public static final String ONLY_POS_ORDER = "仅POS点餐";
    public static final String ONLY_ONLINE_ORDER = "仅线上点餐";
    public static final String BY_PRODUCT = "按单品";
    public static final String BY_PRICE = "按金额";
    public static final String LIGHT_BLUE = "浅蓝色";
    public static final String LIGHT_GREEN = "浅绿色";
    public static final String ROSE = "玫瑰色";
    public static final String BROWN = "褐色";
    /**
     * Lowercase string equal to the XZMD suffix of BUY_GIFTS_DETAIL_TAB_TYPE_XZMD.
     */
    public static final String XZMD = "xzmd";


}
