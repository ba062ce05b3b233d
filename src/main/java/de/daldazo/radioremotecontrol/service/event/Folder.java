package de.daldazo.radioremotecontrol.service.event;

import de.daldazo.radioremotecontrol.service.datatype.U16Short;
import de.daldazo.radioremotecontrol.service.datatype.U8Byte;
import de.daldazo.radioremotecontrol.service.protocol.IrmpMessage10A;

/**
 * This event triggers a Folder press.
 */
public class Folder extends IrmpEvent {

    /**
     * Only the factory methods below use this. They give each call a new instance with no payload.
     */
    private Folder(U16Short eventId, U8Byte subFunction, byte[] data) {
        super(eventId, subFunction, data);
    }

    /**
     * Builds a Folder event from an existing IrmpMessage10A instead of from an id and a
     * sub-function.
     */
    public Folder(IrmpMessage10A message) {
        super(message, null);
    }

    /**
     * Creates a IrmpEvent with a Folder right press.
     *
     * @return The <type>Folder right</type> press IrmpEvent.
     */
    public static Folder getFolderRightPressEvent() {
        // Right and left folder events use separate ids, EVENT_ID_FOLDER_RIGHT and
        // EVENT_ID_FOLDER_LEFT. Each has a press, a long press and a long press release.
        return new Folder(EVENT_ID_FOLDER_RIGHT, SUB_FUNCTION_PRESS, null);
    }

    /**
     * Creates a IrmpEvent with a Folder right long press.
     *
     * @return The <type>Folder right</type> long press IrmpEvent.
     */
    public static Folder getFolderRightLongPressEvent() {
        return new Folder(EVENT_ID_FOLDER_RIGHT, SUB_FUNCTION_LONG_PRESS, null);
    }

    /**
     * Creates a IrmpEvent with a Folder right release long press.
     *
     * @return The <type>Folder right</type> release long press IrmpEvent.
     */
    public static Folder getFolderRightLongPressReleaseEvent() {
        return new Folder(EVENT_ID_FOLDER_RIGHT, SUB_FUNCTION_LONG_PRESS_RELEASE, null);

    }

    /**
     * Creates a IrmpEvent with a Folder left press.
     *
     * @return The <type>Folder left</type> press IrmpEvent.
     */
    public static Folder getFolderLeftPressEvent() {
        // The left folder events repeat the three right ones, with EVENT_ID_FOLDER_LEFT as the id.
        return new Folder(EVENT_ID_FOLDER_LEFT, SUB_FUNCTION_PRESS, null);
    }

    /**
     * Creates a IrmpEvent with a Folder left long press.
     *
     * @return The <type>Folder left</type> long press IrmpEvent.
     */
    public static Folder getFolderLeftLongPressEvent() {
        return new Folder(EVENT_ID_FOLDER_LEFT, SUB_FUNCTION_LONG_PRESS, null);
    }

    /**
     * Creates a IrmpEvent with a Folder left release long press.
     *
     * @return The <type>Folder left</type> release long press IrmpEvent.
     */
    public static Folder getFolderLeftLongPressReleaseEvent() {
        return new Folder(EVENT_ID_FOLDER_LEFT, SUB_FUNCTION_LONG_PRESS_RELEASE, null);

    }
}
