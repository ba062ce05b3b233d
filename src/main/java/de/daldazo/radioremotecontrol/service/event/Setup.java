/*
 * Builds setup-button events, either from the setup event ID plus a sub-function with no payload
 * or by wrapping a received message; every factory call creates a new instance that serializes
 * through getBytes.
 */
package de.daldazo.radioremotecontrol.service.event;

import de.daldazo.radioremotecontrol.service.datatype.U16Short;
import de.daldazo.radioremotecontrol.service.datatype.U8Byte;
import de.daldazo.radioremotecontrol.service.protocol.IrmpMessage10A;

public class Setup extends IrmpEvent {
    // ===================================
    // private constructor -> will be used by the static getter methods further down
    private Setup(U16Short id, U8Byte subFunc, byte[] payload) {
        super(id, subFunc, payload);
    }

    /**
     * Null allowed lengths make the base constructor accept any payload length.
     */
    public Setup(IrmpMessage10A irmpMessage10A) {
        super(irmpMessage10A, null);
    }

    // ===================================
    // static getter methods
    public static Setup getSetupPressEvent() {
        // No payload is attached; the press, long press and release variants differ only in
        // sub-function.
        return new Setup(EVENT_ID_SETUP, SUB_FUNCTION_PRESS, null);
    }

    public static Setup getSetupLongPressEvent() {
        return new Setup(EVENT_ID_SETUP, SUB_FUNCTION_LONG_PRESS, null);
    }

    public static Setup getSetupLongPressReleaseEvent() {
        return new Setup(EVENT_ID_SETUP, SUB_FUNCTION_LONG_PRESS_RELEASE, null);
    }


}
