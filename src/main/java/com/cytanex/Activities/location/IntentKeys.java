/*
 * Shared string keys kept in one place, so that the code writing a keyed value and the code
 * reading it use the same string; lookups match case exactly.
 */
package com.cytanex.Activities.location;

public class IntentKeys {
    public static String screenShow = "screenSHow";
    public static String screen = "screen";
    public static String industry = "industry";
    public static String industryKeys = "industryKeys";
    public static String construction = "construction";
    public static String capital = "capital";
    public static String itc = "itc";
    public static String keys = "Keys";
    public static String regional = "Regional";
    public static String stateName = "stateName";
    public static String details = "Details";
    public static String updateLocation = "update_location";
    public static String newVersion = "new_version";
}
