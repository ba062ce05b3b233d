package de.daldazo.radioremotecontrol.service.protocol;

import de.daldazo.radioremotecontrol.manager.IrmpManager;
import de.daldazo.radioremotecontrol.service.datatype.U16Short;
import de.daldazo.radioremotecontrol.service.datatype.U8Byte;

/**
 * One IRMP message as it goes to the radio: the event id (U16, big-endian), the subfunction (U8),
 * then the payload bytes.
 */
public class IrmpMessage10A {
    private final U16Short id;
    private final U8Byte subFunction;
    private final byte[] payload;

    /**
     * A null payload is kept as an empty one, so the message is then three bytes long.
     */
    public IrmpMessage10A(U16Short id, U8Byte subFunction, byte[] payload) {
        this.id = id;
        this.subFunction = subFunction;
        this.payload = payload != null ? payload : new byte[0];
    }

    public byte[] getBytes() {
        byte[] bytes = new byte[3 + payload.length];
        System.arraycopy(id.byteValue(), 0, bytes, 0, 2);
        bytes[2] = subFunction.byteValue();
        System.arraycopy(payload, 0, bytes, 3, payload.length);
        return bytes;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "IrmpMessage10A{" +
                "id=" + String.format("0x%04x", id.getValue()) +
                ", subFunction=" + String.format("0x%02x", subFunction.getValue()) +
                ", payload=" + IrmpManager.getByteArrayHex(payload, -1) +
                '}';
    }
}
