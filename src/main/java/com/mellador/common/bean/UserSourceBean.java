/*
 * Plain mutable holder for where a user was acquired from and when they activated. Its toString
 * prints every field on one line, labelled UserSourceData, for logging.
 */
package com.mellador.common.bean;

public class UserSourceBean {
    public String source;
    public long plan_id;
    public long active_time;
    public String advertiser_id;
    public String aid_id;
    public String campaign_id;

    @Override
    public String toString() {
        return "UserSourceData{" +
                "source='" + source + '\'' +
                ", plan_id=" + plan_id +
                ", active_time=" + active_time +
                ", advertiser_id='" + advertiser_id + '\'' +
                ", aid_id='" + aid_id + '\'' +
                ", campaign_id='" + campaign_id + '\'' +
                '}';
    }
}
