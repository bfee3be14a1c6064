/*
 * Maps fan-direction settings to one-byte codes 0 through 5 and back; valueOf(byte) returns null
 * for any other byte, such as 6 or a negative byte. FIX uses 0 here, while PTLControl.FanDirection
 * uses 0 for INVALID and 1 for its fixed setting P0.
 */
package com.peldarel.dsair.comm;

/**
 * 风向.
 */
public enum PTLFanDirection {
    FIX(0x00),	    //固定
    STEP_1(0x01),   //1段
    STEP_2(0x02),   //2段
    STEP_3(0x03),   //3段
    STEP_4(0x04),   //4段
    STEP_5(0x05);   //5段
    
    
    private final  byte b;
    private PTLFanDirection(int i) {
        this.b = (byte)i;
    }

    /**
     * @return the b
     */
    public byte getByte() {
        return b;
    }
    
    public static PTLFanDirection valueOf(byte b){
    	if(b == PTLFanDirection.FIX.getByte()){
    		return PTLFanDirection.FIX;
    	}else if(b == PTLFanDirection.STEP_1.getByte()){
    		return PTLFanDirection.STEP_1;
    	}else if(b == PTLFanDirection.STEP_2.getByte()){
    		return PTLFanDirection.STEP_2;
    	}else if(b == PTLFanDirection.STEP_3.getByte()){
    		return PTLFanDirection.STEP_3;
    	}else if(b == PTLFanDirection.STEP_4.getByte()){
    		return PTLFanDirection.STEP_4;
    	}else if(b == PTLFanDirection.STEP_5.getByte()){
    		return PTLFanDirection.STEP_5;
    	}  	
    	return null;
    }
}
