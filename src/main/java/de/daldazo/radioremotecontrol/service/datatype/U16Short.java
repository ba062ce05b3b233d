/*
 * Holds a 16-bit unsigned value in an int, built from an int, a short or the first two bytes of an
 * array read big-endian, and writes it back as two big-endian bytes.
 */
package de.daldazo.radioremotecontrol.service.datatype;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Java does not have unsigned datatypes. This class contains a U16 datatype representation.
 */
public class U16Short {
    private static String TAG = "UnsignedShort";
    private int value = 0;

    public U16Short(int theValue) {
        this.value = theValue & 0xFFFF;
    }

    public U16Short(short theValue) {
        // A short of -1 becomes 65535.
        this.value = 0xffff & theValue;
    }

    public U16Short(byte[] theByteValue) {
        if(theByteValue.length >= 2)
        {
            // Example: bytes {0x12, 0xFF} give 0x12FF = 4863; the 0xff masks stop negative bytes
            // from sign-extending. Extra bytes are ignored, and a shorter array leaves the value
            // at 0.
            this.value = 0xffff & ((theByteValue[0] & 0xff) << 8 |(theByteValue[1] & 0xff) << 0);
        }
        else
        {
            Log.e(TAG, "U16 range exception!!!");
        }

    }

    public byte[] byteValue()
    {
        return ByteBuffer.allocate(2).putShort((short)value).array();
    }

    public int getValue() {
        return value;
    }

    public boolean equalsU16(Object obj) {
        if (obj.getClass().equals(this.getClass())) {
            U16Short temp = (U16Short) obj;
            if (temp.getValue() == this.getValue()) {
                return true;
            }
        }
        return false;
    }
}
