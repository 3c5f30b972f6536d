/*
 * Holds a status plus a list of uploaded entries, each with a file name and an id.
 */
package com.valdelio.plantsnap2.model;

import java.util.List;

public class UploadResponse {
    public String status;
    public List<Upload> uploaded;

    public class Upload {
        public String filename;
        public String id;
    }
}
