/*
 * One selectable suggestion made of display strings plus an isChecked flag that defaults to false.
 */
package com.valdelio.plantsnap2.model;

public class SuggestionModel {
    public String name;
    public String percentage;
    public String family;
    public String image;
    public String labelId;
    public boolean isChecked;
}
