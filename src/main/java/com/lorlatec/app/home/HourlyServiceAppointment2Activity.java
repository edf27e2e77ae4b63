package com.lorlatec.app.home;

import com.lorlatec.app.lifeSteward.LifeStewardOrderDetailsActivity;

/**
 * The hourly-service appointment a push (tag 0) points at, by its "orderid" extra: the 生活管家
 * order detail screen, under the name the push receivers start.
 */
public class HourlyServiceAppointment2Activity extends LifeStewardOrderDetailsActivity {
}
