/*
 * Base for aircon command parameters: the two-argument constructor always addresses
 * PTLDevice.AIRCON, while the three-argument one passes a caller-chosen target device to
 * BaseParam.
 */
package com.peldarel.dsair.comm.bean.aircon;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseParam;

public abstract class BaseAirconParam extends BaseParam {

    public BaseAirconParam(PTLCmdType type, boolean needConfirm) {
        super(PTLDevice.AIRCON, type, needConfirm);
    }

    public BaseAirconParam(PTLDevice target, PTLCmdType type, boolean needConfirm) {
        super(target, type, needConfirm);
    }
}
