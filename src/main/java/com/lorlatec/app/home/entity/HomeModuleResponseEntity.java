package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply to URL_HOME, the home tab's content: the module rows (HomeAdapter), the sign state and
 * points, the member's identity, the call-centre phones, the post types and the newest app
 * version. Status "0" is success.
 */
public class HomeModuleResponseEntity extends MessageResponseEntity {

    private String update_version;
    private String score = "0";
    private String activeUserId;
    private Member member;
    private Sign sign;
    private ArrayList<PhoneEntity> callCenter;
    private ArrayList<PostType> hdTypeV5_1;
    private ArrayList<Module> module;

    public static HomeModuleResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, HomeModuleResponseEntity.class);
    }

    public String getUpdate_version() {
        return update_version;
    }

    /**
     * The user's points.
     */
    public String getScore() {
        return score;
    }

    public String getActiveUserId() {
        return activeUserId;
    }

    public Member getMember() {
        return member;
    }

    public Sign getSign() {
        return sign;
    }

    public ArrayList<PhoneEntity> getCallCenter() {
        return callCenter;
    }

    /**
     * The post types a neighbour post can have.
     */
    public ArrayList<PostType> getHdTypeV5_1() {
        return hdTypeV5_1;
    }

    /**
     * The module rows, in display order; may be null.
     */
    public ArrayList<Module> getModule() {
        return module;
    }

    /**
     * The member's identity at the current estate.
     */
    public static class Member {
        private String is_yezhu;
        private String user_flag;
        private String uid;
        private String cttid;
        private String hid;

        public String getIs_yezhu() {
            return is_yezhu;
        }

        public String getUser_flag() {
            return user_flag;
        }

        public String getUid() {
            return uid;
        }

        public String getCttid() {
            return cttid;
        }

        public String getHid() {
            return hid;
        }
    }

    /**
     * 签到：sign_status "0" not signed today, "1" signed; sign_count days signed; today_score the
     * points a sign gives today.
     */
    public static class Sign {
        private String sign_status = "0";
        private String sign_count = "0";
        private String today_score = "0";

        public String getSign_status() {
            return sign_status;
        }

        public String getSign_count() {
            return sign_count;
        }

        public String getToday_score() {
            return today_score;
        }
    }

    public static class PostType {
        private String type;
        private String title;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * One row of the home list. type picks how it is shown and where clicks go:
     * <ul>
     * <li>"menu": the grid of list (ListEntityClickHandler);</li>
     * <li>"life", "intelligent", "healthy": up to 5, 5 and 3 options (HomeOptionClickListener);</li>
     * <li>"steward": up to 3 options that all open the steward screen entry_type
     * (StewardEntryClickListener: "1" community, "2" life, "3" intelligent devices);</li>
     * <li>"welfare": a welfare entry and a points entry, labelled by options 0 and 1
     * (WelfareClickListener with mode, title, url, tip, linktype and shop_id).</li>
     * </ul>
     */
    public static class Module {
        private String type = "";
        private String title = "";
        private ArrayList<ListAEntity> list;
        private ArrayList<HomeOptionEntity> options;
        private String entry_type = "";
        private String mode = "";
        private String url = "";
        private String tip;
        private String linktype = "";
        private String shop_id;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<ListAEntity> getList() {
            return list == null ? new ArrayList<ListAEntity>() : list;
        }

        public ArrayList<HomeOptionEntity> getOptions() {
            return options == null ? new ArrayList<HomeOptionEntity>() : options;
        }

        public String getEntry_type() {
            return entry_type;
        }

        public String getMode() {
            return mode;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Shown when the welfare entry has no url yet.
         */
        public String getTip() {
            return tip;
        }

        public String getLinktype() {
            return linktype;
        }

        public String getShop_id() {
            return shop_id;
        }
    }
}
