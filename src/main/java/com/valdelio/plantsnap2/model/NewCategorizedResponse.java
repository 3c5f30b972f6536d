/*
 * Holds a status and a response code plus a list of entries, each with a category, confidence and
 * label id, all stored as strings.
 */
package com.valdelio.plantsnap2.model;

import java.util.List;

public class NewCategorizedResponse {
    public String status;
    public String http_response_code;
    public List<Results> results;

    public class Results {
        public String category;
        public String confidence;
        public String label_id;
    }
}
