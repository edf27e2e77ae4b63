package com.lorlatec.app.order;

import com.lorlatec.app.lifeSteward.LifeStewardOrderDetailsActivity;

/**
 * The service order a push (tags 101 to 103) points at, by its "orderid" extra: the same order
 * detail screen as 生活管家's, under the name the push receivers start.
 */
public class ServiceOrderDetailActivity extends LifeStewardOrderDetailsActivity {
}
