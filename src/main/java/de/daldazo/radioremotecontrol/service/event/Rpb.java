/*
 * Builds events for a left and a right control under one type: the event ID picks the side and the
 * sub-function picks press, long press, long-press release, clockwise or counter-clockwise
 * rotation. This makes five factories per side, each returning a new instance with no payload that
 * serializes through getBytes; a received message can also be wrapped.
 */
package de.daldazo.radioremotecontrol.service.event;

import de.daldazo.radioremotecontrol.service.datatype.U16Short;
import de.daldazo.radioremotecontrol.service.datatype.U8Byte;
import de.daldazo.radioremotecontrol.service.protocol.IrmpMessage10A;

public class Rpb extends IrmpEvent {
    // ===================================
    // private constructor -> will be used by the static getter methods further down
    private Rpb(U16Short id, U8Byte subFunc, byte[] payload) {
        super(id, subFunc, payload);
    }

    /**
     * Null allowed lengths make the base length check pass, so any payload length is accepted, and
     * neither the event ID nor the sub-function is checked here.
     */
    public Rpb(IrmpMessage10A irmpMessage10A) {
        super(irmpMessage10A, null);
    }

    // ===================================
    // static getter methods
    public static Rpb getRpbLeftPressEvent() {
        // The left-side factories all use the left event ID.
        return new Rpb(EVENT_ID_RPB_LEFT, SUB_FUNCTION_PRESS, null);
    }

    public static Rpb getRpbLeftLongPressEvent() {
        return new Rpb(EVENT_ID_RPB_LEFT, SUB_FUNCTION_LONG_PRESS, null);
    }

    public static Rpb getRpbLeftLongPressReleaseEvent() {
        return new Rpb(EVENT_ID_RPB_LEFT, SUB_FUNCTION_LONG_PRESS_RELEASE, null);
    }

    /**
     * Rotation is expressed only through the sub-function, clockwise or counter-clockwise, with no
     * payload carrying a step count.
     */
    public static Rpb getRpbLeftRotCwEvent() {
        return new Rpb(EVENT_ID_RPB_LEFT, SUB_FUNCTION_ROT_CW, null);
    }

    public static Rpb getRpbLeftRotCcwEvent() {
        return new Rpb(EVENT_ID_RPB_LEFT, SUB_FUNCTION_ROT_CCW, null);
    }

    /**
     * The right-side factories repeat the left set with the right event ID.
     */
    public static Rpb getRpbRightPressEvent() {
        return new Rpb(EVENT_ID_RPB_RIGHT, SUB_FUNCTION_PRESS, null);
    }

    public static Rpb getRpbRightLongPressEvent() {
        return new Rpb(EVENT_ID_RPB_RIGHT, SUB_FUNCTION_LONG_PRESS, null);
    }

    public static Rpb getRpbRightLongPressReleaseEvent() {
        return new Rpb(EVENT_ID_RPB_RIGHT, SUB_FUNCTION_LONG_PRESS_RELEASE, null);
    }

    public static Rpb getRpbRightRotCwEvent() {
        return new Rpb(EVENT_ID_RPB_RIGHT, SUB_FUNCTION_ROT_CW, null);
    }

    public static Rpb getRpbRightRotCcwEvent() {
        return new Rpb(EVENT_ID_RPB_RIGHT, SUB_FUNCTION_ROT_CCW, null);
    }


}
