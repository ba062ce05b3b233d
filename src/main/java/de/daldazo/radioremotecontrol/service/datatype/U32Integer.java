/*
 * Holds a 32-bit unsigned value in a long, read from an int or from the first four bytes of an
 * array in big-endian order, and writes it back as four big-endian bytes.
 */
package de.daldazo.radioremotecontrol.service.datatype;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Java does not have unsigned datatypes. This class contains a U32 datatype representation.
 */
public class U32Integer {
    private static String TAG = "UnsignedInteger";
    private long value = 0;

    public U32Integer(int theValue) {
        // The long mask widens before masking, so -1 becomes 4294967295 instead of staying
        // negative.
        this.value = theValue & 0xFFFFFFFFL;
    }

    public U32Integer(byte[] theByteValue) {
        Log.i(TAG, "int size bytes = "+theByteValue.length);
        if(theByteValue.length >= 4) {
            // The shifted bytes are combined as a signed int and then masked into a long; bytes
            // {0x80, 0, 0, 1} give 0x80000001 = 2147483649. An array shorter than four leaves the
            // value 0.
            this.value = 0xffffffffL & ((theByteValue[0] & 0xff) << 24 | (theByteValue[1] & 0xff) << 16 | (theByteValue[2] & 0xff) <<
                    8 | (theByteValue[3] & 0xff) << 0);
        }
        else
        {
            Log.e(TAG, "U32 range exception!!!");
        }

    }

    public byte[] byteValue() {
        // The int cast keeps the low 32 bits, so the bytes match those read in.
        return ByteBuffer.allocate(4).putInt((int)value).array();
    }

    public long getValue() {
        return value;
    }

    public boolean equalsU32(Object obj) {
        if (obj.getClass().equals(this.getClass())) {
            U32Integer temp = (U32Integer) obj;
            if (temp.getValue() == this.getValue()) {
                return true;
            }
        }
        return false;
    }

}
