package com.lorlatec.entity;

import com.google.gson.annotations.SerializedName;
import com.lorlatec.app.shopping.entity.LeGouDefaultAddress;

import java.util.ArrayList;

/**
 * The reply to a login (DO_LOG): status "0" means logged in, msg says why not. The estate keys are
 * "estate" (a partner estate) and "unTeamEstate" (also read as "ncestate"), the member is
 * "userInfo" (also read as "member"), "area" lists the estate's areas and "address" is the
 * default shopping address. Any of them may be missing (null).
 */
public class LoginResponseEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private LogEstateEntity estate;
    @SerializedName(value = "unTeamEstate", alternate = {"ncestate"})
    private LogEstateEntity unTeamEstate;
    @SerializedName(value = "userInfo", alternate = {"member"})
    private LogMemberEntity userInfo;
    private ArrayList<LogAreaEntity> area;
    private LeGouDefaultAddress address;

    public LogEstateEntity getEstate() {
        return estate;
    }

    public void setEstate(LogEstateEntity estate) {
        this.estate = estate;
    }

    public LogEstateEntity getUnTeamEstate() {
        return unTeamEstate;
    }

    public void setUnTeamEstate(LogEstateEntity unTeamEstate) {
        this.unTeamEstate = unTeamEstate;
    }

    public LogMemberEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LogMemberEntity userInfo) {
        this.userInfo = userInfo;
    }

    public ArrayList<LogAreaEntity> getArea() {
        return area;
    }

    public void setArea(ArrayList<LogAreaEntity> area) {
        this.area = area;
    }

    public LeGouDefaultAddress getAddress() {
        return address;
    }

    public void setAddress(LeGouDefaultAddress address) {
        this.address = address;
    }
}
