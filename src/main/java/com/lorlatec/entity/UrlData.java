/*
 * Builds every endpoint address when the class is first initialized. readServerUrl asks
 * EstateApplication for its MyPreference and takes the stored server address. It falls back to
 * DEFAULT_SERVER when there is no application, no preference, a runtime exception or a blank
 * value, then trims the result and adds a missing trailing slash. Each static field after
 * SERVER_URL is then computed in declaration order by appending a fixed path to it. The values are
 * set once per class load, so a server address saved later is not seen here until the class is
 * loaded again, as in a new process.
 */
package com.lorlatec.entity;

import com.lorlatec.app.EstateApplication;
import com.lorlatec.utils.MyPreference;

/**
 * Every server address the app uses. SERVER_URL is the server address setting, read once when this
 * class loads (it always ends with "/"); every endpoint below is SERVER_URL + "api/" + its own field
 * name. None of these fields is a compile-time constant.
 */
public class UrlData {

    /**
     * Taken from the JVM system property estate.server, or the built-in loopback address when the
     * property is absent. It must stay above SERVER_URL: static fields initialize in text order,
     * and since this is not a constant it would still be null when readServerUrl runs, making
     * address.trim() throw and class initialization fail. A blank property is used as it is; an
     * empty estate.server gives SERVER_URL "/", because the fallback is not checked again.
     */
    private static final String DEFAULT_SERVER = System.getProperty("estate.server", "http://127.0.0.1:8080/");

    /**
     * Must precede every field built from it. A field placed above this line would read it as
     * null, and string concatenation would then produce text such as "nullapi/DO_LOG".
     */
    public static final String SERVER_URL = readServerUrl();
    public static final String SERVER_IMAGE_URL = SERVER_URL + "images/";
    public static final String SERVER_REPAIR_HEADER_URL = SERVER_URL + "repair/";
    /**
     * The path text repeats the field name by hand and is not derived from it. Renaming a field
     * with a refactoring tool leaves its path unchanged, and the naming rule then no longer holds,
     * so edit both together.
     */
    public static final String ADDCOMMENT = SERVER_URL + "api/ADDCOMMENT";
    public static final String ALL_REVIEW_LIST_URL = SERVER_URL + "api/ALL_REVIEW_LIST_URL";
    /**
     * Posting a review here returns the reply NotificationReviewResponseEntity reads. Its optional
     * score is the points earned, and status "401" or "402" explains a refusal.
     * ALL_REVIEW_LIST_URL above is a separate path, not a variant of this one.
     */
    public static final String ALL_REVIEW_URL = SERVER_URL + "api/ALL_REVIEW_URL";
    public static final String APPLY_ACTIVITY = SERVER_URL + "api/APPLY_ACTIVITY";
    public static final String ASKHJOIN_RED_PACKET_URL = SERVER_URL + "api/ASKHJOIN_RED_PACKET_URL";
    public static final String ASKHJOIN_URL = SERVER_URL + "api/ASKHJOIN_URL";
    public static final String AddQuestionUrl = SERVER_URL + "api/AddQuestionUrl";
    /**
     * Because none of these fields is a compile-time constant, none can serve as a switch case
     * label or an annotation value. Code that needs that must compare the strings at run time.
     */
    public static final String CATEGORY_ACTIVITY = SERVER_URL + "api/CATEGORY_ACTIVITY";
    public static final String DELETE_APPLY_ACTIVITY = SERVER_URL + "api/DELETE_APPLY_ACTIVITY";
    public static final String DINGDAN_FUWU = SERVER_URL + "api/DINGDAN_FUWU";
    /**
     * The login endpoint. LoginResponseEntity reads the member from "userInfo" or its alternate
     * key "member" into one field, and any of the reply's parts may be missing.
     */
    public static final String DO_LOG = SERVER_URL + "api/DO_LOG";
    public static final String ErWeiMaLiShiNew = SERVER_URL + "api/ErWeiMaLiShiNew";
    public static final String ErWeiMaUrl = SERVER_URL + "api/ErWeiMaUrl";
    public static final String FangKeErWeiMa = SERVER_URL + "api/FangKeErWeiMa";
    public static final String GET_AIJIEJIA_DINGDAN = SERVER_URL + "api/GET_AIJIEJIA_DINGDAN";
    public static final String GET_EDIT_DOOR_SET = SERVER_URL + "api/GET_EDIT_DOOR_SET";
    public static final String GET_ESTATE_INFO = SERVER_URL + "api/GET_ESTATE_INFO";
    public static final String GET_GANXI_DINGDAN = SERVER_URL + "api/GET_GANXI_DINGDAN";
    /**
     * Unlike most replies here, the reply to this address uses code, message and data, with
     * success as code "200". It is parsed into PayTypeEntity, not into a MessageResponseEntity
     * subclass.
     */
    public static final String GET_PAY_TYPE = SERVER_URL + "api/GET_PAY_TYPE";
    public static final String GovmentPingfenUrl = SERVER_URL + "api/GovmentPingfenUrl";
    public static final String HAOEN_SERIAL_NUMBER = SERVER_URL + "api/HAOEN_SERIAL_NUMBER";
    /**
     * The booking sent to this address carries a ServicePostEntity as its "data" JSON, with one of
     * eid or nceid set.
     */
    public static final String JIAZHENG_SUBMIT_DINGDAN = SERVER_URL + "api/JIAZHENG_SUBMIT_DINGDAN";
    /**
     * MAIN_MINE_INFO and the next field are separate addresses whose paths differ in spelling and
     * case. They are not aliases, so changing one leaves the other pointing where it did.
     */
    public static final String MAIN_MINE_INFO = SERVER_URL + "api/MAIN_MINE_INFO";
    public static final String MainMineInfo = SERVER_URL + "api/MainMineInfo";
    public static final String NEW_ALL_DOORS_LIST = SERVER_URL + "api/NEW_ALL_DOORS_LIST";
    public static final String NEW_URL_SMART_DOOR = SERVER_URL + "api/NEW_URL_SMART_DOOR";
    public static final String NOTIFICATION_DELETE_REVIEW_URL = SERVER_URL + "api/NOTIFICATION_DELETE_REVIEW_URL";
    /**
     * Pages of a notice's reviews come from here. A reply whose revList is null marks the end of
     * the pages, even when its status is a normal one.
     */
    public static final String NOTIFICATION_REVIEW_LIST_URL = SERVER_URL + "api/NOTIFICATION_REVIEW_LIST_URL";
    /**
     * The OHH_ prefix is part of each field name and path text. No code adds it, so a new member
     * of this group must spell it out in both places.
     */
    public static final String OHH_ADD_CONTROL_GROUP = SERVER_URL + "api/OHH_ADD_CONTROL_GROUP";
    public static final String OHH_ADD_CONTROL_GROUP_BUTTON = SERVER_URL + "api/OHH_ADD_CONTROL_GROUP_BUTTON";
    public static final String OHH_ADD_SCENE_MODEL = SERVER_URL + "api/OHH_ADD_SCENE_MODEL";
    public static final String OHH_BUILD_SERIAL_PASSWORD = SERVER_URL + "api/OHH_BUILD_SERIAL_PASSWORD";
    public static final String OHH_CONTROL_BUTTON = SERVER_URL + "api/OHH_CONTROL_BUTTON";
    public static final String OHH_DELECT_CONTROL_GROUP = SERVER_URL + "api/OHH_DELECT_CONTROL_GROUP";
    public static final String OHH_DELECT_CONTROL_GROUP_BUTTON = SERVER_URL + "api/OHH_DELECT_CONTROL_GROUP_BUTTON";
    public static final String OHH_DELECT_SCENE_MODEL = SERVER_URL + "api/OHH_DELECT_SCENE_MODEL";
    public static final String OHH_GET_ALL_INFO = SERVER_URL + "api/OHH_GET_ALL_INFO";
    public static final String OHH_HELPER = SERVER_URL + "api/OHH_HELPER";
    public static final String OHH_MODIFY_SCENE_MODEL = SERVER_URL + "api/OHH_MODIFY_SCENE_MODEL";
    public static final String OHH_SORT_BUTTON = SERVER_URL + "api/OHH_SORT_BUTTON";
    public static final String OnlineRepairsUrl = SERVER_URL + "api/OnlineRepairsUrl";
    public static final String PING_FEN_URL = SERVER_URL + "api/PING_FEN_URL";
    public static final String PUBLISH_TIEZI_URL = SERVER_URL + "api/PUBLISH_TIEZI_URL";
    /**
     * Both QQ and WeChat sign-ins use this one address. Status "0" signs the user in and "403"
     * marks a new third-party user. The reply's member carries the extra device and third-party
     * ids of QQWeiXinLogEntity.Member, and QQWeiXinPicture reads the uploaded head image from the
     * same reply.
     */
    public static final String QQ_WEIXIN_LOG = SERVER_URL + "api/QQ_WEIXIN_LOG";
    public static final String RATESERVICE = SERVER_URL + "api/RATESERVICE";
    public static final String RECHARGE_RECORD = SERVER_URL + "api/RECHARGE_RECORD";
    public static final String REDPACKAGERE_CHARGE_RECORD = SERVER_URL + "api/REDPACKAGERE_CHARGE_RECORD";
    public static final String REG_GET_CODE_V5 = SERVER_URL + "api/REG_GET_CODE_V5";
    public static final String REG_GET_VOICE_CODE = SERVER_URL + "api/REG_GET_VOICE_CODE";
    public static final String REG_USER = SERVER_URL + "api/REG_USER";
    public static final String SEND_ADVISE_FEEDBACK_URL = SERVER_URL + "api/SEND_ADVISE_FEEDBACK_URL";
    public static final String SHOPPING_SELF_GET_MY_RED_POCKET = SERVER_URL + "api/SHOPPING_SELF_GET_MY_RED_POCKET";
    public static final String SHOPPING_SELF_GET_ORDER = SERVER_URL + "api/SHOPPING_SELF_GET_ORDER";
    public static final String STORE_RATE = SERVER_URL + "api/STORE_RATE";
    public static final String SYN_CLIENTID = SERVER_URL + "api/SYN_CLIENTID";
    /**
     * A second address for posting a review, separate from ALL_REVIEW_URL. Its reply is read with
     * the same NotificationReviewResponseEntity.
     */
    public static final String SendReviewUrl = SERVER_URL + "api/SendReviewUrl";
    public static final String ShopDeleteShangPin = SERVER_URL + "api/ShopDeleteShangPin";
    /**
     * Lists a member shop's products. ShopGoodsResponseEntity reads them from volist, which may be
     * null.
     */
    public static final String ShopShangPinList = SERVER_URL + "api/ShopShangPinList";
    // Callers append the post id.
    public static final String TIEZI_CONTENT_SHARE_URL = SERVER_URL + "api/TIEZI_CONTENT_SHARE_URL?id=";
    /**
     * From here on the fields are in no sorted order. Their position only matters relative to
     * SERVER_URL, which every one of them must follow.
     */
    public static final String TIEZI_GUIZHE = SERVER_URL + "api/TIEZI_GUIZHE";
    public static final String TIEZI_LIST_DELETE_ITEM_URL = SERVER_URL + "api/TIEZI_LIST_DELETE_ITEM_URL";
    public static final String TIEZI_LIST_ZAN_URL = SERVER_URL + "api/TIEZI_LIST_ZAN_URL";
    public static final String TIEZI_SHOUCHANG = SERVER_URL + "api/TIEZI_SHOUCHANG";
    public static final String UPDATE_GET_EDIT_DOOR_SET = SERVER_URL + "api/UPDATE_GET_EDIT_DOOR_SET";
    public static final String URL_ADD_CARD = SERVER_URL + "api/URL_ADD_CARD";
    public static final String URL_ADD_OPEN_DOOR_RECORD = SERVER_URL + "api/URL_ADD_OPEN_DOOR_RECORD";
    public static final String URL_ADD_REMIND = SERVER_URL + "api/URL_ADD_REMIND";
    public static final String URL_ADD_UPDATE_DOORS = SERVER_URL + "api/URL_ADD_UPDATE_DOORS";
    public static final String URL_ADD_USER_INFO = SERVER_URL + "api/URL_ADD_USER_INFO";
    public static final String URL_ADVERTISEMENT = SERVER_URL + "api/URL_ADVERTISEMENT";
    public static final String URL_ALL_AREA_LIST = SERVER_URL + "api/URL_ALL_AREA_LIST";
    public static final String URL_CANCEL_ORDER = SERVER_URL + "api/URL_CANCEL_ORDER";
    public static final String URL_CAR_DETAIL = SERVER_URL + "api/URL_CAR_DETAIL";
    public static final String URL_CHECK_ORDER = SERVER_URL + "api/URL_CHECK_ORDER";
    public static final String URL_CITY_LIST = SERVER_URL + "api/URL_CITY_LIST";
    public static final String URL_COMPLETE_USER_INFO = SERVER_URL + "api/URL_COMPLETE_USER_INFO";
    public static final String URL_DELETE_MESSAGE_CENTER = SERVER_URL + "api/URL_DELETE_MESSAGE_CENTER";
    public static final String URL_DELETE_MESSAGE_REDPOINT = SERVER_URL + "api/URL_DELETE_MESSAGE_REDPOINT";
    public static final String URL_DEL_ORDER = SERVER_URL + "api/URL_DEL_ORDER";
    public static final String URL_EMPTY_MESSAGE_CENTER = SERVER_URL + "api/URL_EMPTY_MESSAGE_CENTER";
    public static final String URL_ESTATE_LIST = SERVER_URL + "api/URL_ESTATE_LIST";
    public static final String URL_WELFARE_LIST = SERVER_URL + "api/URL_WELFARE_LIST";
    public static final String URL_INTEGRAL_AUCTION_LIST = SERVER_URL + "api/URL_INTEGRAL_AUCTION_LIST";
    public static final String URL_STORE_COLLECT_LIST = SERVER_URL + "api/URL_STORE_COLLECT_LIST";
    public static final String URL_CREATE_SHOP = SERVER_URL + "api/URL_CREATE_SHOP";
    public static final String URL_MY_SHOP = SERVER_URL + "api/URL_MY_SHOP";
    public static final String URL_VIP_SHOP_LIST = SERVER_URL + "api/URL_VIP_SHOP_LIST";
    public static final String URL_MY_ESTATE = SERVER_URL + "api/URL_MY_ESTATE";
    public static final String URL_MY_SCORE = SERVER_URL + "api/URL_MY_SCORE";
    public static final String URL_TESCO_SHOPPING_CART_SETTLE = SERVER_URL + "api/URL_TESCO_SHOPPING_CART_SETTLE";
    public static final String URL_TESCO_SHOPPING_CART_DELETE = SERVER_URL + "api/URL_TESCO_SHOPPING_CART_DELETE";
    public static final String URL_TESCO_SHOPPING_CART_CHANGE = SERVER_URL + "api/URL_TESCO_SHOPPING_CART_CHANGE";
    public static final String URL_TESCO_SHOPPING_CART_LIST = SERVER_URL + "api/URL_TESCO_SHOPPING_CART_LIST";
    public static final String URL_TESCO_CART_CONFIRM = SERVER_URL + "api/URL_TESCO_CART_CONFIRM";
    public static final String URL_EVALUATE_ORDER = SERVER_URL + "api/URL_EVALUATE_ORDER";
    public static final String URL_FAILPASS = SERVER_URL + "api/URL_FAILPASS";
    public static final String URL_FUWUXIEYI = SERVER_URL + "api/URL_FUWUXIEYI";
    public static final String URL_GET_DELIADDRESS = SERVER_URL + "api/URL_GET_DELIADDRESS";
    public static final String URL_GET_DOORS_RECORD = SERVER_URL + "api/URL_GET_DOORS_RECORD";
    public static final String URL_GET_DOOR_DETAIL = SERVER_URL + "api/URL_GET_DOOR_DETAIL";
    public static final String URL_GET_DOOR_LIST = SERVER_URL + "api/URL_GET_DOOR_LIST";
    public static final String URL_GET_DOOR_TYPE = SERVER_URL + "api/URL_GET_DOOR_TYPE";
    public static final String URL_GET_ESTATE_ROOM = SERVER_URL + "api/URL_GET_ESTATE_ROOM";
    public static final String URL_GET_HOME_RED_PACKET = SERVER_URL + "api/URL_GET_HOME_RED_PACKET";
    public static final String URL_GET_LIVEORDER_INFO = SERVER_URL + "api/URL_GET_LIVEORDER_INFO";
    public static final String URL_GET_ORDER_NUM = SERVER_URL + "api/URL_GET_ORDER_NUM";
    public static final String URL_GET_SERVICE_LIST = SERVER_URL + "api/URL_GET_SERVICE_LIST";
    public static final String URL_GET_SHOPS = SERVER_URL + "api/URL_GET_SHOPS";
    public static final String URL_GET_STORE_CART_NUMS = SERVER_URL + "api/URL_GET_STORE_CART_NUMS";
    public static final String URL_HOME = SERVER_URL + "api/URL_HOME";
    public static final String URL_HOME_MESSAGE_CENTER = SERVER_URL + "api/URL_HOME_MESSAGE_CENTER";
    public static final String URL_HQ_SQJR = SERVER_URL + "api/URL_HQ_SQJR";
    public static final String URL_IGNORE_HOME_PAGE = SERVER_URL + "api/URL_IGNORE_HOME_PAGE";
    public static final String URL_IS_SHOW_REDDOT = SERVER_URL + "api/URL_IS_SHOW_REDDOT";
    public static final String URL_KETUO_ADDCAR = SERVER_URL + "api/URL_KETUO_ADDCAR";
    public static final String URL_KETUO_DELCAR = SERVER_URL + "api/URL_KETUO_DELCAR";
    public static final String URL_KETUO_GETGARDLIST = SERVER_URL + "api/URL_KETUO_GETGARDLIST";
    public static final String URL_KETUO_GETTOPAYLINSHI = SERVER_URL + "api/URL_KETUO_GETTOPAYLINSHI";
    public static final String URL_KETUO_GETTOPAYYUEKA = SERVER_URL + "api/URL_KETUO_GETTOPAYYUEKA";
    public static final String URL_KETUO_GETYUEKARULE = SERVER_URL + "api/URL_KETUO_GETYUEKARULE";
    public static final String URL_KETUO_LINSHIJIAOFEI = SERVER_URL + "api/URL_KETUO_LINSHIJIAOFEI";
    public static final String URL_KETUO_YUEKAXUFEI = SERVER_URL + "api/URL_KETUO_YUEKAXUFEI";
    public static final String URL_KETUO_PARKING_HOME = SERVER_URL + "api/URL_KETUO_PARKING_HOME";
    public static final String URL_CONTACT_PROPERTY_LIST = SERVER_URL + "api/URL_CONTACT_PROPERTY_LIST";
    public static final String URL_CONTACT_PROPERTY_SEND = SERVER_URL + "api/URL_CONTACT_PROPERTY_SEND";
    public static final String URL_EXPRESS_RECORD = SERVER_URL + "api/URL_EXPRESS_RECORD";
    public static final String URL_ZHANGDAN_LIST = SERVER_URL + "api/URL_ZHANGDAN_LIST";
    public static final String URL_LG_SHOPCOLLECT = SERVER_URL + "api/URL_LG_SHOPCOLLECT";
    public static final String URL_LG_SHOP_DETAIL = SERVER_URL + "api/URL_LG_SHOP_DETAIL";
    public static final String URL_LG_SHOP_GETVOUCHERL = SERVER_URL + "api/URL_LG_SHOP_GETVOUCHERL";
    public static final String URL_LG_SHOP_GOODS_LIST = SERVER_URL + "api/URL_LG_SHOP_GOODS_LIST";
    public static final String URL_LIFE_BALANCE = SERVER_URL + "api/URL_LIFE_BALANCE";
    public static final String URL_LIFE_SUBMIT_ORDER = SERVER_URL + "api/URL_LIFE_SUBMIT_ORDER";
    public static final String URL_LIVEMANAGER_DELETE_ADDRESS = SERVER_URL + "api/URL_LIVEMANAGER_DELETE_ADDRESS";
    public static final String URL_LIVEMANAGER_GET_BALANCE = SERVER_URL + "api/URL_LIVEMANAGER_GET_BALANCE";
    public static final String URL_LIVEMANAGER_GET_DAIJINQUAN = SERVER_URL + "api/URL_LIVEMANAGER_GET_DAIJINQUAN";
    public static final String URL_LIVEMANAGER_LIVECHILIST = SERVER_URL + "api/URL_LIVEMANAGER_LIVECHILIST";
    /**
     * Fast login by SMS code. Status "0" means the code matched, and the reply's member then holds
     * the userid and encoded password used to complete the login.
     */
    public static final String URL_LOGIN_FAST = SERVER_URL + "api/URL_LOGIN_FAST";
    public static final String URL_MAIN_CAR = SERVER_URL + "api/URL_MAIN_CAR";
    public static final String URL_MESSAGE_CENTER = SERVER_URL + "api/URL_MESSAGE_CENTER";
    public static final String URL_MONTH_RENEW_MONEY = SERVER_URL + "api/URL_MONTH_RENEW_MONEY";
    public static final String URL_MY_CAR_LIST = SERVER_URL + "api/URL_MY_CAR_LIST";
    public static final String URL_MY_POSTS = SERVER_URL + "api/URL_MY_POSTS";
    public static final String URL_NEAR_SEARCH_GOOD = SERVER_URL + "api/URL_NEAR_SEARCH_GOOD";
    public static final String URL_NEW_ORDER_MESSAGE = SERVER_URL + "api/URL_NEW_ORDER_MESSAGE";
    public static final String URL_OPEN_RED_PACKET = SERVER_URL + "api/URL_OPEN_RED_PACKET";
    public static final String URL_PARK_RECORD = SERVER_URL + "api/URL_PARK_RECORD";
    public static final String URL_PAYMENT_SUCCESS = SERVER_URL + "api/URL_PAYMENT_SUCCESS";
    public static final String URL_REPAIR_TYPE = SERVER_URL + "api/URL_REPAIR_TYPE";
    public static final String URL_SAVE_ADDRESS = SERVER_URL + "api/URL_SAVE_ADDRESS";
    public static final String URL_SAVE_RESULT = SERVER_URL + "api/URL_SAVE_RESULT";
    public static final String URL_SERVEMODS = SERVER_URL + "api/URL_SERVEMODS";
    public static final String URL_SHOPS_MERCHANT_DETAIL = SERVER_URL + "api/URL_SHOPS_MERCHANT_DETAIL";
    public static final String URL_SIGN = SERVER_URL + "api/URL_SIGN";
    public static final String URL_SMARKPARK_DELRECORD = SERVER_URL + "api/URL_SMARKPARK_DELRECORD";
    public static final String URL_SMART_BLOOD = SERVER_URL + "api/URL_SMART_BLOOD";
    public static final String URL_SMART_HELP = SERVER_URL + "api/URL_SMART_HELP";
    public static final String URL_SMART_LIGHT = SERVER_URL + "api/URL_SMART_LIGHT";
    public static final String URL_SMART_LIST = SERVER_URL + "api/URL_SMART_LIST";
    public static final String URL_SMART_MONITOR = SERVER_URL + "api/URL_SMART_MONITOR";
    public static final String URL_SMART_OUTLET = SERVER_URL + "api/URL_SMART_OUTLET";
    public static final String URL_SMART_RESULT = SERVER_URL + "api/URL_SMART_RESULT";
    public static final String URL_SMART_WEIGH = SERVER_URL + "api/URL_SMART_WEIGH";
    public static final String URL_SMART_WRISTBAND = SERVER_URL + "api/URL_SMART_WRISTBAND";
    public static final String URL_STORE_CANCEL_ORDER = SERVER_URL + "api/URL_STORE_CANCEL_ORDER";
    public static final String URL_STORE_DELECT_ORDER = SERVER_URL + "api/URL_STORE_DELECT_ORDER";
    public static final String URL_STORE_GOOD_DETAILS = SERVER_URL + "api/URL_STORE_GOOD_DETAILS";
    public static final String URL_STORE_SIGN_ORDER = SERVER_URL + "api/URL_STORE_SIGN_ORDER";
    public static final String URL_TESCO_ORDER_DETAIL = SERVER_URL + "api/URL_TESCO_ORDER_DETAIL";
    public static final String URL_TESCO_ORDER_CANCEL = SERVER_URL + "api/URL_TESCO_ORDER_CANCEL";
    public static final String URL_TESCO_ORDER_CONFIRM = SERVER_URL + "api/URL_TESCO_ORDER_CONFIRM";
    public static final String URL_TESCO_SEARCH_SHOP = SERVER_URL + "api/URL_TESCO_SEARCH_SHOP";
    public static final String URL_NEAR_STORE_LIST = SERVER_URL + "api/URL_NEAR_STORE_LIST";
    public static final String URL_NEAR_SEARCH_SHOP = SERVER_URL + "api/URL_NEAR_SEARCH_SHOP";
    public static final String URL_STORE_COMPLAIN = SERVER_URL + "api/URL_STORE_COMPLAIN";
    public static final String URL_STORE_ORDER_LIST = SERVER_URL + "api/URL_STORE_ORDER_LIST";
    public static final String URL_STORE_ORDER_DETAIL = SERVER_URL + "api/URL_STORE_ORDER_DETAIL";
    public static final String URL_STORE_BALANCE_PAY = SERVER_URL + "api/URL_STORE_BALANCE_PAY";
    public static final String URL_STORE_CART_LIST = SERVER_URL + "api/URL_STORE_CART_LIST";
    public static final String URL_STORE_CART_DELETE = SERVER_URL + "api/URL_STORE_CART_DELETE";
    public static final String URL_STORE_CART_CHANGE = SERVER_URL + "api/URL_STORE_CART_CHANGE";
    public static final String URL_STORE_ORDER_CONFIRM = SERVER_URL + "api/URL_STORE_ORDER_CONFIRM";
    public static final String URL_STORE_ORDER_COMMIT = SERVER_URL + "api/URL_STORE_ORDER_COMMIT";
    public static final String URL_SUBMIT_ORDER = SERVER_URL + "api/URL_SUBMIT_ORDER";
    public static final String URL_CAR_LOCK = SERVER_URL + "api/URL_CAR_LOCK";
    public static final String URL_CAR_AUTOPAY = SERVER_URL + "api/URL_CAR_AUTOPAY";
    public static final String URL_DELETE_CARD = SERVER_URL + "api/URL_DELETE_CARD";
    public static final String URL_STOP_CAR_FEE = SERVER_URL + "api/URL_STOP_CAR_FEE";
    public static final String URL_KETUO_PARKING_RECORD = SERVER_URL + "api/URL_KETUO_PARKING_RECORD";
    public static final String URL_LIFE_ORDER_LIST = SERVER_URL + "api/URL_LIFE_ORDER_LIST";
    public static final String URL_RECHARGE = SERVER_URL + "api/URL_RECHARGE";
    public static final String URL_SET_PAY_PASSWORD = SERVER_URL + "api/URL_SET_PAY_PASSWORD";
    public static final String URL_LEGOU_BALANCE_PAY = SERVER_URL + "api/URL_LEGOU_BALANCE_PAY";
    public static final String URL_SUPPLIER_DETAIL = SERVER_URL + "api/URL_SUPPLIER_DETAIL";
    public static final String URL_SURECHECK = SERVER_URL + "api/URL_SURECHECK";
    public static final String URL_TESCO_DAY_WILL_ROB_MORE = SERVER_URL + "api/URL_TESCO_DAY_WILL_ROB_MORE";
    public static final String URL_TESCO_GOOD_DETAILS = SERVER_URL + "api/URL_TESCO_GOOD_DETAILS";
    public static final String URL_TESCO_HOME = SERVER_URL + "api/URL_TESCO_HOME";
    // Callers append "&userid=...", so this one already carries a query string.
    public static final String URL_TESCO_INTEGRAL_SHOP_MORE = SERVER_URL + "api/URL_TESCO_INTEGRAL_SHOP_MORE?from=app";
    public static final String URL_TESCO_ORDER_EVALUATE = SERVER_URL + "api/URL_TESCO_ORDER_EVALUATE";
    public static final String URL_TESCO_ORDER_LIST = SERVER_URL + "api/URL_TESCO_ORDER_LIST";
    public static final String URL_TESCO_ORDER_SEARCH = SERVER_URL + "api/URL_TESCO_ORDER_SEARCH";
    public static final String URL_TESCO_SEARCH = SERVER_URL + "api/URL_TESCO_SEARCH";
    public static final String URL_TESCO_SHOPPING_CART_NUM = SERVER_URL + "api/URL_TESCO_SHOPPING_CART_NUM";
    public static final String URL_TESCO_SMALL = SERVER_URL + "api/URL_TESCO_SMALL";
    public static final String URL_TESCO_SORT = SERVER_URL + "api/URL_TESCO_SORT";
    /**
     * Has no trailing slash, unlike URL_TESCO_SPECIAL_DETAILS further down. Anything appended here
     * would run straight onto the path name.
     */
    public static final String URL_TESCO_SPECIAL = SERVER_URL + "api/URL_TESCO_SPECIAL";
    // Callers append a page name and its query ("xyz.php?id=..."), so it ends with "/".
    public static final String URL_TESCO_SPECIAL_DETAILS = SERVER_URL + "api/URL_TESCO_SPECIAL_DETAILS/";
    public static final String URL_USER_INFO = SERVER_URL + "api/URL_USER_INFO";
    public static final String URL_VOUCHER_USE_HELP = SERVER_URL + "api/URL_VOUCHER_USE_HELP";
    public static final String URL_WECHAT_PAY = SERVER_URL + "api/URL_WECHAT_PAY";
    /**
     * A distinct address from URL_WECHAT_PAY, not a retry of it. Each points at its own path.
     */
    public static final String URL_WECHAT_PAY2 = SERVER_URL + "api/URL_WECHAT_PAY2";
    public static final String VEGETABLEORDER_BALANCEPAY = SERVER_URL + "api/VEGETABLEORDER_BALANCEPAY";
    public static final String VEGETABLEORDER_ORDER_LEAVE_TIME = SERVER_URL + "api/VEGETABLEORDER_ORDER_LEAVE_TIME";
    public static final String VERIFY_INFO_BALCONY_ROOM = SERVER_URL + "api/VERIFY_INFO_BALCONY_ROOM";
    public static final String VERIFY_PROPRIETOR = SERVER_URL + "api/VERIFY_PROPRIETOR";
    public static final String VOUCHER_LIST = SERVER_URL + "api/VOUCHER_LIST";
    public static final String ZhuiWenUrl = SERVER_URL + "api/ZhuiWenUrl";
    // home area (area-home): decoration plans, household classes and goods, door auto-open flag
    public static final String URL_DECORATE_PLAN_LIST = SERVER_URL + "api/URL_DECORATE_PLAN_LIST";
    public static final String URL_HOUSEHOLD_CLASS_LIST = SERVER_URL + "api/URL_HOUSEHOLD_CLASS_LIST";
    public static final String URL_HOUSEHOLD_GOODS_LIST = SERVER_URL + "api/URL_HOUSEHOLD_GOODS_LIST";
    /**
     * Like every entry in the home-area group, this follows the same "api/" plus field-name rule
     * as the rest.
     */
    public static final String URL_SET_DOOR_AUTO = SERVER_URL + "api/URL_SET_DOOR_AUTO";
    // the bill-payment web page (JiaoFeiWebviewActivity; was a host of its own)
    public static final String URL_ALIPAY_BILL_PAY = SERVER_URL + "api/URL_ALIPAY_BILL_PAY";

    // home menu screens (menu-app)
    public static final String URL_NOTIFICATION_LIST = SERVER_URL + "api/URL_NOTIFICATION_LIST";
    /**
     * The menu-screen addresses share the single SERVER_URL root, so the whole menu moves with the
     * server address setting.
     */
    public static final String URL_YANZHAO_NEWS = SERVER_URL + "api/URL_YANZHAO_NEWS";
    public static final String URL_CITIZEN_HOME_LIST = SERVER_URL + "api/URL_CITIZEN_HOME_LIST";
    public static final String URL_CITIZEN_WINDOW_LIST = SERVER_URL + "api/URL_CITIZEN_WINDOW_LIST";
    public static final String URL_BUSINESS_LIST = SERVER_URL + "api/URL_BUSINESS_LIST";
    public static final String URL_HOUSE_RENT_SELL = SERVER_URL + "api/URL_HOUSE_RENT_SELL";
    public static final String URL_WUYE_COMPLAIN = SERVER_URL + "api/URL_WUYE_COMPLAIN";
    public static final String URL_BILL_ROOM_LIST = SERVER_URL + "api/URL_BILL_ROOM_LIST";
    public static final String URL_CONVERSATION_LIST = SERVER_URL + "api/URL_CONVERSATION_LIST";
    public static final String URL_SYSTEM_MESSAGE_LIST = SERVER_URL + "api/URL_SYSTEM_MESSAGE_LIST";
    public static final String URL_MANAGE_MESSAGE_LIST = SERVER_URL + "api/URL_MANAGE_MESSAGE_LIST";
    public static final String URL_PERSONAL_INDEX = SERVER_URL + "api/URL_PERSONAL_INDEX";
    public static final String TIEZI_DETAIL_URL = SERVER_URL + "api/TIEZI_DETAIL_URL";
    public static final String URL_ACTIVITY_DETAIL = SERVER_URL + "api/URL_ACTIVITY_DETAIL";
    public static final String URL_ACTIVITY_JOIN = SERVER_URL + "api/URL_ACTIVITY_JOIN";
    public static final String URL_NOTIFICATION_DETAIL = SERVER_URL + "api/URL_NOTIFICATION_DETAIL";
    public static final String URL_BILL_DETAIL = SERVER_URL + "api/URL_BILL_DETAIL";
    public static final String URL_INTEGRAL_AUCTION_DETAIL = SERVER_URL + "api/URL_INTEGRAL_AUCTION_DETAIL";
    public static final String URL_ONLINE_CONSULTATION_LIST = SERVER_URL + "api/URL_ONLINE_CONSULTATION_LIST";
    public static final String URL_ONLINE_REPAIRS_LIST = SERVER_URL + "api/URL_ONLINE_REPAIRS_LIST";
    public static final String URL_REPAIR_QUOTATION = SERVER_URL + "api/URL_REPAIR_QUOTATION";
    public static final String ShopAddShangPin = SERVER_URL + "api/ShopAddShangPin";
    /**
     * The last field. Methods may sit anywhere in the class, so a new endpoint can be added here
     * or anywhere else below SERVER_URL.
     */
    public static final String URL_CIRCLE_LIST = SERVER_URL + "api/URL_CIRCLE_LIST";
    private static String readServerUrl() {
        String address = null;
        try {
            // The application instance is checked for null because this class may be initialized
            // before one is available. In that case the default server is used.
            EstateApplication app = EstateApplication.getInstance();
            if (app != null) {
                MyPreference preference = MyPreference.getInstance(app);
                // Without a preference object there is no stored address, and the code goes on to
                // the same fallback as for a missing application.
                if (preference != null) {
                    // The stored address may be null or blank, and the check below covers both.
                    address = preference.getAppServerAddress();
                }
            }
        } catch (RuntimeException e) {
            address = null;
        }
        // A value of only spaces counts as unset because it is trimmed before the length test, so
        // "   " falls back to the default just as null does.
        if (address == null || address.trim().length() == 0) {
            address = DEFAULT_SERVER;
        }
        address = address.trim();
        // Adds at most one slash and never removes any, so a value already ending in "/" is
        // returned unchanged.
        return address.endsWith("/") ? address : address + "/";
    }
}
