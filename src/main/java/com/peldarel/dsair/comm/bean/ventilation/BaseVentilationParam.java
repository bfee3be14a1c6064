/*
 * Fixes the device of every ventilation request to VENTILATION, so subclasses pass only the
 * command type and whether a reply is expected.
 */
package com.peldarel.dsair.comm.bean.ventilation;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseParam;

public abstract class BaseVentilationParam extends BaseParam {

    public BaseVentilationParam(PTLCmdType cmdType, boolean needResponse) {
        super(PTLDevice.VENTILATION, cmdType, needResponse);
    }

}
