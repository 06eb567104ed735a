/*
 * Mutable holder for a place's name, address and distance, filled through setters; until they are
 * set, name and address are null and distance is 0.0.
 */
package com.cytanex.Activities.model;

public class Place {
    private String name;
    private String address;
    private double distance;

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
