/*
 * Builds menu-button events, either from the menu event ID plus a sub-function with no payload or
 * by wrapping a received message; each factory call yields a new instance that serializes through
 * getBytes.
 */
package de.daldazo.radioremotecontrol.service.event;

import de.daldazo.radioremotecontrol.service.datatype.U16Short;
import de.daldazo.radioremotecontrol.service.datatype.U8Byte;
import de.daldazo.radioremotecontrol.service.protocol.IrmpMessage10A;

public class Menu extends IrmpEvent {
    // ===================================
    // private constructor -> will be used by the static getter methods further down
    private Menu(U16Short id, U8Byte subFunc, byte[] payload) {
        super(id, subFunc, payload);
    }

    /**
     * Null allowed lengths mean the base constructor accepts the wrapped message regardless of its
     * payload length.
     */
    public Menu(IrmpMessage10A irmpMessage10A) {
        super(irmpMessage10A, null);
    }

    // ===================================
    // static getter methods
    public static Menu getMenuPressEvent() {
        // No payload is attached; the event is fully described by ID and sub-function.
        return new Menu(EVENT_ID_MENU, SUB_FUNCTION_PRESS, null);
    }

    public static Menu getMenuLongPressEvent() {
        return new Menu(EVENT_ID_MENU, SUB_FUNCTION_LONG_PRESS, null);
    }

    public static Menu getMenuLongPressReleaseEvent() {
        return new Menu(EVENT_ID_MENU, SUB_FUNCTION_LONG_PRESS_RELEASE, null);
    }


}
