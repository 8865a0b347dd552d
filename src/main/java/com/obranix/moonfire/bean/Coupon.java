/*
 * Coupon record from the data fields plus a client-side selection flag and picture; isChecked and
 * setChecked only read and write that flag.
 */
package com.obranix.moonfire.bean;

/*
*@Description: 优惠券javaBean
*/

public class Coupon {

    public String coupon_id, name, describe, sell_price, total;
    //***自定义
    public boolean isChecked;//选中状态
    public String picture;//图片

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
