/*
 * Adds a list of Assignment rows to the status fields of ApiStatus; it has only a getter, which
 * returns null until the field is filled.
 */
package com.valdeza.salim.quickmasretail.Model;

import com.valdeza.salim.quickmasretail.networks.ApiStatus;

import java.util.List;

/**
 * Response of the invoice assignment download: the status fields of ApiStatus and the rows.
 */
public class AssignmentRes extends ApiStatus {
    private List<Assignment> assignmentList;

    public List<Assignment> getAssignmentList() {
        return assignmentList;
    }
}
