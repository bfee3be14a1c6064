package com.peldarel.dsair.comm;

/**
 * 具体命令类型.
 */
public enum PTLCmdType { 
	/**
	 * System commands and device commands share numbers (0x01, 0x02); the decoder tells them apart
	 * by device id.
	 */
	SYS_ACK(0x01),//确认
	SYS_CMD_RSP(0x02),//命令响应
	SYS_TIME_SYNC(0x05),//时间同步
	SYS_ERR_CODE(0x06),//故障码查询
	SYS_GET_WEATHER(0x07),//取天气预报信息
	SYS_LOGIN(0x10),//登陆
	SYS_CHANGE_PW(0x11),//更改密码
	SYS_GET_ROOM_INFO(0x30),//取房间信息
	SYS_SET_BASIC_ROOM_INFO(0x31),//设置基本房间信息
	SYS_SCHEDULE_SETTING(0x40), // 日程安排设定
	SYS_QUERY_SCHEDULE_SETTING(0x41), // 日程安排设定查询
	SYS_QUERY_SCHEDULE_ID(0x42), // 查询时间表ID
	SYS_SCENARIO_CONTROL(0x43), // 情景控制
	SYS_QUERY_SCHEDULE_FINISH(0x44), // 查询时间表结束
	/**
	 * Sixteen-bit value; the decoder reads the command as an unsigned short, so it matches.
	 */
	SYS_HAND_SHAKE(0xA000),
	SYS_CMD_TRANSFER(0xA001), //命令传送
	SYS_CMD_TRANSFER_TARGET_QUIT(0xA002), //传送目标设备掉线
	
	/**
	 * Used with device ids, not SYSTEM.
	 */
	CONTROL(0x01),//控制
	STATUS_CHANGED(0x02),//状态变化通知
	QUERY_STATUS(0x03),//状态查询
	AIR_RECOMMONEDED_INDOOR_TEMP(0x04), //推荐的室内温度查询
	AIR_CAPABILITY_QUERY(0x06), // 空调能力查询
	AIR_SCENARIO_CONTROL(0x20), // 空调情景控制
	SCENARIO_SETTING(0x21), // 情景设定
	QUERY_SCENARIO_SETTING(0x22); // 情景设定查询
	
	private final int id;
	
	PTLCmdType(int id){
		this.id = id;
	}

	public int getId() {
		return this.id;
	}
}
