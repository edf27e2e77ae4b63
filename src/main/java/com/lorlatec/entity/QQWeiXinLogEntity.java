package com.lorlatec.entity;

/**
 * The reply to a QQ or WeChat sign-in (UrlData.QQ_WEIXIN_LOG): status "0" signs in, "403" is a new
 * third-party user. "estate" is the member's estate and "member" the member, with the device and
 * third-party fields of a sign-in.
 */
public class QQWeiXinLogEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private LogEstateEntity estate;
    private Member member;

    public LogEstateEntity getEstate() {
        return estate;
    }

    public void setEstate(LogEstateEntity estate) {
        this.estate = estate;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    /** A member as a sign-in returns it: the login member plus device and third-party ids. */
    public static class Member extends LogMemberEntity {

        private static final long serialVersionUID = 1L;

        private String pid;
        private String phonetype;
        private String version;
        private String weiid;
        private String weitype;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getPhonetype() {
            return phonetype;
        }

        public void setPhonetype(String phonetype) {
            this.phonetype = phonetype;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getWeiid() {
            return weiid;
        }

        public void setWeiid(String weiid) {
            this.weiid = weiid;
        }

        public String getWeitype() {
            return weitype;
        }

        public void setWeitype(String weitype) {
            this.weitype = weitype;
        }
    }
}
