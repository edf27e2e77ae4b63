/*
 * Gathers shared string constants, most of them key names for settings, user, house and estate
 * values, caches, location and payment fields, plus one byte limit on file size.
 */
package com.lorlatec.app.wuye_repair.api;

public class RepairConstants {

    // 设置-摇一摇开门开关
    public static final String shakeOpen = "shake_open";

    // 设置-开锁声音开关
    public static final String openSound = "open_soud";

    // 小区ID
    public static final String syEstateId = "sy_eid";

    // 房屋
    public static final String syRoom = "sy_room";

    // 设置-开锁状态设置
    public static final String doorState = "door_state";

    /**
     * Key name for the WeChat app ID; unlike the other keys in this class, it is upper case.
     */
    public static final String wechatAppId = "WECHAT_APPID";

    // 支付宝-appId
    public static final String appId = "app_id";

    // 支付宝-卖家ID
    public static final String sellerId = "seller_id";

    // 支付宝-私钥
    public static final String privateKey = "private_key";

    // 返回地址
    public static final String returnUrl = "return_url";

    public static final String sessionKey = "YOUR_KEY_HERE";

    /**
     * 10 * 1024 * 1024 gives 10,485,760 bytes, or 10 MiB, held as a long so it compares directly
     * with long file lengths.
     */
    public static final long maxFileSize = 10 * 1024 * 1024;

    // 首页缓存名称
    public static final String homeDataCacheName = "home_data_cache_name";

    // 我的页面缓存name
    public static final String myDataCacheName = "my_data_cache_name";

    // 首页缓存文件
    public static final String homeDataCacheFile = "home_data_cache_file";

    /**
     * Another home-page cache file key, kept next to homeDataCacheFile.
     */
    public static final String homeDataJinfuCacheFile = "home_data_jinfu_cache_file";

    /**
     * A further home-page cache file key, distinct from the two above.
     */
    public static final String homeDataYingjiaCacheFile = "home_data_yingjia_cache_file";

    // 我的页面缓存文件
    public static final String myDataCacheFile = "my_data_cache_file";

    // 存储MeMberID的Key值
    public static final String memberId = "mid";

    // 存储Phone的Key值
    public static final String phone = "phone";

    // 存储昵称的Key值
    public static final String nickname = "nickname";

    // 小区名称
    public static final String estateName = "estate_name";

    // 小区地址
    public static final String estateAddress = "estate_address";

    public static final String isJzy = "is_jzy";

    // 是否合作
    public static final String isHezuo = "is_hezuo";

    // 是否认证
    public static final String isAuth = "is_auth";

    // 是否缴费会员
    public static final String isPayMember = "is_paymember";

    /**
     * syEstateId, syHouseId and syUserId all use sy_-prefixed key names, which keep them apart
     * from the plain eid key used by estateId.
     */
    public static final String syHouseId = "sy_hid";

    public static final String syUserId = "sy_uid";

    // 头像
    public static final String headImage = "head_image";

    // 邻里圈小区ID
    public static final String neighborhoodId = "linli_id";

    // 首页切换小区后的内容是否被覆盖
    public static final String isSwitchEstate = "is_switch_estate";

    // 小区ID
    public static final String estateId = "eid";

    // 微信使用
    public static final String openId = "openid";

    // 钱包使用
    public static final String wallet = "wallet";

    // 引导界面是否开启
    public static final String isOpenGuide = "is_open_guide";

    // 是否第一次选择小区
    public static final String isFirstSelectCommunity = "is_first_select_communtity";

    // 定位坐标
    public static final String longitude = "longitude";

    /**
     * Paired with longitude under the location comment above, with each coordinate kept under its
     * own key.
     */
    public static final String latitude = "latitude";

    /**
     * The city name and city code keys sit next to the coordinates as separate entries.
     */
    public static final String city = "city";

    public static final String cityCode = "city_code";

    // 一键开门所有门列表
    public static final String doors = "doors";
}
