package org.dalrevan.leafpic.util;

/**
 * One choice of a picker: its id and the name shown.
 */
public class Spinner {

    public String id;
    public String name;

    public Spinner(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
