/*
 * Maps schedule time kinds to bytes, with weekly as 0, monthly as 1 and absolute as 2.
 * valueOf(byte) returns null for any other code, so callers must check the result before use.
 */
package com.peldarel.dsair.comm;

/**
 * 时间类型，分为 周、月、绝对时间.
 */
public enum PTLTimeType {
	WEEKLY(0x00), // 周时间
	MONTHLY(0x01), // 月时间
	ABSOLUTE(0x02); // 绝对时间

	private final byte b;

	PTLTimeType(int i) {
		this.b = (byte) i;
	}

	/**
	 * @return the b
	 */
	public byte getByte() {
		return b;
	}

	public static PTLTimeType valueOf(byte b) {
		if (b == WEEKLY.getByte()) {
			return WEEKLY;
		} else if (b == MONTHLY.getByte()) {
			return MONTHLY;
		} else if (b == ABSOLUTE.getByte()) {
			return ABSOLUTE;
		}
		return null;
	}
}
