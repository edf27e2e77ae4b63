package com.lorlatec.app.mine.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

/**
 * 我的小区接口（URL_MY_ESTATE）的返回：status "0" 表示成功，小区在 data 中。
 */
public class MyEstateResponseEntity extends MessageResponseEntity {

    private MyEstateEntity data;

    public static MyEstateResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, MyEstateResponseEntity.class);
    }

    /**
     * Null when the reply has no estate.
     */
    public MyEstateEntity getData() {
        return data;
    }
}
