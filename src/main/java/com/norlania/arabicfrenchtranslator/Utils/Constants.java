/*
 * Shared preference keys that the settings screen reads and writes.
 */
package com.norlania.arabicfrenchtranslator.Utils;

public class Constants {
    public static final String speechRate = "speechRate";
    public static final String NewCheck = "NewCheck";
}
