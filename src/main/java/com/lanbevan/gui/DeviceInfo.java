/*
 * Holds one device from adb devices -l as its serial and the rest of the line. It marks the
 * currently selected device with a >> prefix when printed and sorts by serial, then by
 * description.
 */
package com.lanbevan.gui;

import org.jetbrains.annotations.NotNull;

public class DeviceInfo implements Comparable {
    String serial;
    String description;

    // Parses one line of "adb devices -l": serial, then tab or space, then the rest.
    public DeviceInfo(String line) {
        // A tab after the first character is preferred as the separator; otherwise the first space
        // splits the line, as in space-padded -l output.
        if (line.indexOf('\t') > 0) {
            this.serial = line.substring(0, line.indexOf('\t'));
            this.description = line.substring(line.indexOf('\t') + 1);
        } else {
            this.serial = line.substring(0, line.indexOf(' '));
            this.description = line.substring(line.indexOf(' ') + 1);
        }

    }

    @Override
    public String toString() {
        return DebugLauncher.deviceSerial != null && DebugLauncher.deviceSerial.equals(this.serial) ? ">>" + this.serial + "\t" + this.description : this.serial + "\t" + this.description;
    }

    public int compareDeviceInfo(@NotNull DeviceInfo other) {
        int result = this.serial.compareTo(other.serial);
        if (result == 0) {
            result = this.description.compareTo(other.description);
        }

        return result;
    }

    @Override
    public int compareTo(@NotNull Object other) {
        return this.compareDeviceInfo((DeviceInfo)other);
    }
}
