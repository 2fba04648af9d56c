/* Stand-in for the Zeus core, the SDK that loads this plug-in and cannot be had here: only the members the plug-in calls. */
package com.zeus.analytics.impl.ifc.entity;

public class LoginEvent {
    private String userId;
    private String event;
    private String detail;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
