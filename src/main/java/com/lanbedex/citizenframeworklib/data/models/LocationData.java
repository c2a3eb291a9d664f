/*
 * Groups a place's coordinates, image binary ID and address into one value. Its fields are set
 * only through constructors and have no setters. The nested CoordinatesData holds the latitude and
 * longitude pair.
 */
package com.lanbedex.citizenframeworklib.data.models;

/**
 * Data Access API object used to encapsulate a location,
 * its coordinates, ImageBinaryID and address
 *
 */
@SuppressWarnings("unused")
public class LocationData {

    private CoordinatesData coordinates;
    private String imageBinaryID;
    private String address;

    public LocationData(CoordinatesData coordinates, String imageBinaryID, String address){
        this.coordinates = coordinates;
        this.imageBinaryID = imageBinaryID;
        this.address = address;
    }

    /**
     * This constructor takes longitude first, while CoordinatesData takes latitude first, so the
     * call swaps them. For example, (10.0, 50.0, id, addr) gives latitude 50.0 and longitude 10.0.
     */
    public LocationData(double longitude, double latitude, String imageBinaryID, String address){
        this(new CoordinatesData(latitude, longitude), imageBinaryID, address);
    }

    public CoordinatesData getCoordinates() {
        return coordinates;
    }

    public String getImageBinaryID() {
        return imageBinaryID;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Static nested class, so it can be created without an enclosing LocationData instance.
     */
    public static class CoordinatesData{
        private double latitude;
        private double longitude;

        public CoordinatesData(double latitude, double longitude){
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
