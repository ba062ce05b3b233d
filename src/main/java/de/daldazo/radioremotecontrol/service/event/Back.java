package de.daldazo.radioremotecontrol.service.event;

import de.daldazo.radioremotecontrol.service.datatype.U16Short;
import de.daldazo.radioremotecontrol.service.datatype.U8Byte;
import de.daldazo.radioremotecontrol.service.protocol.IrmpMessage10A;

/**
 * This event triggers a Back press.
 */
public class Back extends IrmpEvent {

    /**
     * Only the factory methods below use this. They give each call a new instance with no payload.
     */
    private Back(U16Short eventId, U8Byte subFunction, byte[] data) {
        super(eventId, subFunction, data);
    }

    /**
     * Builds a Back event from an existing IrmpMessage10A instead of from an id and a
     * sub-function.
     */
    public Back(IrmpMessage10A message) {
        super(message, null);
    }

    /**
     * Creates a IrmpEvent with a Back press.

     * @return The <type>Back</type> press IrmpEvent.
     */
    public static Back getBackPressEvent() {
        // All three Back events share EVENT_ID_BACK and differ only in the sub-function.
        return new Back(EVENT_ID_BACK, SUB_FUNCTION_PRESS, null);
    }

    /**
     * Creates a IrmpEvent with a Back long press.
     *
     * @return The <type>Back</type> long press IrmpEvent.
     */
    public static Back getBackLongPressEvent() {
        return new Back(EVENT_ID_BACK, SUB_FUNCTION_LONG_PRESS, null);
    }

    /**
     * Creates a IrmpEvent with a Back long press release.
     *
     * @return The <type>Back</type> long press release IrmpEvent.
     */
    public static Back getBackLongPressReleaseEvent() {
        return new Back(EVENT_ID_BACK, SUB_FUNCTION_LONG_PRESS_RELEASE, null);

    }

}
