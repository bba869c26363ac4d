/*
 * Collects the input devices reporting gamepad or joystick sources, leaving out ones it treats as
 * virtual. It works from the platform's current device id list.
 */
package com.samsung.android.game.gos.util;

import android.util.Log;
import android.view.InputDevice;

import java.util.ArrayList;
import java.util.List;

public class GamepadFinder {
    private static final String LOG_TAG = "GOS:GamepadFinder";
    private static final String SAMSUNG_GAMEPAD_NAME = "Samsung Game Pad EI-GP20";
    private static final String VIRTUAL_GAMEPAD_DESCRIPTOR = "ec0a7e0b45cafc43aea2844bc2e1bd1d024003dc";

    public static List<InputDevice> findConnectedGamepad() {
        List<InputDevice> inputDeviceList = new ArrayList<>();

        int[] deviceIds = InputDevice.getDeviceIds();

        // Walks the ids from last to first, so the returned list is in reverse id-list order.
        for (int i = deviceIds.length -1 ; i >= 0; i--) {
            InputDevice device = InputDevice.getDevice(deviceIds[i]);
            int sources = device.getSources();

            // Either source bit is enough to qualify a device.
            if (((sources&InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) ||
                    ((sources&InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)) {

                String deviceName = device.getName();
                String descriptor = device.getDescriptor();

                // Devices whose name contains "SPC", or whose descriptor equals the fixed
                // constant, are skipped.
                if (deviceName.contains("SPC") || descriptor.equals(VIRTUAL_GAMEPAD_DESCRIPTOR)) {
                    // do not add in the list, virtual gamepad
                } else {
                    // A match on this name only adds a log line; the device is added either way.
                    if (deviceName.equals(SAMSUNG_GAMEPAD_NAME)) {
                        Log.d(LOG_TAG, "Samsung Gamepad : " + deviceName);
                    }
                    inputDeviceList.add(device);
                }
            }
        }

        return inputDeviceList;
    }
}
