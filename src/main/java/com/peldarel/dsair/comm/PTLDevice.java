/*
 * Identifies device families by a two-byte id, which the decoder compares against the device field
 * of each frame. Every entry also carries a one-byte type: 0x00 for SYSTEM and 0x08 for the
 * others. valueOf(int) returns the constant with a matching id, or null for an id not listed, such
 * as 0x0015.
 */
package com.peldarel.dsair.comm;

public enum PTLDevice {
	
	SYSTEM((byte)0x00, 0x0000),
	AIRCON((byte)0x08, 0x0012),
	GEOTHERMIC((byte)0x08, 0x0013),
	VENTILATION((byte)0x08, 0x0014),	
	HD((byte)0x08, 0x0016),
	NEWAIRCON((byte)0x08, 0x0017),
	BATHROOM((byte)0x08, 0x0018);
	
	private final byte type;
	private final int id;
	
	private PTLDevice(byte b, int i){
		this.type = b;
		this.id = i;
	}

	public int getId(){
		return this.id;
	}
	
	public byte getType(){
		return this.type;
	}
	
    public static PTLDevice valueOf(int id){
    	if(id == PTLDevice.SYSTEM.getId()){
    		return PTLDevice.SYSTEM;
    	}else if(id == PTLDevice.AIRCON.getId()){
    		return PTLDevice.AIRCON;
		}else if(id == PTLDevice.GEOTHERMIC.getId()){
			return PTLDevice.GEOTHERMIC;
		}else if(id == PTLDevice.VENTILATION.getId()){
			return PTLDevice.VENTILATION;
		}else if(id == PTLDevice.NEWAIRCON.getId()){
    		return PTLDevice.NEWAIRCON;
    	}else if(id == PTLDevice.BATHROOM.getId()){
    		return PTLDevice.BATHROOM;
    	}else if(id == PTLDevice.HD.getId()){
    		return PTLDevice.HD;
    	}
    	return null;
    }
}
