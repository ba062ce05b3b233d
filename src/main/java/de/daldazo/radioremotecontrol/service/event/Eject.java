package de.daldazo.radioremotecontrol.service.event;

import de.daldazo.radioremotecontrol.service.datatype.U16Short;
import de.daldazo.radioremotecontrol.service.datatype.U8Byte;
import de.daldazo.radioremotecontrol.service.protocol.IrmpMessage10A;

/**
 * This event triggers a Eject press.
 */
public class Eject extends IrmpEvent {

    /**
     * Only the factory methods below use this. They give each call a new instance with no payload.
     */
    private Eject(U16Short eventId, U8Byte subFunction, byte[] data) {
        super(eventId, subFunction, data);
    }

    /**
     * Builds an Eject event from an existing IrmpMessage10A instead of from an id and a
     * sub-function.
     */
    public Eject(IrmpMessage10A message) {
        super(message, null);
    }

    /**
     * Creates a IrmpEvent with a Eject press.
     *
     * @return The <type>Eject</type> press IrmpEvent.
     */
    public static Eject getEjectPressEvent() {
        // All three Eject events share EVENT_ID_EJECT and differ only in the sub-function.
        return new Eject(EVENT_ID_EJECT, SUB_FUNCTION_PRESS, null);
    }

    /**
     * Creates a IrmpEvent with a Eject long press.
     *
     * @return The <type>Eject</type> long press IrmpEvent.
     */
    public static Eject getEjectLongPressEvent() {
        return new Eject(EVENT_ID_EJECT, SUB_FUNCTION_LONG_PRESS, null);
    }

    /**
     * Creates a IrmpEvent with a Eject long press release.
     *
     * @return The <type>Eject</type> long press release IrmpEvent.
     */
    public static Eject getEjectLongPressReleaseEvent() {
        return new Eject(EVENT_ID_EJECT, SUB_FUNCTION_LONG_PRESS_RELEASE, null);

    }

}
