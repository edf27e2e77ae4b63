/*
 * Holds the app-wide string keys, integer request and status codes, broadcast action names,
 * permission names and payment-type codes that other classes read as shared literals. Most members
 * are static final String or int constants initialised from literals, so Java copies their values
 * into each class that uses them, and a changed value only takes effect where callers are
 * recompiled. FilePath is the exception among the finals: it is built from
 * Environment.getExternalStorageDirectory() when the class initialises, giving for example
 * "/storage/emulated/0/estate/" for a root of "/storage/emulated/0". APP_ID_TEMP, MCH_ID_TEMP,
 * CARD and RECORD_ID are non-final and act as process-wide mutable state.
 */
package com.lorlatec.entity;

import android.os.Environment;

import java.io.File;

/**
 * Has no instance members; every value is read through the class name, and reading a non-final
 * field or FilePath is what triggers the static initialisation that computes FilePath.
 */
public class StaticData {


    /**
     * ID ("id") and ID_STR ("id_str") are separate keys, so a value stored under one is not found
     * under the other.
     */
    public static final String ID = "id";
    public static final String INFO = "info";
    /**
     * BitmapSize is a plain int literal and is inlined into callers at compile time like the other
     * int constants here.
     */
    public static final int BitmapSize = 50;

    /**
     * CODE, DATA and the keys that follow are lowercase literals; lookups on Bundles, Intents or
     * JSON objects are case-sensitive, so the exact spelling here must match whatever produced the
     * data.
     */
    public static final String CODE = "code";
    public static final String DATA = "data";
    public static final String WELFARE = "welfare";
    public static final String MONEY = "money";
    public static final String TIP = "tip";
    public static final String MERCHANT_ID = "merchant_id";

    public static final String BEIZHU = "beizhu";

    // 成功请求返回的code
    public static final String REQUEST_SUCCEED_CODE = "200";
    // 请求失效返回的code
    public static final String REQUEST_FAILURE_CODE_401 = "401";
    /**
     * The failure codes, like REQUEST_SUCCEED_CODE, are Strings, so a code parsed at runtime must
     * be compared with equals(); == would compare object identity and can fail for equal text.
     */
    public static final String REQUEST_FAILURE_CODE_402 = "402";
    public static final String REQUEST_FAILURE_CODE_403 = "403";
    // 登录状态
    public static final String IS_LOGIN = "is_login";
    /**
     * IS_LOGIN and ID_STR are distinct keys; a login flag stored under IS_LOGIN does not carry the
     * ID_STR value with it.
     */
    public static final String ID_STR = "id_str";
    // APP版本
    public static final String VERSION = "version";
    // APP根目录名称
    public static final String APP_ROOT_FOLDER = "estate";
    /**
     * 网络请求成功code
     */
    public static final int RESULT_SUCCESS = 0;


    /**
     * 网络请求数据异常code
     */
    public static final int GET_DATA_EXCEPTION = -2;


    /**
     * 网络请求忙code
     */
    public static final int NETWORK_IS_BUSY = -3;


    /**
     * 系统网络未打开code
     */
    public static final int NETWORK_IS_DISABLED = -1;


    /**
     * These keys are lowercase words; GOODS ("goods") and ORDER ("order") are distinct from the
     * plural-free keys such as NUMS ("nums") and TOTAL_FEE ("total_fee") that sit beside them.
     */
    public static final String KNOWLEDGE = "knowledge";
    public static final String ORDER = "order";
    public static final String GOODS = "goods"; //店铺商品
    public static final String NUMS = "nums";
    public static final String TOTAL_FEE = "total_fee";


    public static final String AREA = "area";
    public static final String CHITNUMBER = "chitnumber";
    public static final String CHITMONEY = "chitmoney";
    public static final String CHITNAME = "chitname";
    public static final String CHITID = "chitid";
    public static final String CONDITION = "condition";


    /**
     * STR through STR5 are numbered generic keys; they carry no meaning of their own, so the
     * writing and reading code must agree on which index holds which value.
     */
    public static final String STR = "str";
    public static final String STR1 = "str1";
    public static final String STR2 = "str2";
    public static final String STR3 = "str3";
    public static final String STR4 = "str4";
    public static final String STR5 = "str5";


    public static final String MESSAGE = "message";
    public static final String SUCCESS = "success";
    public static final String CHANNELID = "channelId";
    public static final String STATUS = "status";
    /**
     * 活动id
     */
    public static final String ACT_ID = "act_id";
    /**
     * UID ("uid") differs from USER_ID and USERID ("userid"), so the three do not read the same
     * entry.
     */
    public static final String UID = "uid";

    public static final String CONTENT = "content";
    public static final String IS_SHANG_MEN = "is_shangmen";
    /**
     * The PAYER_ values are Chinese display strings rather than key names; matching on them
     * compares the exact characters, so PAYER_NEAR_MERCHANT ("周边商家") does not equal NEAR_BUSINESS
     * ("附近商家") further down.
     */
    public static final String PAYER_BILLPAYMENT = "物业缴费";
    public static final String PAYER_MY_CAR_BUY = "智能停车";
    public static final String PAYER_NEAR_MERCHANT = "周边商家";
    public static final String PAYER_RECHARGE = "网上充值";
    /**
     * 干洗
     */
    public static final String PAYER_GANXI = "干洗";
    /**
     * 家电清洗
     */
    public static final String PAYER_HOMEAPPLIANCECLEANING = "家电清洗";
    /**
     * 家政保洁
     */
    public static final String PAYER_HOUSEKEEPING = "家政保洁";
    /**
     * 家政保洁订单
     */
    public static final String PAYER_HOUSEKEEPING_ORDER = "家政保洁订单";
    /**
     * 团购
     */
    public static final String PAYER_GROUP_BUY = "团购";
    /**
     * 新乐购
     */
    public static final String PAYER_SHOPPING = "新乐购";
    /**
     * 乐购自提
     */
    public static final String PAYER_SELFGET = "乐购自提";

    /**
     * TYPE ("type") and TYPES ("types") differ only by the final s and name different entries.
     */
    public static final String TYPE = "type";
    public static final String TYPES = "types";
    // 请求页数
    public static final String PAGE = "page";
    /**
     * The estate flags are the Strings "2" and "1", not ints, so they must be compared with
     * equals() against the text received.
     */
    public static final String NO_TEAM_ESTATE_FLAG = "2";
    public static final String TEAM_ESTATE_FLAG = "1";
    /**
     * API_KEY holds the same text as APPSECRET, yet the two are separate constants; changing one
     * leaves the other as it was.
     */
    public static final String API_KEY = "YOUR_WECHAT_API_KEY";
    public static final String NAME = "name";
    public static final String PHONE = "phone";
    /**
     * LAT and LNG have the same values as LATITUDE and LONGITUDE ("lat" and "lng"), so either pair
     * reads and writes the same entries.
     */
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String PRO = "pro";
    public static final String SUCCESS_REVIEW = "successReview";
    public static final int CODE_UNION = 0;

    public static final String IS_REFRESH = "isRefresh";
    // 智能停车
    public static final String RULEID = "ruleid";
    public static final int INTELLIGENCE_PARKING = 0;
    // 返回键到首页
    public static final String ISBACKHOMEPAGE = "isBackHomePage";
    /**
     * BACKHOMEPAGE (1) is an int, so a value stored under ISBACKHOMEPAGE must be written and read
     * as an int for the comparison to match.
     */
    public static final int BACKHOMEPAGE = 1;
    /**
     * WIDOUT_TRADE_NO, WIDTOTAL_FEE and WIDSUBJECT keep the mixed-case "WID" prefix in their
     * values, and that exact case is what a lookup must use.
     */
    public static final String WIDOUT_TRADE_NO = "WIDout_trade_no";
    public static final String PAYPRICE = "payprice";
    public static final String AUTHOR_NAME = "author_name";
    public static final String AUTHOR_PHONE = "author_phone";
    public static final String ESTATE_SYID = "estate_syid";
    public static final String HOUSE_SYID = "house_syid";
    public static final String TITLE_CATEGORY_SYID = "title_category_syid";
    public static final String TITLE_CATEGORY = "title_category";
    public static final String GET_TYPE = "get_type";
    public static final String FRIEND_SNSID = "friend_snsid";
    public static final String SNSID = "snsid";
    public static final String SNIDS = "snids";
    // 黑名单好友
    public static final String BLACK_SNSID = "black_snsid";
    public static final String QID = "qid";

    // 需要本地化的图片
    public static final String IF_LOCAL_IMAGE = "if_local_image";

    public static final String BUSINESS_ENTRY = "business_entry";
    public static final String SEND_SNSID = "send_snsid";
    public static final String BUSINESS_TYPE = "business_type";
    public static final String BUSINESS_TYPE_ID = "business_type_id";
    public static final String QR_CODE = "qr_code";
    public static final String HAOEN_SCAN_TYPE = "haoen_scan_type";
    public static final String HAOEN_SCAN_TYPE_PARTS = "haoen_scan_type_parts";

    public static final String URL = "url";

    public static final String PHONE_TYPE = "phonetype";


    public static final String VOD_URL = "vodurl";
    // 小区ID
    public static final String XQ_ID = "xq_id";
    public static final String ORDERNO = "orderNo";
    public static final String GET_SNSID = "get_snsid";
    public static final String MERCHANT = "merchant";

    public static final String NCEID = "nceid";
    // 是否自营
    public static final String IS_SELF = "isSelf";
    public static final String ISNIMING = "isniming";
    /**
     * REViEW (0) and REPLY (1) are the two int values paired by name with the REVIEW_OR_REPLY key.
     */
    public static final int REViEW = 0;
    public static final int REPLY = 1;
    public static final String REVIEW_OR_REPLY = "reviewOrReply";
    /**
     * REQUEST_CODE is 0, the same number as FUN_TIME_REQUEST_CODE, REQUEST_CODE_ADD_REMARK_NAME,
     * REQUEST_CODE_CLEAR_NEW_FANS and REQUEST_CODE_REVIEW, so these can only be told apart when
     * one caller does not use two of them for different purposes.
     */
    public static final int REQUEST_CODE = 0;
    public static final String READID = "readid";
    public static final String FROM_GUIDE = "fromGuide";
    public static final String TAG_APPLY = "tagApply";
    public static final String TAG_INTEREST = "tagInterest";
    public static final String UNWRAP = "unwrap";
    public static final String REVIEW_COUNT = "reviewCount";
    public static final String AUTHOR_SYID = "author_syid";
    //物业电话
    public static final String BUILDINGPHONE = "com.estate.building.phone";
    public static final String COMMENT = "comment";
    // 商品的价格
    public static final String PRICE = "prince";
    public static final String NUMBER = "number";
    public static final String LEFTTIME = "lefttimes";
    public static final String DEVICETYPE = "deviceType";
    //发布房源刷新
    public static final String HOUSE_REFRESH_DATA = "com.estate.refresh.house.data";
    /**
     * 所有的刷新数据
     */
    public static final String ALL = "ALL";
    /**
     * HOUSEFILTER, EstateAddRefresh, TIEZILISTPUBLISH and HOUSEDESCRIPTION are each a separate
     * exact action string; registering for one does not deliver the others.
     */
    public static final String HOUSEFILTER = "com.estate.house.filter";
    public static final String EstateAddRefresh = "com.estate.estateAddRefresh";
    public static final String TIEZILISTPUBLISH = "com.estate.tiezilist.publish";
    public static final String HOUSEDESCRIPTION = "com.estate.house.description";
    public static final String NEW_LIFE_STEWARD = "生活管家新";
    /**
     * 权限
     */
    public static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    /**
     * The permission constants hold the same text as the android.Manifest.permission fields, so
     * they can be passed directly to runtime permission checks and requests.
     */
    public static final String PERMISSION_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * PERMISSION_CAMERA_PERMISSIONS has the same value as PERMISSION_CAMERA, so checking or
     * requesting either one covers the same permission.
     */
    public static final String PERMISSION_CAMERA_PERMISSIONS = "android.permission.CAMERA";

    /**
     * 外部存储中的APP根目录路径
     */
    public static final String FilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + APP_ROOT_FOLDER + File.separator;
    /**
     * 极光推送标记
     */
    public static final String FROM_JPUSH = "from_jpush";
    /**
     * SHOPID ("shopid") and SHOP_ID ("shop_id") are different keys because of the underscore.
     */
    public static final String SHOPID = "shopid";
    public static final String LENGTH = "length";
    /**
     * 查看评价
     */
    public static final String SEE_EVALUATE = "see_valuation";
    /**
     * 跳转页面
     */
    public static final String MODULE = "module";
    /**
     * 标题
     */
    public static final String TITLE = "title";
    public static final String EXPRESS_CONTACT = "contact";
    /**
     * The coin-count keys mix spellings: SHAKE_TIMES is "shaketimes" without an underscore while
     * the others use "_times".
     */
    public static final String WHILTE_TIMES = "white_times"; // 白币数量
    public static final String BLUE_TIMES = "blue_times"; // 蓝币数量
    public static final String SUPER_TIMES = "super_times";
    public static final String DIAMOND_TIMES = "diamond_times"; // 钻石数量
    public static final String GOLD_TIMES = "gold_times"; // 金币数量
    public static final String LEARNER_TIMES = "learner_times"; // 学徒币数量
    public static final String SHAKE_TIMES = "shaketimes";
    public static final String SCORE = "score";
    public static final String PJSON = "pjson";

    /**
     * 主界面
     */
    public static final String TAB_NEIGHBOR = "tab_neighbor"; //邻里
    /**
     * The tab keys mix snake case ("tab_legou") and camel case ("tabShopping"); each value must be
     * used exactly as written.
     */
    public static final String TAB_LEGOU = "tab_legou"; //乐购
    public static final String TAB_SHOPPING = "tabShopping"; //购物车
    public static final String TAB_MINE = "tabMine"; //我的
    public static final String TAB_HOME = "tab_home";
    public static final String STAGE = "stage";
    /**
     * 服务管家
     */
    public static final String UPDATE_NUMBER = "com.estate.service.update.number";
    /**
     * UPDATE_NUMBER_Ganxi extends the UPDATE_NUMBER action with ".ganxi"; because action matching
     * is exact, a receiver for one never receives the other.
     */
    public static final String UPDATE_NUMBER_Ganxi = "com.estate.service.update.number.ganxi";
    public static final String SELECT_TIME = "com.estate.select.time";
    public static final String SELECT_SERVICE_USER_INFO = "com.estate.service.select.userinfo";
    public static final String ZHONGDIANGONG_MAP = "com.estate.service.zhongdiangong.getaddress";
    public static final String GANXI_MAP = "com.estate.service.ganxi.getaddress";
    public static final String FANGKE_MAP = "com.estate.service.fangke.getaddress";
    public static final String SERVICE_SEARCH_USER = "com.estate.service.search.user"; //查询会员
    public static final String HOUSE_PUBLISH_MAP = "com.estate.house.publish";
    public static final String DELETE_DINGDAN_OK = "com.estate.service.delete.dingdan"; //订单删除成功

    /**
     * 物业缴费,家政保洁
     */
    public static final String BILL_DATE = "billdate";
    /**
     * FMID, MOID, SUPID, BID and F_ID are short lowercase keys; F_ID ("f_id") and FMID ("fmid") do
     * not overlap.
     */
    public static final String FMID = "fmid";
    public static final String MOID = "moid";
    public static final String SUPID = "supid";
    public static final String BID = "bid";
    public static final String F_ID = "f_id";
    public static final String ADD_ID = "addid";
    public static final String SERVICEADD = "serviceadd";
    public static final String REMARK = "remark";
    public static final String CONTACTS = "contacts";
    public static final String NICKNAME = "nickname";
    public static final String ADDRESS = "address";

    public static final String ENAME = "ename";
    public static final String OTHERDETAIL = "otherdetail";
    public static final String DETPID = "detpid";
    public static final String PAYPWD = "paypwd";
    /**
     * FUN_TIME_REQUEST_CODE is 0 and shares that number with several other request codes, so it
     * only distinguishes results within a caller that uses no other 0 code.
     */
    public static final int FUN_TIME_REQUEST_CODE = 0;
    /**
     * KETUO_ADD_CAR_CODE and START_ADD_ACTIVITY_CODE are both 546, so a result handler cannot tell
     * them apart by request code alone.
     */
    public static final int KETUO_ADD_CAR_CODE = 546;

    /**
     * 百度地图
     */
    public static final String BDKey = "YOUR_BAIDU_MAP_KEY";

    /**
     * 微信
     */
    public static final String APPSECRET = "YOUR_WECHAT_API_KEY"; //app秘钥
    /**
     * APP_ID and MCH_ID are final; code that must switch these values at runtime uses the _TEMP
     * copies instead.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; //公众号id
    public static final String MCH_ID = "YOUR_MCH_ID";        //商户号
    /**
     * APP_ID,MCH_ID 可修改的副本
     */
    public static String APP_ID_TEMP = "YOUR_WECHAT_APP_ID";
    /**
     * APP_ID_TEMP and MCH_ID_TEMP start with the same values as APP_ID and MCH_ID, and any
     * assignment changes them for the whole process without synchronisation until the process
     * restarts and the initial values return.
     */
    public static String MCH_ID_TEMP = "YOUR_MCH_ID";
    /**
     * 物业缴费列表
     */
    public static final String PAYABLE = "payable"; //待缴费
    /**
     * PAYABLE and FINISH_PAY are distinct list keys; PAY_RESULT is a third, unrelated key.
     */
    public static final String FINISH_PAY = "finish_pay";   //完成缴费
    public static final String PAY_RESULT = "pay_result";

    public static final String IS_NOTI = "is_noti";
    public static final String COMPLAIN_TYPE = "complain_type";
    public static final String UNREAD = "unread";
    public static final String ORDERTIME = "ordertime";
    public static final String IS_COMPLAIN = "is_complain";
    /**
     * 投诉
     */
    public static final String CID = "cid";
    /**
     * TEID, ETYPE and DESCRIBE are plain lowercase keys read exactly as written.
     */
    public static final String TEID = "teid";
    public static final String ETYPE = "etype";
    public static final String DESCRIBE = "describe";
    public static final String PHONECODE = "phonecode";
    public static final String VALUE = "value";
    public static final String REPAIR_TYPE = "repair_type";
    public static final String TAG = "tag";
    public static final String POSITION = "position";
    public static final String SCENE = "scene";
    public static final String MODULE_TITLE_KEY = "module_title_key";
    public static final String ORDERID = "orderid";
    /**
     * IS_CHECK keeps camel case ("isCheck") while the neighbouring IS_ADMIN uses snake case
     * ("is_admin").
     */
    public static final String IS_CHECK = "isCheck";

    /**
     * 是否是管理员
     */
    public static final String IS_ADMIN = "is_admin";

    /**
     * 预约服务时间
     */
    public static final String SERVICE_TIME = "serviceTime";
    /**
     * GUANJIA_NAME sits with the service-time keys; GUANJIA_PHONE, GUANJIA_STIME and GUANJIA_ETIME
     * further down follow the same prefix.
     */
    public static final String GUANJIA_NAME = "guanjia_name";
    public static final String STIME = "stime";
    public static final String IS_HEZUO = "is_hezuo";
    /**
     * S_TIME has the same value as STIME ("stime"), so both constants read and write the same
     * entry.
     */
    public static final String S_TIME = "stime";


    /**
     * 生活服务停车费
     */
    public static final String IS_EXCEPTION = "is_exception";
    /**
     * TIME_LOCK and IS_COD use different casing styles ("time_lock", "isCod"); lookups are
     * case-sensitive.
     */
    public static final String TIME_LOCK = "time_lock";
    public static final String IS_COD = "isCod"; //是否货到付款

    /**
     * 我的车主
     */
    public static final String MY_CAR_PID = "my_car_pid";
    /**
     * MY_CAR_MAIN_ENTITY is a key, while MY_CAR_RECEIVER and MY_CAR_BACK are separate com.obtain
     * action strings.
     */
    public static final String MY_CAR_MAIN_ENTITY = "my_car_main_entity";
    public static final String MY_CAR_RECEIVER = "com.obtain.mycar.receiver.back";
    public static final String LOOKHOUSETIME = "com.estate.lookhousetime";
    /**
     * LOOKHOUSETIME and MAIN_MINE_ISCHANGE are action strings in the com.estate namespace and
     * match only exactly.
     */
    public static final String MAIN_MINE_ISCHANGE = "com.estate.main.mine.ischange";
    public static final String DIC1 = "dic1";
    public static final String LATITUDE = "lat";
    public static final String LONGITUDE = "lng";
    public static final String HANDPICK_LIFE = "handpickLife";
    public static final String DELAYTIME = "delayTime";
    public static final String SHOP_COMMENT_OK = "com.estate.shop.comment.ok";
    /**
     * PARKING_PAY_RECORD_REFRESH and PARKING_RECORD_REFRESH are different action strings, so each
     * refresh has to be sent and received under its own name.
     */
    public static final String PARKING_PAY_RECORD_REFRESH = "com.obtain.pay.parking.record";
    public static final String PARKING_RECORD_REFRESH = "com.obtain.parking.record";
    public static final String IS_FORWARD = "isForward";
    public static final String REMARK_NAME = "remarkName";
    public static final String IS_HIDE_PANEL = "isHidePanel";

    /**
     * 智能设备
     */
    public static final int START_ADD_ACTIVITY_CODE = 546;
    /**
     * PARKINGTOADD is "parking_to_add"; FLAG and USERNAME beside it are short generic keys.
     */
    public static final String PARKINGTOADD = "parking_to_add";
    public static final String FLAG = "flag";
    public static final String USERNAME = "username";
    public static final String LIVE_MANAGER = "live_manager";
    public static final String MAC = "mac";
    public static final String PARKING_CART_NUM = "parkingcartnum";
    public static final String DEV_ID = "dev_id";
    /**
     * BROADCAST_OPEN_DOOR's value is spelled like a class name but is used as an action string, so
     * it matches only by exact text.
     */
    public static final String BROADCAST_OPEN_DOOR = "com.estate.app.home.MyIntelligentDeviceActivity";

    /**
     * 门禁卡
     */
    public static final String CARD_PAYTYPE = "paytype";
    /**
     * CARD_PAYTYPE is "paytype", the same as KETUO_PAY_TYPE, so both constants reach the same
     * entry.
     */
    public static final String COID = "coid";
    /**
     * 购物
     */
    public static final String SKU_ID = "sku_id";
    /**
     * Broadcast actions are matched as exact strings. These two use a com.lorlatec prefix while
     * most actions here use com.estate, so the sender and the receiver must both go through this
     * constant.
     */
    public static final String REFRESH_MESSAGE_REDDOT = "com.lorlatec.app.mine.fragment.tabminefragment.refresh_message_reddot";
    /**
     * UPDATE_MESSAGE_REDDOT differs from REFRESH_MESSAGE_REDDOT only in its last segment, so the
     * two broadcasts are received separately.
     */
    public static final String UPDATE_MESSAGE_REDDOT = "com.lorlatec.app.mine.fragment.tabminefragment.update_message_reddot";
    /**
     * 刷新邻里界面的评论
     */
    public static final String UPDATE_PERSONALINDEX_MCOMFACE = "com.estate.app.neighbor.fragment.circlefragment.update_mcomface";
    /**
     * FROM_TYPE is a snake-case key, while DATA_KEY below is upper case; each must be used exactly
     * as written.
     */
    public static final String FROM_TYPE = "from_type";

    /**
     * 涉及到评论自定义键值对
     */
    public static final String DATA_KEY = "DATA_KEY";
    public static final String IS_SHOW_TITLE = "isShowTitle";
    public static final String BINDING = "binding";
    public static final String SHOP_NAME = "shopName";
    /**
     * 家电:
     */
    public static final String APPLIANCE_TELEPHONE = "appliancetelephone"; //电话
    /**
     * APPLIANCE_TIME and EXPIR are plain lowercase keys next to APPLIANCE_TELEPHONE and
     * APPLIANCE_COMPANY.
     */
    public static final String APPLIANCE_TIME = "appliancetime";
    public static final String EXPIR = "expir";
    public static final String APPLIANCE_COMPANY = "appliancecompany"; //电器公司
    /**
     * 附近生活
     */
    public static final String NEAR_BUSINESS = "附近商家";
    public static final String SCOPE = "scope";
    public static final String BROADCAST_MINE_UPDATE = "com.estate.update";
    public static final String QQ_API_ID = "YOUR_QQ_APP_ID";
    /**
     * WEIXIN_API_ID holds the same text as APP_ID and APP_ID_TEMP but is a separate constant, so
     * it does not follow runtime changes to APP_ID_TEMP.
     */
    public static final String WEIXIN_API_ID = "YOUR_WECHAT_APP_ID";
    public static final String MAGLEVEL = "maglevel";
    public static final String TESCO_GOOD_EVALUATE = "TESCO_GOOD_EVALUATE";
    /**
     * BROADCAST_MINE_UPDATE and BROADCAST_MINE_LOGOUT are distinct com.estate action strings.
     */
    public static final String BROADCAST_MINE_LOGOUT = "com.estate.logout.mine";
    //乐购订单刷新
    public static final String ACTION_REFRESH_TESCO_ORDER = "action_refresh_tesco_order";
    /**
     * The ACTION_REFRESH_ values are underscore words rather than dotted names; an IntentFilter
     * still matches them as exact strings.
     */
    public static final String ACTION_REFRESH_TESCO_SHOPPING_CART_NUM = "action_refresh_tesco_shopping_cart_num";

    //附近生活购物车数量刷新
    public static final String ACTION_REFRESH_NEAR_STORE_SHOPPING_CART_NUM = "action_refresh_near_store_shopping_cart_num";
    //附近生活订单刷新
    public static final String ACTION_UPDATE_NEAR_ORDER_DETAILS_ACTIVITY = "action_update_near_order_details_activity";

    /**
     * SHOPPING_COUNT, CLIENT_ID ("clientid") and CARDTYPE are lowercase keys.
     */
    public static final String SHOPPING_COUNT = "shopping_count";
    public static final String CLIENT_ID = "clientid";
    public static final String CARDTYPE = "cardtype";
    /**
     * 支付选择
     */
    public static final String FROM_SELECT_PAY = "is_from_select_pay";
    public static final String FROM_ORDER_DETAIL = "fromOrderDetail";
    public static final String HOUSE = "house";
    /**
     * ORDER_ID has the same value as ORDERID and orderId ("orderid"), and USER_ID the same as
     * USERID ("userid"), so these names are interchangeable as keys.
     */
    public static final String ORDER_ID = "orderid";
    public static final String USER_ID = "userid";
    public static final String PAY_TYPE = "payType";
    public static final String PAY_TYPES = "payTypes";
    public static final String SHOP_ID = "shop_id";
    public static final String GROUP = "group";
    public static final String IS_SELECT_CITY = "isSelectCity";
    public static final String BUTTON_ONE = "button_one";    //左边按钮
    /**
     * BUTTON_TWO's value is "button_TWO" with mixed case, unlike BUTTON_ONE's "button_one";
     * lookups must use that exact case.
     */
    public static final String BUTTON_TWO = "button_TWO";   //右边按钮
    public static final String PID = "pid";
    public static final String IS_FINISH = "is_finish";
    public static final String GROUP_BUY_PAY_PARAM = "groupBuyPayParam";
    public static final String GROUP_BUY_ENTITY = "groupBuyEntity";
    public static final String PARKID = "parkid";
    public static final String FROM_SHOPPING_CONFIRM = "is_from_shopping_confirm";
    /**
     * REQUEST_CODE_ADD_REMARK_NAME (0) and REQUEST_CODE_CLEAR_TREND_NUM (1) distinguish two
     * results returned to the same caller.
     */
    public static final int REQUEST_CODE_ADD_REMARK_NAME = 0;
    public static final int REQUEST_CODE_CLEAR_TREND_NUM = 1;
    public static final String ADD_BLACK = "addBlack";
    public static final String CLEAR_TREND_NUM = "clearTrendNum";
    public static final String VODS = "vods";
    public static final String TYPEID = "typeid";
    public static final String GUANJIA_PHONE = "guanjia_phone";
    /**
     * ACTION_HOME_REFRESH and ACTION_ALL_REFRESH use a com.action prefix, unlike
     * BROADCAST_REFRESH_ALL ("com.estate.refreshall"), so these are three separate actions.
     */
    public static final String ACTION_HOME_REFRESH = "com.action.home.refresh";
    public static final String ACTION_ALL_REFRESH = "com.action.all.refresh";
    /**
     * 支付宝支付
     */
    public static final String WIDTOTAL_FEE = "WIDtotal_fee";
    /**
     * 购物车
     */
    public static final String PAY_PRICE = "pay_price";
    public static final String PRIZE_INTRO = "prize_intro";
    public static final String VOUCHER_ID = "voucher_id";
    public static final String FLAY_SHOP_REVIEW = "flagShopReview";
    public static final String NOTIFICATE_NUM = "notificate_num";
    /**
     * CREATE_SHOP_ADD_COMMODITY is an action string; GROUP_ID and ORDER_TYPE beside it are keys.
     */
    public static final String CREATE_SHOP_ADD_COMMODITY = "com.estate.createshop.add.commodity";
    public static final String GROUP_ID = "group_id";
    public static final String ORDER_TYPE = "orderType";
    /**
     * ORDER_ENTITY's value is "shoppingInfoEntity", so the stored entry is found under that text
     * and not under "order".
     */
    public static final String ORDER_ENTITY = "shoppingInfoEntity";
    public static final String ID_CARD1 = "idCard1";
    public static final String ID_CARD2 = "idCard2";
    public static final String ID_CARD3 = "idCard3";
    public static final String BUTTON = "button";
    public static final String BUTTON_ID = "button_id";
    /**
     * CARD is non-final, so any assignment changes the key for every later reader in the process.
     */
    public static String CARD = "card";
    public static final String IS_PAY = "isPay";
    public static final String WEBVIEW_URL = "webView_url";
    public static final String WEBVIEW_TITLE = "webView_title";
    /**
     * 附近商品和附近商家的Intent Action
     */
    public static final String INTENT_GOODS_ACTION = "com.estate.ui.near.goods";
    /**
     * INTENT_GOODS_ACTION and INTENT_SHOPS_ACTION differ only in the last segment and match
     * separate filters.
     */
    public static final String INTENT_SHOPS_ACTION = "com.estate.ui.near.shops";
    /**
     * 更新余额的广播
     */
    public static final String UPDATE_BALANCE = "com.update.balance";
    /**
     * 活动推荐
     */
    public static final String ACTIVITY_ID = "activity_id";
    public static final String BALCONY = "balcony";
    /**
     * ACTIVITY_TAG's value is "slide_available", so entries written with it are read back under
     * that text.
     */
    public static final String ACTIVITY_TAG = "slide_available";


    public static final String MOD_ID = "mod_id";

    /**
     * 家政保洁
     */
    public static final String WORKER_ID = "worker_id";
    /**
     * WORKER_ID and IS_EVAL mix snake case and camel case.
     */
    public static final String IS_EVAL = "isEval";

    /**
     * 科拓停车缴费类型
     */
    public static final String KETUO_PAY_TYPE = "paytype";
    /**
     * KETUO_PAY_MONTH_CARD and KETUO_PAY_LINSHI_CARD are Chinese text values compared character
     * for character.
     */
    public static final String KETUO_PAY_MONTH_CARD = "科拓月卡";
    public static final String KETUO_PAY_LINSHI_CARD = "科拓临时卡";

    /**
     * RECORD_ID is non-final like CARD, so it can be reassigned at runtime for the whole process.
     */
    public static String RECORD_ID = "record_id";
    /**
     * 银联支付
     */
    public static final String orderId = "orderid";
    /**
     * The lowercase-named txnAmt and reqReserved hold all-lowercase values ("txnamt",
     * "reqreserved").
     */
    public static final String txnAmt = "txnamt";
    public static final String reqReserved = "reqreserved";
    /**
     * 乐购
     */
    public static final String IS_DEFAULT = "is_default";
    /**
     * CARDID and VOUCHER are lowercase keys, separate from VOUCHER_ID ("voucher_id").
     */
    public static final String CARDID = "cardid";           //缴费使用的卡片
    public static final String VOUCHER = "voucher";
    /**
     * 详情
     */
    public static final String ORDER_HAND_IN_ENTITY = "orderHandInEntity";
    /**
     * MID ("mid") and MID2 ("mid2") further down are separate keys.
     */
    public static final String MID = "mid";
    public static final String SUPPLIER = "supplier";
    public static final String SUPPLIERLOGO = "supplierLogo";
    public static final String SUPPLIERDESC = "supplierDesc";

    public static final String DETAIL = "detail";
    public static final String HOUSE_NAME = "house_name";
    public static final String PRIZEURL = "prizeUrl";
    /**
     * FIELD001 through FIELD006 are numbered generic keys whose meaning is set by the code that
     * fills them.
     */
    public static final String FIELD001 = "field001";
    public static final String FIELD002 = "field002";
    public static final String FIELD003 = "field003";
    public static final String FIELD004 = "field004";
    public static final String FIELD005 = "field005";
    public static final String FIELD006 = "field006";

    /**
     * 滴滴出行
     */
    public static final String DI_DI_APPID = "YOUR_DIDI_APP_ID";
    public static final String DI_DI_SECRET = "YOUR_DIDI_SECRET";
    public static final String DI_DI_CHANNEL = "channel";
    public static final String DI_DI_FROMLAT = "fromlat";
    public static final String DI_DI_FROMLNG = "fromlng";
    public static final String DI_DI_MAPTYPE = "maptype";
    /**
     * DI_DI_PHONE has the same value as PHONE ("phone"), so both constants name the same entry.
     */
    public static final String DI_DI_PHONE = "phone";

    public static final String ACT_NAME = "act_name";
    public static final String ADD_GROUPID = "addgroupid";
    public static final String ADD_REMIND = "addRemind";
    public static final String APP_VERSION = "appversion";
    public static final String BALANCE = "balance";
    /**
     * BM_NUM's value is "num", not "bm_num".
     */
    public static final String BM_NUM = "num";
    public static final String BROADCAST_ADD_SCORE = "com.estate.add.score";
    public static final String BROADCAST_REFRESH_ALL = "com.estate.refreshall";
    public static final String CITY = "city";
    public static final String CONSIGNEE = "consignee";
    public static final String CTT_ID = "ctt_id";
    public static final String DATAS = "datas";
    public static final String DEID = "deid";
    public static final String DELIVER = "deliver";
    public static final String DEVICE_ID = "deviceid";
    public static final String DEVICE_NAME = "device_name";
    public static final String DEV_NAME = "dev_name";
    public static final String EID = "eid";
    public static final String ELAPSEDTIME = "elapsedtime";
    /**
     * ENDTIME ("endtime") and END_TIME ("end_time") are distinct keys, like STARTDATE and
     * START_TIME.
     */
    public static final String ENDTIME = "endtime";
    public static final String END_TIME = "end_time";
    public static final String ENTITY = "entity";
    public static final String ENTRYTIME = "entrytime";
    public static final String FROM_LEGOU_PAY = "is_from_legou_pay";
    public static final String GUANJIA_ETIME = "guanjia_etime";
    public static final String GUANJIA_STIME = "guanjia_stime";
    public static final String HEAD_URL = "head_url";
    public static final String IS_NEAR_ESTATE = "isNearEstate";
    public static final String MANAGE_ADDRESS = "manage_address";
    public static final String MID2 = "mid2";
    public static final String MY_CAR_BACK = "com.obtain.mycar.back";
    public static final String MY_SNSID = "my_snsid";
    public static final String OBTAIN_ORDER_BACK = "com.obtain.order.pay.back";
    public static final String PASSWORD = "password";
    public static final String PINGFEN = "pingfen";
    public static final String PJID = "pjid";
    public static final String PLANID = "planid";
    /**
     * PRESONAL_CODE (321) is an int request code separate from the 0 to 3 range the others use.
     */
    public static final int PRESONAL_CODE = 321;
    public static final String PROVINCE = "province";
    /**
     * PWD and PASSWORD both hold "password" and refer to the same entry.
     */
    public static final String PWD = "password";
    public static final String QU = "qu";
    /**
     * QU_ID, SHENG_ID and SHI_ID end in an upper-case "_ID" inside the value, and lookups must use
     * that case.
     */
    public static final String QU_ID = "qu_ID";
    public static final String RENEWALTIME = "renewaltime";
    public static final int REQUEST_CODE_CLEAR_NEW_FANS = 0;
    public static final int REQUEST_CODE_REVIEW = 0;
    public static final int REQUEST_CODE_REVIEW_LIST = 1;
    public static final int REQUEST_IDENTIFY_1 = 1;
    public static final int REQUEST_IDENTIFY_2 = 2;
    public static final int REQUEST_IDENTIFY_3 = 3;
    /**
     * REQUEST_PROBLEM_CATEGORY (12) and TIE_ZI_REPORT_CODE (111) do not collide with the smaller
     * request codes.
     */
    public static final int REQUEST_PROBLEM_CATEGORY = 12;
    public static final String REVIEW_TYPE = "rvtype";
    /**
     * REVIEW_TYPE_INFORM ("inform") is paired by name with the REVIEW_TYPE key ("rvtype").
     */
    public static final String REVIEW_TYPE_INFORM = "inform";
    public static final String SENDNUM = "sendnum";
    public static final String SERVICE_ORDER_ENTITY = "service_order_entity";
    public static final String SHENG = "sheng";
    public static final String SHENG_ID = "sheng_ID";
    public static final String SHI = "shi";
    public static final String SHI_ID = "shi_ID";
    public static final String SID = "sid";
    public static final String SOURCE = "source";
    public static final String STARTDATE = "startdate";
    public static final String START_TIME = "start_time";
    public static final String TASK_ID = "taskid";
    public static final String TEL = "tel";
    public static final int TIE_ZI_COMMENT_REQUEST_CODE = 2;
    public static final int TIE_ZI_REPORT_CODE = 111;
    /**
     * TIE_ZI_REQUEST_CODE (1) has the same value as REQUEST_CODE_REVIEW_LIST and
     * REQUEST_IDENTIFY_1, so callers using both cannot tell them apart by code.
     */
    public static final int TIE_ZI_REQUEST_CODE = 1;
    /**
     * TITLE_NAME's value is "frist_title_name", and that exact spelling is what must be written
     * and read.
     */
    public static final String TITLE_NAME = "frist_title_name";
    public static final String TOKEN = "token";
    public static final String TYPENAME = "typename";
    public static final String TYPE_ID = "type_id";
    public static final String USERID = "userid";
    public static final String USESCORE = "usescore";
    public static final String WEB_INTENT_ENTITY = "webIntentEntity";
    public static final String WID = "wid";
    public static final String WIDSUBJECT = "WIDsubject";

    /**
     * 支付方式
     */
    public static class PAYTYPE {
        /**
         * The PAYTYPE codes are numeric text values ("1", "2", "3", "6", "7", "8"), so they must
         * be compared with equals() rather than parsed into ints and compared with ==.
         */
        public static final String PAYTYPE_ALIPAY_CLIENT = "2";
        public static final String PAYTYPE_ALIPAY_WEB = "1";
        public static final String PAYTYPE_BALANCE = "6";
        /**
         * PAYTYPE_BALANCE_VOUCHER ("8") is a separate code from both PAYTYPE_BALANCE ("6") and
         * PAYTYPE_VOUCHER ("7").
         */
        public static final String PAYTYPE_BALANCE_VOUCHER = "8";
        public static final String PAYTYPE_DOOR_TO_PAY = "3";
        public static final String PAYTYPE_VOUCHER = "7";
    }

}
