/*
 * Parses a capability reply into one AirCon per indoor unit, grouped by room. The sub-body holds a
 * room count, then for each room its id and unit count. Each unit then has an id and a byte of fan
 * volume and mode flags. Under Configs.isNewVersion two feature bytes follow; otherwise one byte
 * is skipped. The target device decides the new-aircon and bathroom flags on every unit.
 */
package com.peldarel.dsair.comm.bean.aircon;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.PTLFanDirection;
import com.peldarel.dsair.comm.PTLFanVolume;
import com.peldarel.dsair.comm.PTLOutDoorRunCond;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.db.data.AirCon;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class AirConCapabilityQueryResult extends BaseResult {

    /**
     * Kept so loadBytes can pick the new-aircon and bathroom flags for each unit it builds.
     */
    private PTLDevice target;

    private List<AirCon> airCons = new ArrayList<AirCon>();

    public AirConCapabilityQueryResult(long cmdId, PTLDevice target) {
        super(cmdId, target, PTLCmdType.AIR_CAPABILITY_QUERY);
        this.target = target;
    }

    public List<AirCon> getAirCons() {
        return airCons;
    }

    public void setAirCons(List<AirCon> airCons) {
        this.airCons = airCons;
    }

    @Override
    public void loadBytes(IoBuffer buffer) throws Exception {
        // Counts are unsigned bytes, so a room count of 0 leaves the list empty. Units are
        // appended to the existing airCons list rather than replacing it.
        int roomNum = buffer.getUnsigned();
        while (roomNum > 0) {
            short roomId = buffer.getUnsigned();
            int unitNum = buffer.getUnsigned();
            while (unitNum > 0) {
                AirCon airCon = new AirCon();
                byte unitId = buffer.get();
                airCon.setUnitId(unitId);
                airCon.setRoomId(roomId);
                if(target.equals(PTLDevice.BATHROOM)) {
                    airCon.setNewAirCon(false);
                    airCon.setBathRoom(true);
                } else if(target.equals(PTLDevice.NEWAIRCON)) {
                    airCon.setNewAirCon(true);
                    airCon.setBathRoom(false);
                } else {
                    airCon.setNewAirCon(false);
                    airCon.setBathRoom(false);
                }
                // 风量
                byte volumeModeByte = buffer.get();
                // The top three bits give the fan volume and the low five bits are mode flags. For
                // 0xA5 (1010 0101) the volume is 5, dry 0, auto 0, heat 1, cool 0 and ventilation
                // 1. The & mask drops the sign bits that shifting a negative byte brings in.
                byte fanVolume = (byte)(volumeModeByte >>> 5 & 0x7);
                airCon.setFanVolume(PTLFanVolume.valueOf(fanVolume));
                // 运行模式
                // 除湿模式
                airCon.setDryMode((byte)(volumeModeByte >>> 4 & 0x1));
                // 自动模式
                airCon.setAutoMode((byte)(volumeModeByte >>> 3 & 0x1));
                // 制热模式
                airCon.setHeatMode((byte)(volumeModeByte >>> 2 & 0x1));
                // 制冷模式
                airCon.setCoolMode((byte)(volumeModeByte >>> 1 & 0x1));
                // 送风模式
                airCon.setVentilationMode((byte)(volumeModeByte & 0x1));
                // The new layout has two bytes here and the old one has one. If the flag does not
                // match the sender's layout, every following unit is read from the wrong offset.
                if(Configs.isNewVersion) {
                    // 风向/风量
                    byte fanByte = buffer.get();
                    // 风向1（固定或步进）
                    airCon.setFanDirection1((fanByte & 0x01) == 1 ? PTLFanDirection.STEP_5 : PTLFanDirection.FIX);
                    // 风向2（固定或步进）
                    airCon.setFanDirection2((fanByte >>> 1 & 0x1) == 1 ? PTLFanDirection.STEP_5 : PTLFanDirection.FIX);
                    // 自动风向
                    airCon.setFanDireAuto((fanByte >>> 2 & 0x1) == 1 ? true : false);
                    // 自动风量/手动风量
                    airCon.setFanVolumeAuto((fanByte >>> 3 & 0x1) == 1 ? true : false);
                    // 运行条件  
                    byte runCondByte = buffer.get();
                    // 户外运行条件
                    byte outDoorRunCond = (byte)(runCondByte >>> 6 & 0x3);
                    // Bits 7–6 give the outdoor run condition, a value from 0 to 3.
                    airCon.setOutDoorRunCond(PTLOutDoorRunCond.valueOf(outDoorRunCond));
                    // 更多除湿模式 
                    airCon.setMoreDryMode((byte)(runCondByte >>> 4 & 0x1));
                    // 预热功能  
                    airCon.setPreHeatMode((byte)(runCondByte >>> 3 & 0x1));
                    // 自动除湿模式
                    airCon.setAutoDryMode((byte)(runCondByte >>> 2 & 0x1));
                    // 放松模式
                    airCon.setRelaxMode((byte)(runCondByte >>> 1 & 0x1));
                    // 睡眠模式
                    airCon.setSleepMode((byte)(runCondByte & 0x1));
                } else {
                    // 跳过不支持的字节
                    buffer.get();
                }
                airCons.add(airCon);
                unitNum--;
            }
            roomNum--;
        }
    }

}
