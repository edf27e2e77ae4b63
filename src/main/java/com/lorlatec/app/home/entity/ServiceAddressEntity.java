package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * A service (delivery) address of the member, one row of URL_GET_DELIADDRESS. is_use is "1" for
 * the default address and "0" otherwise; sheng / shi / qu are the province, city and district
 * names, province_id / city_id / area_id their ids.
 */
public class ServiceAddressEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String phone;
    private String address;
    private String sheng;
    private String shi;
    private String qu;
    private String province_id;
    private String city_id;
    private String area_id;
    private String is_use;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Never null: "" when the reply had no province.
     */
    public String getSheng() {
        return sheng == null ? "" : sheng;
    }

    public String getShi() {
        return shi == null ? "" : shi;
    }

    public String getQu() {
        return qu == null ? "" : qu;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    /**
     * Never null: "0" when the reply had no flag.
     */
    public String getIs_use() {
        return is_use == null ? "0" : is_use;
    }

    public void setIs_use(String is_use) {
        this.is_use = is_use;
    }
}
