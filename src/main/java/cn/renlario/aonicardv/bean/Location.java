/*
 * Holds one location fix, set only through the constructors and read through getters, since there
 * are no setters. The empty constructor serves JSON reading; the six-argument one records a full
 * fix.
 */
package cn.renlario.aonicardv.bean;

/**
 * One location fix. Saved with Gson as one JSON line per fix in the daily track file.
 */
public class Location {
    private String country;
    private double latitude;
    private double longitude;
    /**
     * km/h
     */
    private double speed;
    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    private String currentTrackTime;
    /**
     * metres
     */
    private float accuracy;

    /**
     * Gson uses a no-argument constructor, when one exists, to build the object before filling its
     * fields from a JSON line.
     */
    public Location() {
    }

    /**
     * Coordinates only: country and currentTrackTime stay null, and speed and accuracy stay 0.
     */
    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Location(String country, double latitude, double longitude, double speed, String currentTrackTime, float accuracy) {
        this.country = country;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.currentTrackTime = currentTrackTime;
        this.accuracy = accuracy;
    }

    public String getCountry() {
        return country;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getSpeed() {
        return speed;
    }

    public String getCurrentTrackTime() {
        return currentTrackTime;
    }

    public float getAccuracy() {
        return accuracy;
    }
}
