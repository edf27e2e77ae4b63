package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

/**
 * Reply to URL_SUPPLIER_DETAIL: {status ("0" = ok), msg, detail: {phone, address, op_hours,
 * content (HTML)}}.
 */
public class SupplierResponseEntity extends MessageResponseEntity {

    private Detail detail;

    /**
     * Null when the text does not parse.
     */
    public static SupplierResponseEntity getIntance(String json) {
        return JsonUtils.fromJson(json, SupplierResponseEntity.class);
    }

    /**
     * Never null: a reply without detail reads as an empty one.
     */
    public Detail getDetail() {
        return detail == null ? new Detail() : detail;
    }

    /**
     * A supplier's contact details and introduction. Getters never return null.
     */
    public static class Detail {
        private String phone;
        private String address;
        private String op_hours;
        private String content;

        public String getPhone() {
            return phone == null ? "" : phone;
        }

        public String getAddress() {
            return address == null ? "" : address;
        }

        public String getOp_hours() {
            return op_hours == null ? "" : op_hours;
        }

        public String getContent() {
            return content == null ? "" : content;
        }
    }
}
