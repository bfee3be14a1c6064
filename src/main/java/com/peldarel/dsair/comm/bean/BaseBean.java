/*
 * Holds the fields shared by outgoing requests and parsed replies: a command id, target device and
 * command type fixed at construction, plus an acknowledgement flag and a sub-body version byte
 * that are set afterwards through setters.
 */
package com.peldarel.dsair.comm.bean;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;

import java.io.Serializable;

public class BaseBean implements Serializable {

    /**
     * Start and end bytes that BaseParam.toBuffer puts around every frame it writes.
     */
    public static final byte HEADER = 0x02;
    public static final byte ENDER = 0x03;

    /** 指令Id */
    private long cmdId;
    /** 通知地址，也就是终端号 */
    private PTLDevice target;
    /** 指令类型 */
    private PTLCmdType cmdType;
    /** 是否需要回复 */
    private byte needAck;
    /** 结果子指令版本号 */
    private byte subbodyVersion;

    public BaseBean(long cmdId, PTLDevice target, PTLCmdType cmdType) {
        this.cmdId = cmdId;
        this.target = target;
        this.cmdType = cmdType;
    }

    public long getCmdId() {
        return cmdId;
    }

    public PTLDevice getTarget() {
        return target;
    }

    public byte getNeedAck() {
        return needAck;
    }

    public void setNeedAck(byte needAck) {
        this.needAck = needAck;
    }

    public PTLCmdType getCmdType() {
        return cmdType;
    }

    public byte getSubbodyVersion() {
        return subbodyVersion;
    }

    public void setSubbodyVersion(byte subbodyVersion) {
        this.subbodyVersion = subbodyVersion;
    }
}
