/*
 * Maps add, delete and modify operations to the byte codes 0, 1 and 2; valueOf(byte) returns null
 * for any other byte.
 */
package com.peldarel.dsair.comm;

/**
 * 操作类型.
 */
public enum PTLOprType {
	ADD(0x00),
	DELETE(0x01),
	MODIFY(0x02);

	private final byte b;

	PTLOprType(int i) {
		this.b = (byte) i;
	}

	/**
	 * @return the b
	 */
	public byte getByte() {
		return b;
	}

	public static PTLOprType valueOf(byte b) {
		if (b == ADD.getByte()) {
			return ADD;
		} else if (b == DELETE.getByte()) {
			return DELETE;
		} else if (b == MODIFY.getByte()) {
			return MODIFY;
		}
		return null;
	}
}
