/*
 * Holder of a single status string, with no logic.
 */
package com.valdelio.plantsnap2.model;

public class DeleteSnapResponse {
    public String status;
}
