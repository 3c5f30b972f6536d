/*
 * Plant record that holds descriptive text, image links and the taxonomy ranks from kingdom down
 * to species.
 */
package com.valdelio.plantsnap2.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlantModel {
    public String url;
    public String title;
    public String image;
    public String description;
    public String duration;
    public String habitat;
    public String map_url;
    public List<String> images;

    public String kingdom;
    public String subkingdom;
    public String superdivision;
    public String division;
    /**
     * Java does not allow a field named class, so Gson fills classs from the JSON key "class".
     */
    @SerializedName("class")
    public String classs;
    public String subclass;
    public String order;
    public String family;
    public String genus;
    public String species;
    public String accepted_symbol;
}
