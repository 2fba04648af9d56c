/* Stand-in for the Zeus core, the SDK that loads this plug-in and cannot be had here: only the members the plug-in calls. */
package com.zeus.pay.impl.ifc.entity;

/** A pay order as the core hands it to the channel. */
public class PayInfo {
    private String zeusOrderId;
    private String extension;
    private PayParams payParams;

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public PayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }

    @Override
    public String toString() {
        return "PayInfo{zeusOrderId=" + zeusOrderId + ", extension=" + extension + ", payParams=" + payParams + "}";
    }
}
