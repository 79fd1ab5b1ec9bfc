/*
 * Holds one mutable static string used as a native ad unit ID.
 */
package com.clockbyte.admobadapter;

public class GlobalAdId {
    public static String NATIVE_AD_ID="ca-app-pub-0000000000000000/0000000000";
}
