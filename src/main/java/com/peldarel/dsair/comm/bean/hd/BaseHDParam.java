/*
 * Base for HD command parameters. Subclasses give the command type and the reply flag, and the
 * device is fixed to HD.
 */
package com.peldarel.dsair.comm.bean.hd;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseParam;

public abstract class BaseHDParam extends BaseParam
{    
    public BaseHDParam(PTLCmdType ptlCmdType, boolean haveResult)
    {
        super(PTLDevice.HD, ptlCmdType, haveResult);
    }
}
