package com.peldarel.dsair.comm;

import com.peldarel.dsair.comm.bean.BaseResult;

/**
 * 消息处理监听接口.
 */
public interface PTLCmdListener {
    /**
     * result callback.
     */
    public void resultReceived(BaseResult result);
}
