package com.melreno.melrenoApp.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a map of extras through an Intent, so the login screen can pass them on to the screen
 * it opens afterwards.
 */
public class SerializableMap implements Serializable {
    private Map<String, Serializable> map;

    public Map<String, Serializable> getMap() {
        return map;
    }

    public void setMap(Map<String, Serializable> map) {
        this.map = map;
    }
}
