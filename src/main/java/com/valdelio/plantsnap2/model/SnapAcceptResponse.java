/*
 * Holds three string fields, a response code, a result code and a status, with no logic.
 */
package com.valdelio.plantsnap2.model;

public class SnapAcceptResponse {
    public String http_response_code;
    public String result_code;
    public String status;
}
