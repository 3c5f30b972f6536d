/*
 * Carries a note for a snap. One constructor sets user_id, snap_id and note. The other sets only
 * snap_id and edited_note, which leaves user_id and note null.
 */
package com.valdelio.plantsnap2.model;

public class SnapNoteRequest {
    public String user_id;
    public String snap_id;
    public String note;
    public String edited_note;

    public SnapNoteRequest(String user_id, String snap_id, String note) {
        this.user_id = user_id;
        this.snap_id = snap_id;
        this.note = note;
    }

    public SnapNoteRequest(String snap_id, String edited_note) {
        this.snap_id = snap_id;
        this.edited_note = edited_note;
    }
}
