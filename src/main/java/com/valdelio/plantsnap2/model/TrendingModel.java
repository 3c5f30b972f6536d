/*
 * Name and count of one trending entry; TrendingFragment overwrites def_url with a matched image.
 */
package com.valdelio.plantsnap2.model;

public class TrendingModel {
    public String name;
    public String cnt;
    public String def_url;
}
