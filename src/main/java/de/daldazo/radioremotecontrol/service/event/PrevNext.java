/*
 * Builds events for two buttons, next and previous, under one type: the event ID picks the button
 * and the sub-function picks press, long press or long-press release. A received message can also
 * be wrapped, and each factory call creates a new instance that serializes through getBytes.
 */
package de.daldazo.radioremotecontrol.service.event;

import de.daldazo.radioremotecontrol.service.datatype.U16Short;
import de.daldazo.radioremotecontrol.service.datatype.U8Byte;
import de.daldazo.radioremotecontrol.service.protocol.IrmpMessage10A;

public class PrevNext extends IrmpEvent {
    // ===================================
    // private constructor -> will be used by the static getter methods further down
    private PrevNext(U16Short id, U8Byte subFunc, byte[] payload) {
        super(id, subFunc, payload);
    }

    /**
     * Null allowed lengths make the base length check pass, so a wrapped message of any payload
     * length is accepted and its event ID is not checked against next or previous.
     */
    public PrevNext(IrmpMessage10A irmpMessage10A) {
        super(irmpMessage10A, null);
    }

    // ===================================
    // static getter methods
    public static PrevNext getNextPressEvent() {
        // The next factories use the next event ID and no payload.
        return new PrevNext(EVENT_ID_NEXT, SUB_FUNCTION_PRESS, null);
    }

    public static PrevNext getNextLongPressEvent() {
        return new PrevNext(EVENT_ID_NEXT, SUB_FUNCTION_LONG_PRESS, null);
    }

    public static PrevNext getNextLongPressReleaseEvent() {
        return new PrevNext(EVENT_ID_NEXT, SUB_FUNCTION_LONG_PRESS_RELEASE, null);
    }

    /**
     * The previous factories mirror the next ones with the previous event ID.
     */
    public static PrevNext getPrevPressEvent() {
        return new PrevNext(EVENT_ID_PREV, SUB_FUNCTION_PRESS, null);
    }

    public static PrevNext getPrevLongPressEvent() {
        return new PrevNext(EVENT_ID_PREV, SUB_FUNCTION_LONG_PRESS, null);
    }

    public static PrevNext getPrevLongPressReleaseEvent() {
        return new PrevNext(EVENT_ID_PREV, SUB_FUNCTION_LONG_PRESS_RELEASE, null);
    }


}
