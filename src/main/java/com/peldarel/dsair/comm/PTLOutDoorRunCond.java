/*
 * Maps outdoor-unit run conditions to bytes, with VENT as 0, HEAT as 1 and COLD as 2.
 * valueOf(byte) gives null for any other byte, including 3.
 */
package com.peldarel.dsair.comm;

/**
 * 室外机运行条件.
 */
public enum PTLOutDoorRunCond {
	VENT(0x00), // 送风
	HEAT(0x01), // 制热
	COLD(0x02); // 制冷

	private final byte b;

	PTLOutDoorRunCond(int i) {
		this.b = (byte) i;
	}

	/**
	 * @return the b
	 */
	public byte getByte() {
		return b;
	}

	public static PTLOutDoorRunCond valueOf(byte b) {
		if (b == VENT.getByte()) {
			return VENT;
		} else if (b == HEAT.getByte()) {
			return HEAT;
		} else if (b == COLD.getByte()) {
			return COLD;
		}
		return null;
	}
}
