/*
 * Pairs a form id with its name and an int selection flag.
 */
package com.obranix.moonfire.bean;

/*
*@Description: 故障反馈类型form_id和Name
*添加isChecked属性
*/

public class Datas {
    public int form_id;
    public String name;
    public int isChecked;
}
