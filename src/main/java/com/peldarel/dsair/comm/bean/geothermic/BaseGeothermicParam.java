/*
 * Base for geothermic command parameters. Subclasses supply the command type and the reply flag,
 * and the device is fixed to GEOTHERMIC.
 */
package com.peldarel.dsair.comm.bean.geothermic;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseParam;

public abstract class BaseGeothermicParam extends BaseParam
{    
    public BaseGeothermicParam(PTLCmdType ptlCmdType, boolean haveResult)
    {
        super(PTLDevice.GEOTHERMIC, ptlCmdType, haveResult);
    }
}
