/*
 * A read-only pair of an id and a type string, with no setters.
 */
package com.fentatec.ekg.data.model;

public class Device {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
