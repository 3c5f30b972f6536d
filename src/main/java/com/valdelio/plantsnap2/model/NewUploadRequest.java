/*
 * Pairs a user id with a Base64 string, and the constructor sets both public fields.
 */
package com.valdelio.plantsnap2.model;

public class NewUploadRequest {
    public String user_id;
    public String snap_base64;

    public NewUploadRequest(String user_id, String snap_base64) {
        this.user_id = user_id;
        this.snap_base64 = snap_base64;
    }
}
