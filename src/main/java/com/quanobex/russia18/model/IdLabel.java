/*
 * Immutable pair of an int id and a text label, both set once in the constructor and only read
 * afterwards.
 */
package com.quanobex.russia18.model;

/**
 * Drawer item: drawable id and label.
 */
public class IdLabel {

    private int id;
    private String label;

    public IdLabel(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
