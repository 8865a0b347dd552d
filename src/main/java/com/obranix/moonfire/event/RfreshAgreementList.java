/*
 * Carries no data; each one posted makes every registered FragAgreement reload page one on the
 * main thread.
 */
package com.obranix.moonfire.event;

public class RfreshAgreementList {

    public RfreshAgreementList() {

    }
}
