package de.daldazo.radioremotecontrol.service.event;

import de.daldazo.radioremotecontrol.service.datatype.U16Short;
import de.daldazo.radioremotecontrol.service.datatype.U8Byte;
import de.daldazo.radioremotecontrol.service.protocol.IrmpMessage10A;

/**
 * This event triggers a AMFM press.
 */
public class AMFM extends IrmpEvent {

    /**
     * Only the factory methods below use this. They give each call a new instance with no payload.
     */
    private AMFM(U16Short eventId, U8Byte subFunction, byte[] data) {
        super(eventId, subFunction, data);
    }

    /**
     * Builds an AMFM event from an existing IrmpMessage10A instead of from an id and a
     * sub-function.
     */
    public AMFM(IrmpMessage10A message) {
        super(message, null);
    }

    /**
     * Creates a IrmpEvent with a AMFM press.
     *
     * @return The <type>AMFM</type> press IrmpEvent.
     */
    public static AMFM getAMFMPressEvent() {
        // EVENT_ID_FM_AM is a separate id from EVENT_ID_AM and EVENT_ID_FM.
        return new AMFM(EVENT_ID_FM_AM, SUB_FUNCTION_PRESS, null);
    }

    /**
     * Creates a IrmpEvent with a AMFM long press.
     *
     * @return The <type>AMFM</type> long press IrmpEvent.
     */
    public static AMFM getAMFMLongPressEvent() {
        return new AMFM(EVENT_ID_FM_AM, SUB_FUNCTION_LONG_PRESS, null);
    }

    /**
     * Creates a IrmpEvent with a AMFM long press release.
     *
     * @return The <type>AMFM</type> long press release IrmpEvent.
     */
    public static AMFM getAMFMLongPressReleaseEvent() {
        return new AMFM(EVENT_ID_FM_AM, SUB_FUNCTION_LONG_PRESS_RELEASE, null);

    }

}
