/*
 * Switches the shared session between Bluetooth and the call route whenever Bluetooth state
 * changes. On connect it sets audio mode 0 and turns Bluetooth on; on disconnect it turns
 * Bluetooth off and sets mode 2.
 */
package com.netease.nrtc.engine;

import com.netease.nrtc.util.AudioController;
import com.netease.nrtc.util.bluetooth.BluetoothController;

final class AudioRouteListener implements BluetoothController.Listener {
    private RtcAudioSession session;

    AudioRouteListener(RtcAudioSession session) {
        this.session = session;
    }

    @Override
    public final void onBluetoothStateChanged() {
        if (BluetoothController.get(session.context).isBluetoothConnected()) {
            // autoRouting makes each transition run once per connect or disconnect, so repeated
            // events change nothing.
            if (!session.autoRouting) {
                AudioController.get(session.context).setAudioMode(0);
                BluetoothController.get(session.context).setBluetoothOn(true);
                session.autoRouting = true;
            }
        } else {
            if (session.autoRouting) {
                BluetoothController.get(session.context).setBluetoothOn(false);
                AudioController.get(session.context).setAudioMode(2);
                session.autoRouting = false;
            }
        }
    }
}
