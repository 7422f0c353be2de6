package com.garrero.compass.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A menu item standing for several items: each of its serving sizes switches the cart item to
 * the underlying item of that size.
 */
public class CNMenuItemMetaCollection extends CNMenuItem {

    private CNMenuItem[] members;

    public CNMenuItemMetaCollection(JSONObject json) {
        super(json);
        JSONArray members = json.optJSONArray("members");
        this.members = new CNMenuItem[members == null ? 0 : members.length()];
        for (int i = 0; i < this.members.length; i++) {
            // Members go through fromJSON, so a member may itself be a meta collection.
            this.members[i] = CNMenuItem.fromJSON(members.optJSONObject(i));
        }
    }

    /** The member item the size (one of this collection's sizes) switches to, null when none. */
    public CNMenuItem getMember(CNMenuItemServingSize size) {
        for (CNMenuItem member : this.members) {
            // A size without an item_id carries -1 and matches only a member whose id is -1.
            if (member.getId() == size.getItemId()) {
                return member;
            }
        }
        return null;
    }
}
