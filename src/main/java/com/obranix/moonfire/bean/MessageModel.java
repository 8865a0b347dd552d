package com.obranix.moonfire.bean;

/*
*@Description: JavaBean
*/

public class MessageModel {

    public String title;//标题
    public String contents;//内容
    /**
     * Read state is an int, 0 or 1.
     */
    public int is_read;//0未读 1已读
    public String create_time;
    public String messages_id;//消息id
}
