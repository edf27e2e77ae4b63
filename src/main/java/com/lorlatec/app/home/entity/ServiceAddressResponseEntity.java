package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply to URL_GET_DELIADDRESS: {status ("0" = ok, "401" = none), msg, list: [ServiceAddressEntity]}.
 */
public class ServiceAddressResponseEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private ArrayList<ServiceAddressEntity> list;

    /**
     * Null when the text does not parse.
     */
    public static ServiceAddressResponseEntity getIntance(String json) {
        return JsonUtils.fromJson(json, ServiceAddressResponseEntity.class);
    }

    /**
     * Never null.
     */
    public ArrayList<ServiceAddressEntity> getList() {
        return list == null ? new ArrayList<ServiceAddressEntity>() : list;
    }
}
