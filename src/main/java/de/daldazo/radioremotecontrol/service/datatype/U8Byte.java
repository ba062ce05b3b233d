/*
 * Holds an 8-bit unsigned value in a short, taken from a signed byte, and returns it as a byte or
 * as a one-element array.
 */
package de.daldazo.radioremotecontrol.service.datatype;

import java.nio.ByteBuffer;

/**
 * Java does not have unsigned datatypes. This class contains a U8 datatype representation.
 */
public class U8Byte {
    private static String TAG = "UnsignedByte";
    private short value =0;

    public U8Byte(byte theValue) {
        // Byte -1 becomes 255, and 0x80 becomes 128.
        this.value = (short) (theValue & 0xFF);
    }

    public byte byteValue(){
       // Only the low 8 bits are written back, so 255 returns as byte -1.
       return ByteBuffer.allocate(1).put((byte)(value)).array()[0];
    }

    public byte[] byteArray(){
        byte[] theByte = new byte[1];
        theByte[0] =byteValue();
        return theByte;
    }

    public short getValue() {
        return value;
    }

    public boolean equalsU8(Object obj) {
        if (obj.getClass().equals(this.getClass())) {
            U8Byte temp = (U8Byte) obj;
            if (temp.getValue() == this.getValue()) {
                return true;
            }
        }
        return false;
    }

}
