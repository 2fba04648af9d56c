/* Stand-in for Tencent YSDK (sign-in and Midas billing SDK), which cannot be had here: only the members the plug-in calls. */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public String ruleFamily = "";
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;

    @Override
    public String toString() {
        return "AntiAddictRet{ret=" + ret + ", ruleFamily=" + ruleFamily + ", type=" + type
                + ", modal=" + modal + ", title=" + title + "}";
    }
}
