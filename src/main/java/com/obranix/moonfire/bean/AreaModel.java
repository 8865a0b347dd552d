/*
 * Plain data holder for one area record: ids, area name, and price stored as text.
 */
package com.obranix.moonfire.bean;

/*
*@Description: 点位java实体类
*/

public class AreaModel {
    public int finance_id;
    public String md_id;
    public String area_name;
    public String price;
    public String setting_id;
}
