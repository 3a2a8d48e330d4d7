package com.fentatec.ekg.data.model;

public class Device {
    private String id;

    public String getId() {
        return id;
    }
}
