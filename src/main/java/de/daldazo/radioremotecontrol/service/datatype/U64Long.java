/*
 * Represents a 64-bit unsigned value as a BigInteger. It is built from a BigInteger as given, from
 * a long reinterpreted as unsigned, or from the first eight bytes of an array read big-endian.
 * byteValue returns eight big-endian bytes.
 */
package de.daldazo.radioremotecontrol.service.datatype;

import android.util.Log;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * Java does not have unsigned datatypes. This class contains a U64 datatype representation.
 */
public class U64Long {

	private static String TAG = "UnsignedLong";
	public static final BigInteger MIN_VALUE = BigInteger.ZERO;
    /**
     * MAX_VALUE is 2^64 - 1, and MAX_VALUE_LONG is 2^63 - 1, the largest signed long.
     */
    public static final BigInteger MAX_VALUE = new BigInteger("18446744073709551615");
    public static final BigInteger MAX_VALUE_LONG = new BigInteger("9223372036854775807");
	private BigInteger value = null;

	public U64Long(BigInteger theValue) {
        // No range check: values outside MIN_VALUE..MAX_VALUE are kept as given.
        this.value = theValue;
    }

    public U64Long(long theValue) {
        this.setValueFromLong(theValue);
    }

	public U64Long(byte[] theByteValue) {
        if(theByteValue.length >= 8)
        {
            // Bytes 0 to 4 are cast to long before shifting, because an int shift of 32 or more
            // would wrap and byte 4 shifted by 24 could turn negative; bytes 5 to 7 fit in a
            // positive int. A shorter array leaves the value null.
            long res = ((long) (theByteValue[0] & 0xff) << 56 | (long) (theByteValue[1] & 0xff) << 48 | (long) (theByteValue[2] & 0xff) << 40 | (long) (theByteValue[3] & 0xff) << 32 |
                    (long) (theByteValue[4] & 0xff) << 24 | (theByteValue[5] & 0xff) << 16 | (theByteValue[6] & 0xff) << 8 | (theByteValue[7] & 0xff) << 0);

            this.setValueFromLong(res);
        }
        else
        {
            Log.e(TAG, "U64 range exception!!!");
        }
	}

    private void setValueFromLong(long theValue) {
        if (theValue >= 0) {
            this.value = BigInteger.valueOf(theValue);
        } else {
            // negative longs carry the top bit: add 2^63 to the lower 63 bits
            long tmp = theValue & 0x7fffffffffffffffL;
            // Example: -1 masks to 2^63 - 1; adding MAX_VALUE_LONG and one gives 2^64 - 1.
            this.value = BigInteger.valueOf(tmp).add(MAX_VALUE_LONG).add(BigInteger.ONE);
        }
    }

	public BigInteger getValue() {
		return value;
	}

    public byte[] byteValue() {
        // longValue keeps the low 64 bits, so values above 2^63 - 1 come back as the same eight
        // bytes that were read.
        return ByteBuffer.allocate(8).putLong(value.longValue()).array();
    }

	public boolean equalsU64(Object obj) {
		if (obj.getClass().equals(this.getClass())) {
			U64Long temp = (U64Long) obj;
			if (temp.getValue().equals(this.getValue())) {
				return true;
			}
		}
		return false;
	}

}
