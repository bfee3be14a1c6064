/*
 * Groups the byte codes for control parameters as nested enums, each mapping a constant to one
 * byte and back. Each valueOf(byte) overloads the built-in valueOf(String) and compares the input
 * against every constant in turn. It returns null for a byte that no constant carries, so callers
 * must handle null. Type codes are distinct single bits, while the other enums count upward from
 * zero.
 */
package com.peldarel.dsair.comm;

/**
 * 控制参数.
 */
public class PTLControl {
	
	/**
	 * 控制类型.
	 */
	public static enum Type{
		/**
		 * The codes run from 0x01 to 0x80, one bit each; valueOf matches exactly one code, so a
		 * byte with two bits set, such as 0x03, returns null.
		 */
		SWITCH(0x01), // 开关
		MODE(0x02), // 运行模式
		AIR_FLOW(0x04), // 风量
		CURRENT_TEMP(0x08), // 当前室温
		SETTED_TEMP(0x10), // 设置温度
		FAN_DIRECTION(0x20), // 风向
		HUMIDITY(0x40), // 除湿
		BREATHE(0x80); // 换气		
		
		private final byte b;
		
		private Type(int i){
			// The int is narrowed to a byte, so BREATHE's 0x80 is stored as -128. valueOf compares
			// against the same narrowed value, so a wire byte of 0x80 still matches.
			this.b = (byte)i;
		}
		
		/**
	     * @return the b
	     */
	    public byte getByte() {
	        return b;
	    }
	    
	    public static Type valueOf(byte b){
	    	if(b == Type.SWITCH.getByte()){
	    		return Type.SWITCH;
	    	}else if(b == Type.MODE.getByte()){
	    		return Type.MODE;
	    	}else if(b == Type.AIR_FLOW.getByte()){
	    		return Type.AIR_FLOW;
	    	}else if(b == Type.CURRENT_TEMP.getByte()){
	    		return Type.CURRENT_TEMP;
	    	}else if(b == Type.SETTED_TEMP.getByte()){
	    		return Type.SETTED_TEMP;
	    	}else if(b == Type.FAN_DIRECTION.getByte()){
	    		return Type.FAN_DIRECTION;
	    	}else if(b == Type.HUMIDITY.getByte()){
	    		return Type.HUMIDITY;
	    	}else if(b == Type.BREATHE.getByte()){
	    		return Type.BREATHE;
	    	}
	    	// Zero, and any byte that is not exactly one of the eight bits, gives null.
	    	return null;
	    }
	}
	
	/**
	 * 开关选项.
	 */
	public static enum Switch{
		/**
		 * ON is 1 and OFF is 0; any other byte, such as 2, makes valueOf return null.
		 */
		ON(0x01),
		OFF(0x00);
		
		private final byte b;
		
		private Switch(int i){
			this.b = (byte)i;
		}
		
		/**
	     * @return the b
	     */
	    public byte getByte() {
	        return b;
	    }
	    
	    public static Switch valueOf(byte b){
	    	if(b == Switch.ON.getByte()){
	    		return Switch.ON;
	    	}else if(b == Switch.OFF.getByte()){
	    		return Switch.OFF;
	    	}
	    	return null;
	    }
	}
	
	/**
	 * 运行模式
	 */
	public static enum Mode{
		/**
		 * Mode codes run from 0 to 9 without gaps; bytes of 10 and up, and negative bytes, map to
		 * null.
		 */
		COLD(0x00), // 制冷
		DRY(0x01), // 除湿
		VENTILATION(0x02), // 吹风
		AUTO(0x03), //自动
		HEAT(0x04), // 制热
		AUTODRY(0x05), // 自动除湿	
		RELAX(0x06), // 舒适
		SLEEP(0x07), //睡眠
		PERHEAT(0x08), // 预热	
		MOREDRY(0x09); // 强效除湿
		
		private final byte b;
		
		private Mode(int i){
			this.b = (byte)i;
		}
		
		/**
	     * @return the b
	     */
	    public byte getByte() {
	        return b;
	    }
	    
	    public static Mode valueOf(byte b){
	    	if(b == Mode.COLD.getByte()){
	    		return Mode.COLD;
	    	}else if(b == Mode.DRY.getByte()){
	    		return Mode.DRY;
	    	}else if(b == Mode.VENTILATION.getByte()){
	    		return Mode.VENTILATION;
	    	}else if(b == Mode.AUTO.getByte()){
	    		return Mode.AUTO;
	    	}else if(b == Mode.HEAT.getByte()){
	    		return Mode.HEAT;
	    	}else if(b == Mode.AUTODRY.getByte()){
	    		return Mode.AUTODRY;
	    	}else if(b == Mode.RELAX.getByte()){
	    		return Mode.RELAX;
	    	}else if(b == Mode.SLEEP.getByte()){
	    		return Mode.SLEEP;
	    	}else if(b == Mode.PERHEAT.getByte()){
	    		return Mode.PERHEAT;
	    	}else if(b == Mode.MOREDRY.getByte()){
	    		return Mode.MOREDRY;
	    	}
	    	
	    	return null;
	    }
	}
	
	/**
	 * 风向
	 */
	public static enum FanDirection{
		/**
		 * INVALID uses 0, so a zero byte decodes to INVALID rather than null; only bytes outside 0
		 * to 7 give null.
		 */
		INVALID(0x00), // 无效
		P0(0x01), // 固定
		P1(0x02), // 位置1
		P2(0x03), // 位置2
		P3(0x04), // 位置3
		P4(0x05), // 位置4
		AUTO(0x06), // 自动	
		SWING(0x07); // 摇摆
		
		private final byte b;
		
		private FanDirection(int i){
			this.b = (byte)i;
		}

		/**
	     * @return the b
	     */
	    public byte getByte() {
	        return b;
	    }
	    
	    public static FanDirection valueOf(byte b){
	    	if(b == FanDirection.INVALID.getByte()){
	    		return FanDirection.INVALID;
	    	}else if(b == FanDirection.P0.getByte()){
	    		return FanDirection.P0;
	    	}else if(b == FanDirection.P1.getByte()){
	    		return FanDirection.P1;
	    	}else if(b == FanDirection.P2.getByte()){
	    		return FanDirection.P2;
	    	}else if(b == FanDirection.P3.getByte()){
	    		return FanDirection.P3;
	    	}else if(b == FanDirection.P4.getByte()){
	    		return FanDirection.P4;
	    	}else if(b == FanDirection.AUTO.getByte()){
	    		return FanDirection.AUTO;
	    	}else if(b == FanDirection.SWING.getByte()){
	    		return FanDirection.SWING;
	    	}
	    	
	    	return null;
	    }
	}
	/**
	 * 风量
	 */
	public static enum AirFlow{
		/**
		 * There are six flow levels coded 0 to 5, with AUTO as the highest code.
		 */
		SUPER_WEAK(0x00),
		WEAK(0x01),
		MIDDLE(0x02),
		STRONG(0x03),
		SUPER_STRONG(0x04),
		AUTO(0x05);
		
		private final byte b;
		
		private AirFlow(int i){
			this.b = (byte)i;
		}

		/**
	     * @return the b
	     */
	    public byte getByte() {
	        return b;
	    }
	    
	    public static AirFlow valueOf(byte b){
	    	if(b == AirFlow.SUPER_WEAK.getByte()){
	    		return AirFlow.SUPER_WEAK;
	    	}else if(b == AirFlow.WEAK.getByte()){
	    		return AirFlow.WEAK;
	    	}else if(b == AirFlow.MIDDLE.getByte()){
	    		return AirFlow.MIDDLE;
	    	}else if(b == AirFlow.STRONG.getByte()){
	    		return AirFlow.STRONG;
	    	}else if(b == AirFlow.SUPER_STRONG.getByte()){
	    		return AirFlow.SUPER_STRONG;
	    	}else if(b == AirFlow.AUTO.getByte()){
	    		return AirFlow.AUTO;
	    	}
	    	
	    	return null;
	    }
	}
	
	/**
	 * 除湿
	 */
	public static enum Humidity{
		/**
		 * CLOSE is 0 and the steps follow at 1 to 3, so a zero byte means closed rather than
		 * unknown.
		 */
		CLOSE(0x00), // 关闭
		STEP1(0x01),
		STEP2(0x02),
		STEP3(0x03);
		
		private final byte b;
		
		private Humidity(int i){
			this.b = (byte)i;
		}
		
		/**
	     * @return the b
	     */
	    public byte getByte() {
	        return b;
	    }
	    
	    public static Humidity valueOf(byte b){
	    	if(b == Humidity.CLOSE.getByte()){
	    		return Humidity.CLOSE;
	    	}else if(b == Humidity.STEP1.getByte()){
	    		return Humidity.STEP1;
	    	}else if(b == Humidity.STEP2.getByte()){
	    		return Humidity.STEP2;
	    	}else if(b == Humidity.STEP3.getByte()){
	    		return Humidity.STEP3;
	    	}
	    	return null;
	    }
	}
	
	/**
	 * 换气
	 */
	public static enum Breathe{
		/**
		 * There are three codes, 0 to 2; a byte of 3 or above, or a negative byte, gives null.
		 */
		CLOSE(0x00), // 关闭
		WEAK(0x01), // 弱
		STRONG(0x02); // 强
		
		private final byte b;
		
		private Breathe(int i){
			this.b = (byte)i;
		}
		
		/**
	     * @return the b
	     */
	    public byte getByte() {
	        return b;
	    }
	    
	    public static Breathe valueOf(byte b){
	    	if(b == Breathe.CLOSE.getByte()){
	    		return Breathe.CLOSE;
	    	}else if(b == Breathe.WEAK.getByte()){
	    		return Breathe.WEAK;
	    	}else if(b == Breathe.STRONG.getByte()){
	    		return Breathe.STRONG;
	    	}
	    	return null;
	    }
	}
}
