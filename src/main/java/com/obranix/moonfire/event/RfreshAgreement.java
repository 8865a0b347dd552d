package com.obranix.moonfire.event;

/**
 * Posted when a tab of the agreement pager is selected; type is the tab position (0/1/2), which
 * FragAgreement sends as the contract status.
 */
public class RfreshAgreement {
    private int type;

    /**
     * type is not checked; any int is posted as given.
     */
    public RfreshAgreement(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
