package com.norrezo.found.common.util;

/**
 * Stand-in for the foundation library's byte helpers.
 */
public class ByteUtil {
	/** 大端序两字节转short */
	public static short bytesToShortBE(byte[] b, int offset) {
		return (short) (((b[offset] & 0xff) << 8) | (b[offset + 1] & 0xff));
	}
}
