package com.peldarel.dsair.db.data;

/**
 * One queued fault for the home error bar; not a table.
 */
public class ErrorInfo {
	/**
	 * Plain holder with no ORMLite fields, so its values live only in memory.
	 */
	private String errorCode;

	private int roomId;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
}
