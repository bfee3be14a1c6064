/*
 * Maps fan-volume levels to one-byte codes and back. The codes skip 6: STEP_5 is 5 and STEPLESS is
 * 7, so valueOf(byte) returns null for 6 as well as for anything above 7 or below 0. NO is coded
 * 0, so a zero byte is a real value.
 */
package com.peldarel.dsair.comm;

/**
 * 风量.
 */
public enum PTLFanVolume {
    NO(0x00),       //无风量
    FIX(0x01),	    //固定级别
    STEP_2(0x02),   //2级
    STEP_3(0x03),   //3级
    STEP_4(0x04),   //4级
    STEP_5(0x05),   //5级
    STEPLESS(0x07); //无级
    
    private final  byte b;
    private PTLFanVolume(int i) {
        this.b = (byte)i;
    }

    /**
     * @return the b
     */
    public byte getByte() {
        return b;
    }
    
    public static PTLFanVolume valueOf(byte b){
    	if(b == PTLFanVolume.NO.getByte()){
    		return PTLFanVolume.NO;
    	}else if(b == PTLFanVolume.FIX.getByte()){
    		return PTLFanVolume.FIX;
    	}else if(b == PTLFanVolume.STEP_2.getByte()){
    		return PTLFanVolume.STEP_2;
    	}else if(b == PTLFanVolume.STEP_3.getByte()){
    		return PTLFanVolume.STEP_3;
    	}else if(b == PTLFanVolume.STEP_4.getByte()){
    		return PTLFanVolume.STEP_4;
    	}else if(b == PTLFanVolume.STEP_5.getByte()){
    		return PTLFanVolume.STEP_5;
    	}else if(b == PTLFanVolume.STEPLESS.getByte()){
    		return PTLFanVolume.STEPLESS;
    	}
    	return null;
    }
}
