/*
 * Holds a status and a response code plus one nested result with a URL and an image id.
 */
package com.valdelio.plantsnap2.model;

public class NewUploadResponse {
    public String status;
    public String http_response_code;
    public Results results;

    public class Results {
        public String aws_url;
        public String image_id;
    }
}
