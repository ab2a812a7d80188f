package com.renbevik.ssms.utils;

import java.io.UnsupportedEncodingException;

/** 
 * Base64
 * */
public class Base64 {
	
	/**
	 * Base64 decoding.
	 * 
	 * @param str The string to decode.
	 * @param flags Decoding flags.
	 * @return The decoded byte array.
	 * @throws IllegalArgumentException if the input is malformed.
	 */
	public static byte[] decode(String str, int flags) {
		return decode(str.getBytes(), flags);
	}
	
	/**
	 * Base64 decoding of a whole byte array.
	 * @param input The input buffer.
	 * @param flags Decoding flags.
	 * @return The decoded byte array.
	 */
	public static byte[] decode(byte[] input, int flags) {
		return decode(input, 0, input.length, flags);
	}

	/**
	 * Base64 decoding.
	 * 
	 * @param input The input buffer.
	 * @param offset The start offset in the input buffer.
	 * @param len The number of bytes in the input buffer to decode.
	 * @param flags Decoding flags.
	 * @return The decoded byte array.
	 * @throws IllegalArgumentException if the input is malformed.
	 */
	public static byte[] decode(byte[] input, int offset, int len, int flags) {
		//Allocate space for the most data the input could represent.
		//(It could contain less if it contains whitespace, etc.)
		Base64Decoder decode = new Base64Decoder(flags, new byte[len * 3 / 4]);
		
		if(!decode.process(input, offset, len, true)) {
			throw new IllegalArgumentException("bad base-64");
		}
		
		//Maybe we got lucky and allocated exactly enough output space.
		if (decode.outputLength == decode.buffer.length) {
			return decode.buffer;
		}
		
		//Need to shorten the array so that it matches exactly the output
		// length.
		byte[] temp = new byte[decode.outputLength];
		System.arraycopy(decode.buffer, 0, temp, 0, decode.outputLength);
		return temp;
	}
	
	/**
	 * Base64-encode the given data and return a newly allocated
	 * String with the result.
	 * 
	 * @param input The data to encode.
	 * @param flags Controls certain features of the encoded output.
	 * @return the encoded data as a String
	 */
	public static String encodeToString(byte[] input, int flags) {
		try {
			return new String(encode(input, flags), "US-ASCII");
		} catch(UnsupportedEncodingException e) {
			//UnsupportedEncodingException should not be thrown if the
			//VM is compliant with the spec, which mandates support for US_ASCII.
			throw new AssertionError(e);
		}
	}
	
    /**
     * Base64-encode the given data and return a newly allocated
     * String with the result.
     *
     * @param input     the data to encode
     * @param offset    the position within the input array at which to start
     * @param len the number of bytes of input to encode
     * @param flags     controls certain features of the encoded output.
     * @return          the encoded data as a String
     */
    public static String encodeToString(byte[] input, int offset, int len, int flags) {
        try {
            return new String(encode(input, offset, len, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is guaranteed to be available.
            throw new AssertionError(e);
        }
    }

    /**
     * Base64-encode the given data and return a newly allocated
     * byte[] with the result.
     *
     * @param input     the data to encode
     * @param flags     controls certain features of the encoded output.
     * @return          the encoded data
     */
    public static byte[] encode(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }

    /**
     * Base64-encode the given data and return a newly allocated
     * byte[] with the result.
     *
     * @param input     the data to encode
     * @param offset    the position within the input array at which to
     *                  start
     * @param len the number of bytes of input to encode
     * @param flags     controls certain features of the encoded output.
     * @return          the encoded data
     */
    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        Base64Encoder encoder = new Base64Encoder(flags, null);

        int output_len = len / 3 * 4;

        // Round up.
        if (encoder.padded) {
            if (len % 3 > 0) {
                output_len += 4;
            }
        } else {
            switch (len % 3) {
                case 1: output_len += 2; break;
                case 2: output_len += 3; break;
            }
        }

        // Add room for newlines, if we're using them (one per 57 input bytes).
        if (encoder.breakLines && len > 0) {
            output_len += (((len-1) / 57) + 1) *
                ((encoder.crlf) ? 2 : 1);
        }

        encoder.buffer = new byte[output_len];
        encoder.process(input, offset, len, true);

        assert encoder.position == output_len;

        return encoder.buffer;
    }
    
    /** This class is uninstantiable. */
    private Base64() {
    	
    }

}
