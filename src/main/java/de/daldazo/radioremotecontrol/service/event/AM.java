package de.daldazo.radioremotecontrol.service.event;

import de.daldazo.radioremotecontrol.service.datatype.U16Short;
import de.daldazo.radioremotecontrol.service.datatype.U8Byte;
import de.daldazo.radioremotecontrol.service.protocol.IrmpMessage10A;

/**
 * This event triggers a AM press.
 */
public class AM extends IrmpEvent {

    /**
     * Only the factory methods below use this. They give each call a new instance with no payload.
     */
    private AM(U16Short eventId, U8Byte subFunction, byte[] data) {
        super(eventId, subFunction, data);
    }

    /**
     * Builds an AM event from an existing IrmpMessage10A instead of from an id and a sub-function.
     */
    public AM(IrmpMessage10A message) {
        super(message, null);
    }

    /**
     * Creates a IrmpEvent with a AM press.
     *
     * @return The <type>AM</type> press IrmpEvent.
     */
    public static AM getAMPressEvent() {
        // All three AM events share EVENT_ID_AM and differ only in the sub-function.
        return new AM(EVENT_ID_AM, SUB_FUNCTION_PRESS, null);
    }

    /**
     * Creates a IrmpEvent with a AM long press.
     *
     * @return The <type>AM</type> long press IrmpEvent.
     */
    public static AM getAMLongPressEvent() {
        return new AM(EVENT_ID_AM, SUB_FUNCTION_LONG_PRESS, null);
    }

    /**
     * Creates a IrmpEvent with a AM long press release.
     *
     * @return The <type>AM</type> long press release IrmpEvent.
     */
    public static AM getAMLongPressReleaseEvent() {
        return new AM(EVENT_ID_AM, SUB_FUNCTION_LONG_PRESS_RELEASE, null);
    }

}
