package de.daldazo.radioremotecontrol.service.event;

import de.daldazo.radioremotecontrol.service.datatype.U16Short;
import de.daldazo.radioremotecontrol.service.datatype.U8Byte;
import de.daldazo.radioremotecontrol.service.protocol.IrmpMessage10A;

/**
 * RADIO button event. The factories cover press, long press and long-press release, always with a
 * null payload, and each call returns a new instance.
 */
public class Radio extends IrmpEvent {
    // ===================================
    // private constructor -> will be used by the static getter methods further down
    private Radio(U16Short id, U8Byte subFunc, byte[] payload) {
        super(id, subFunc, payload);
    }

    /**
     * Wraps a received message as given: its payload length is not checked and its event id is not
     * compared with EVENT_ID_RADIO.
     */
    public Radio(IrmpMessage10A irmpMessage10A) {
        super(irmpMessage10A, null);
    }

    // ===================================
    // static getter methods
    public static Radio getRadioPressEvent() {
        return new Radio(EVENT_ID_RADIO, SUB_FUNCTION_PRESS, null);
    }

    public static Radio getRadioLongPressEvent() {
        return new Radio(EVENT_ID_RADIO, SUB_FUNCTION_LONG_PRESS, null);
    }

    public static Radio getRadioLongPressReleaseEvent() {
        return new Radio(EVENT_ID_RADIO, SUB_FUNCTION_LONG_PRESS_RELEASE, null);
    }


}
