package de.daldazo.radioremotecontrol.service.event;

import de.daldazo.radioremotecontrol.service.datatype.U16Short;
import de.daldazo.radioremotecontrol.service.datatype.U8Byte;
import de.daldazo.radioremotecontrol.service.protocol.IrmpMessage10A;

/**
 * This event triggers a display block button press.
 */
public class DisplayButton extends IrmpEvent {

    /**
     * Only the factory methods below use this. They give each call a new instance with no payload.
     */
    private DisplayButton(U16Short eventId, U8Byte subFunction, byte[] data) {
        super(eventId, subFunction, data);
    }

    /**
     * Builds a display button event from an existing IrmpMessage10A instead of from an id and a
     * sub-function.
     */
    public DisplayButton(IrmpMessage10A message) {
        super(message, null);
    }

    /**
     * Creates a IrmpEvent with a Button 1 Left press.
     *
     * @return The <type>Display button one Left</type> press IrmpEvent.
     */
    public static DisplayButton getButtonLeft1PressEvent() {
        // The left buttons 1 to 3 use EVENT_ID_DISPLAY_BUTTON_1 to EVENT_ID_DISPLAY_BUTTON_3, in
        // that order.
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_1, SUB_FUNCTION_PRESS, null);
    }

    /**
     * Same button id as the press event, with the long press sub-function.
     */
    public static DisplayButton getButtonLeft1LongPressEvent() {
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_1, SUB_FUNCTION_LONG_PRESS, null);
    }

    /**
     * Same button id as the press event, with the long press release sub-function.
     */
    public static DisplayButton getButtonLeft1LongPressReleaseEvent() {
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_1, SUB_FUNCTION_LONG_PRESS_RELEASE, null);
    }

    /**
     * Creates a IrmpEvent with a Button 2 Left press.
     *
     * @return The <type>Display button two Left</type> press IrmpEvent.
     */
    public static DisplayButton getButtonLeft2PressEvent() {
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_2, SUB_FUNCTION_PRESS, null);
    }

    public static DisplayButton getButtonLeft2LongPressEvent() {
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_2, SUB_FUNCTION_LONG_PRESS, null);
    }

    public static DisplayButton getButtonLeft2LongPressReleaseEvent() {
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_2, SUB_FUNCTION_LONG_PRESS_RELEASE, null);
    }

    /**
     * Creates a IrmpEvent with a Button 3 Left press.
     *
     * @return The <type>Display button three Left</type> press IrmpEvent.
     */
    public static DisplayButton getButtonLeft3PressEvent() {
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_3, SUB_FUNCTION_PRESS, null);
    }

    public static DisplayButton getButtonLeft3LongPressEvent() {
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_3, SUB_FUNCTION_LONG_PRESS, null);
    }

    public static DisplayButton getButtonLeft3LongPressReleaseEvent() {
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_3, SUB_FUNCTION_LONG_PRESS_RELEASE, null);
    }

    /**
     * Creates a IrmpEvent with a Button 1 Right press.
     *
     * @return The <type>Display button one Right</type> press IrmpEvent.
     */
    public static DisplayButton getButtonRight1PressEvent() {
        // The right buttons use the ids that follow the left ones: right 1 is
        // EVENT_ID_DISPLAY_BUTTON_4, right 2 is 5 and right 3 is 6.
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_4, SUB_FUNCTION_PRESS, null);
    }

    public static DisplayButton getButtonRight1LongPressEvent() {
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_4, SUB_FUNCTION_LONG_PRESS, null);
    }

    public static DisplayButton getButtonRight1LongPressReleaseEvent() {
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_4, SUB_FUNCTION_LONG_PRESS_RELEASE, null);
    }

    /**
     * Creates a IrmpEvent with a Button 2 Right press.
     *
     * @return The <type>Display button two Right</type> press IrmpEvent.
     */
    public static DisplayButton getButtonRight2PressEvent() {
        // Right 2 uses EVENT_ID_DISPLAY_BUTTON_5, not 2.
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_5, SUB_FUNCTION_PRESS, null);
    }

    public static DisplayButton getButtonRight2LongPressEvent() {
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_5, SUB_FUNCTION_LONG_PRESS, null);
    }

    public static DisplayButton getButtonRight2LongPressReleaseEvent() {
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_5, SUB_FUNCTION_LONG_PRESS_RELEASE, null);
    }

    /**
     * Creates a IrmpEvent with a Button 3 Right press.
     *
     * @return The <type>Display button three Right</type> press IrmpEvent.
     */
    public static DisplayButton getButtonRight3PressEvent() {
        // Right 3 uses EVENT_ID_DISPLAY_BUTTON_6, not 3.
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_6, SUB_FUNCTION_PRESS, null);
    }

    public static DisplayButton getButtonRight3LongPressEvent() {
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_6, SUB_FUNCTION_LONG_PRESS, null);
    }

    public static DisplayButton getButtonRight3LongPressReleaseEvent() {
        return new DisplayButton(EVENT_ID_DISPLAY_BUTTON_6, SUB_FUNCTION_LONG_PRESS_RELEASE, null);
    }

}
