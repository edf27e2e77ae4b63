/*
 * Wraps the month card renewal rule reply: the rule object vo, alongside the inherited status and
 * message.
 */
package com.lorlatec.app.ketuo.entity;

import com.lorlatec.entity.MessageResponseEntity;

/**
 * Reply of URL_KETUO_GETYUEKARULE.
 */
public class KetuoMonthCardRenewRuleVoResponseEntity extends MessageResponseEntity {
    private KetuoMonthCardRenewRuleVoEntity vo;

    public KetuoMonthCardRenewRuleVoEntity getVo() {
        return vo;
    }
}
