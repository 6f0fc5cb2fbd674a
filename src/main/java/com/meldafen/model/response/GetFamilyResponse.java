/*
 * Adds one list to Result's fields; the getter returns that list itself, not a copy.
 */
package com.meldafen.model.response;

import java.util.List;

/**
 * Family members of a patient (the account's own profile among them).
 */
public class GetFamilyResponse extends Result {
    private List<FamilyMember> familyMemberList;

    public List<FamilyMember> getFamilyMemberList() {
        return familyMemberList;
    }
}
