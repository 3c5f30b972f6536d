/*
 * Holds a status and a response-code string plus one nested result with the note text and its id.
 */
package com.valdelio.plantsnap2.model;

public class SnapNoteResponse {
    public String status;
    public String https_response_code;
    public Results results;

    public class Results{
        public String note;
        public String note_id;
    }
}
