package de.daldazo.radioremotecontrol.service.event;

import de.daldazo.radioremotecontrol.service.datatype.U16Short;
import de.daldazo.radioremotecontrol.service.datatype.U8Byte;
import de.daldazo.radioremotecontrol.service.protocol.IrmpMessage10A;

/**
 * Base for every remote-control event. Each instance wraps exactly one IrmpMessage10A, which
 * supplies both the wire bytes and the text form.
 */
public abstract class IrmpEvent {
    protected IrmpMessage10A irmpMessage;

    /*
           here the event IDs are defined
         */
    // Constants
    public static final U16Short EVENT_ID_RADIO = new U16Short(0x0001);
    public static final U16Short EVENT_ID_MEDIA = new U16Short(0x0002);
    public static final U16Short EVENT_ID_PHONE = new U16Short(0x0003);
    public static final U16Short EVENT_ID_SCAN = new U16Short(0x0004);
    public static final U16Short EVENT_ID_MENU = new U16Short(0x0005);
    public static final U16Short EVENT_ID_FOLDER_LEFT = new U16Short(0x0006);
    public static final U16Short EVENT_ID_FOLDER_RIGHT = new U16Short(0x0007);
    public static final U16Short EVENT_ID_LIST = new U16Short(0x0008);
    public static final U16Short EVENT_ID_PREV = new U16Short(0x0009);
    public static final U16Short EVENT_ID_NEXT = new U16Short(0x000A);
    public static final U16Short EVENT_ID_DISPLAY_BUTTON_1 = new U16Short(0x000B);
    public static final U16Short EVENT_ID_DISPLAY_BUTTON_2 = new U16Short(0x000C);
    public static final U16Short EVENT_ID_DISPLAY_BUTTON_3 = new U16Short(0x000D);
    public static final U16Short EVENT_ID_DISPLAY_BUTTON_4 = new U16Short(0x000E);
    public static final U16Short EVENT_ID_DISPLAY_BUTTON_5 = new U16Short(0x000F);
    public static final U16Short EVENT_ID_DISPLAY_BUTTON_6 = new U16Short(0x0010);
    public static final U16Short EVENT_ID_EJECT = new U16Short(0x0011);
    public static final U16Short EVENT_ID_RPB_LEFT = new U16Short(0x0012);
    public static final U16Short EVENT_ID_RPB_RIGHT = new U16Short(0x0013);
    public static final U16Short EVENT_ID_FM = new U16Short(0x0014);
    public static final U16Short EVENT_ID_AM = new U16Short(0x0015);
    /**
     * 0x0016 is skipped: no event id between AM (0x0015) and SETUP (0x0017) is defined here.
     */
    public static final U16Short EVENT_ID_SETUP = new U16Short(0x0017);
    public static final U16Short EVENT_ID_BACK = new U16Short(0x0018);
    /**
     * MUTE (0x001A) is declared before FM_AM (0x0019). Only the values matter, not the order of
     * these fields.
     */
    public static final U16Short EVENT_ID_MUTE = new U16Short(0x001A);
    public static final U16Short EVENT_ID_FM_AM = new U16Short(0x0019);

    /*
        here the subfunctions are defined for the respective event type.
        Keep in mind that certain subfunctions are not available for certain events.
        ("press" is bascially always available)
     */
    // Constants
    public static final U8Byte SUB_FUNCTION_NONE = new U8Byte((byte) 0x00);
    public static final U8Byte SUB_FUNCTION_PRESS = new U8Byte((byte) 0x01);
    public static final U8Byte SUB_FUNCTION_LONG_PRESS = new U8Byte((byte) 0x02);
    /**
     * LONG_PRESS_RELEASE is 0x05, above the rotation codes 0x03 and 0x04, so subfunction values do
     * not follow declaration order.
     */
    public static final U8Byte SUB_FUNCTION_LONG_PRESS_RELEASE = new U8Byte((byte) 0x05);
    public static final U8Byte SUB_FUNCTION_ROT_CW = new U8Byte((byte) 0x03);
    public static final U8Byte SUB_FUNCTION_ROT_CCW = new U8Byte((byte) 0x04);

    /**
     * constructor:
     * will be called by the children of this class
     *
     * @param irmpMessage
     *        type of IrmpMessage shall be passed
     * @param validLengths
     *        allowed payload lengths, or null to skip the check
     * @throws IllegalArgumentException
     */
    public IrmpEvent(IrmpMessage10A irmpMessage, int[] validLengths) throws IllegalArgumentException {
        // check if length of the payload is valid
        if(!messageLengthCheck(irmpMessage, validLengths)) throw new IllegalArgumentException();

        // finally ... assign the IrmpMessage object to the member variable
        this.irmpMessage = irmpMessage;
    }

    /**
     * Builds a new outgoing message from its parts. No payload length check runs here, so any
     * payload, including null, goes straight to IrmpMessage10A.
     */
    public IrmpEvent(U16Short id, U8Byte subFunction, byte[] payload)
    {
        this.irmpMessage = new IrmpMessage10A(id,  subFunction, payload);
    }

    /**
     * Returns the wrapped message's bytes unchanged; this class adds nothing of its own.
     */
    public byte[] getBytes()
    {
        return this.irmpMessage.getBytes();
    }

    // compares the length of the payload in the message with the valid length
    // length values can be NULL, 1, or more than 1 for a more complex message
    protected boolean messageLengthCheck(IrmpMessage10A irmpMessage, int[] validLengths)
    {
        // True by default, so a null validLengths accepts every message. An empty array matches
        // nothing and rejects every message; duplicate entries do no harm.
        boolean retVal = true;

        // Parameter null? No need to perform a check.
        if(validLengths != null) {
            // Paremter 1: check the payload length with a integer array containing defined length values
            retVal = false;
            for(int validLength : validLengths) {
                // Exact match only: with validLengths {1, 3}, a 3-byte payload passes and a 2-byte
                // payload fails.
                if (irmpMessage.getPayload().length == validLength) {
                    retVal = true;
                    break;
                }
            }
        }

        return retVal;
    }

    @Override
    public String toString() {
        return "IrmpEvent{" +
                "irmpMessage=" + irmpMessage.toString() +
                '}';
    }
}
