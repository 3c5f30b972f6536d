/*
 * Mutable holder of string fields describing a snap. The four-argument constructor fills only
 * name, is_custom, status and label_id, and the other fields stay null until assigned directly.
 */
package com.valdelio.plantsnap2.model;

public class LogSnapRequest {
    public String name;
    public String is_custom;
    public String status;
    public String label_id;
    public String user_id;
    public String token_id;
    public String aws_url;
    public String lat;
    public String lon;
    public String locale;

    public LogSnapRequest() {
    }

    public LogSnapRequest(String name, String is_custom, String status, String label_id) {
        this.name = name;
        this.is_custom = is_custom;
        this.status = status;
        this.label_id = label_id;
    }
}
