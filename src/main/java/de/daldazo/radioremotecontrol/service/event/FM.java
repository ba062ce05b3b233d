package de.daldazo.radioremotecontrol.service.event;

import de.daldazo.radioremotecontrol.service.datatype.U16Short;
import de.daldazo.radioremotecontrol.service.datatype.U8Byte;
import de.daldazo.radioremotecontrol.service.protocol.IrmpMessage10A;

/**
 * This event triggers a FM press.
 */
public class FM extends IrmpEvent {

    /**
     * Only the factory methods below use this. They give each call a new instance with no payload.
     */
    private FM(U16Short eventId, U8Byte subFunction, byte[] data) {
        super(eventId, subFunction, data);
    }

    /**
     * Builds an FM event from an existing IrmpMessage10A instead of from an id and a sub-function.
     */
    public FM(IrmpMessage10A message) {
        super(message, null);
    }

    /**
     * Creates a IrmpEvent with a FM press.
     *
     * @return The <type>FM</type> press IrmpEvent.
     */
    public static FM getFMPressEvent() {
        // All three FM events share EVENT_ID_FM and differ only in the sub-function.
        return new FM(EVENT_ID_FM, SUB_FUNCTION_PRESS, null);
    }

    /**
     * Creates a IrmpEvent with a FM long press.
     *
     * @return The <type>FM</type> long press IrmpEvent.
     */
    public static FM getFMLongPressEvent() {
        return new FM(EVENT_ID_FM, SUB_FUNCTION_LONG_PRESS, null);
    }

    /**
     * Creates a IrmpEvent with a FM long press release.
     *
     * @return The <type>FM</type> long press release IrmpEvent.
     */
    public static FM getFMLongPressReleaseEvent() {
        return new FM(EVENT_ID_FM, SUB_FUNCTION_LONG_PRESS_RELEASE, null);
    }

}
