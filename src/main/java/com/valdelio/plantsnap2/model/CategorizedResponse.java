/*
 * Nested holder in which each result pairs an image with category names and their confidence, all
 * stored as strings.
 */
package com.valdelio.plantsnap2.model;

import java.util.List;

public class CategorizedResponse {
    public List<Results> results;

    public class Results{
        public String image;
        public List<Categories> categories;
    }

    public class Categories{
        public String name;
        public String confidence;
    }
}
