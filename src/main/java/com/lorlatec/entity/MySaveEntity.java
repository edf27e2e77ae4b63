package com.lorlatec.entity;

import java.io.Serializable;

/**
 * A saved (favourite) business: name, opening hours, grade (0 to 5 as text), phone, whether a
 * partner (ishezuo "1") and the owners' discount text (yezhuyouhui).
 */
public class MySaveEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String shophours;
    private String grade;
    private String phone;
    private String ishezuo;
    private String yezhuyouhui;

    public String getName() {
        return name;
    }

    public String getShophours() {
        return shophours;
    }

    public String getGrade() {
        return grade;
    }

    public String getPhone() {
        return phone;
    }

    public String getIshezuo() {
        return ishezuo;
    }

    public String getYezhuyouhui() {
        return yezhuyouhui;
    }
}
