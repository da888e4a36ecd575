/*
 * Stand-in for the Nokia UI API's DeviceControl, a device API that no registry serves.
 * It only lets the game's calls run: there is no backlight to drive here.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    public static void setLights(int num, int level) {
    }
}
