/*
 * Every value, including timestamp, coordinates and confidence, is kept as a string, and the class
 * has no methods.
 */
package com.valdelio.plantsnap2.model;

public class MyFeedModel {
    public String aws_url;
    public String name;
    public String timestamp;
    public String lat;
    public String lon;
    public String locale;
    public String id;
    public String confidence;
    public String label_id;
    public String reviewedName;
}
