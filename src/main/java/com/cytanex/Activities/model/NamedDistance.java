/*
 * Immutable pairing of a name with a distance, set once in the constructor and only read after
 * that.
 */
package com.cytanex.Activities.model;

public final class NamedDistance {
    private String name;
    private double distance;

    public NamedDistance(String name, double distance) {
        this.name = name;
        this.distance = distance;
    }

    public final double getDistance() {
        return this.distance;
    }

    public final String getName() {
        return this.name;
    }
}
