package com.lorlatec.app.haoen.entity;

/**
 * One alarm of a part's alarm history, as the alarm list shows it: when (alarmTime, epoch
 * milliseconds as text), what (alarmType code), and the day it falls on (dateText; records of
 * the same day share groupId, which the sticky day headers group by).
 */
public class AlarmRecordEntity {
    private String alarmTime;
    private String alarmType;
    private String dateText;
    private int groupId;

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
