/* Stand-in for Tencent YSDK (sign-in and Midas billing SDK), which cannot be had here: only the members the plug-in calls. */
package com.tencent.ysdk.module.pay;

public class PayBuyGoodsPara {
    public String zoneId;
    public String ysdkExt;
    public int tokenType;
    public String prodcutId;
    public boolean isCanChange;
    public byte[] resData;
}
