/*
 * Builds mute-button events, either from the mute event ID plus a sub-function with no payload or
 * by wrapping a received message; each factory call creates a new instance that serializes through
 * getBytes.
 */
package de.daldazo.radioremotecontrol.service.event;

import de.daldazo.radioremotecontrol.service.datatype.U16Short;
import de.daldazo.radioremotecontrol.service.datatype.U8Byte;
import de.daldazo.radioremotecontrol.service.protocol.IrmpMessage10A;

public class Mute extends IrmpEvent {
    // ===================================
    // private constructor -> will be used by the static getter methods further down
    private Mute(U16Short id, U8Byte subFunc, byte[] payload) {
        super(id, subFunc, payload);
    }

    /**
     * With null as allowed lengths, the length check always passes, so any payload length is
     * accepted.
     */
    public Mute(IrmpMessage10A irmpMessage10A) {
        super(irmpMessage10A, null);
    }

    // ===================================
    // static getter methods
    public static Mute getMutePressEvent() {
        // Each factory differs only in the sub-function, and the payload is always null.
        return new Mute(EVENT_ID_MUTE, SUB_FUNCTION_PRESS, null);
    }

    public static Mute getMuteLongPressEvent() {
        return new Mute(EVENT_ID_MUTE, SUB_FUNCTION_LONG_PRESS, null);
    }

    public static Mute getMuteLongPressReleaseEvent() {
        return new Mute(EVENT_ID_MUTE, SUB_FUNCTION_LONG_PRESS_RELEASE, null);
    }


}
