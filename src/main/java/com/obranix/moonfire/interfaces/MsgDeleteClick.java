/*
 * Single-method callback that hands its implementer one message id string.
 */
package com.obranix.moonfire.interfaces;

public interface MsgDeleteClick {
    void MessageDeleteClick(String msg_id);
}
