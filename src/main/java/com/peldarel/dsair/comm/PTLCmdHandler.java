/*
 * Pairs an outgoing command parameter with callback hooks for its acknowledgement, failure and
 * result. Both flags are fixed in the constructor, which reads them from the parameter, so the
 * parameter must not be null. An ack is expected only when getNeedAck() returns 1, and a result is
 * expected when isHaveResult() is true. The callbacks do nothing here; overriding them supplies
 * the behaviour.
 */
package com.peldarel.dsair.comm;

import com.peldarel.dsair.comm.bean.BaseParam;
import com.peldarel.dsair.comm.bean.BaseResult;

/**
 * 消息处理实例.
 */
public class PTLCmdHandler {

    private boolean    doAckRcv;

    private boolean    doResultRcv;

    private BaseParam  param;

    public boolean isDoAckRcv() {
        return doAckRcv;
    }

    public boolean isDoResultRcv() {
        return doResultRcv;
    }

    public PTLCmdHandler(BaseParam param) {
        this.param = param;
        this.doAckRcv = (param.getNeedAck() == 1);
        this.doResultRcv = param.isHaveResult();
    }

    public BaseParam getParam() {
        return param;
    }

    /**
     * ack callback.    
     */
    public void ackReceived() {

    }

    /**
     * error callback.    
     */
    public void onFail(int errorCode) {

    }

    /**
     * result callback.   
     */
    public void resultReceived(BaseResult result) {

    }

    /**
     * result callback.   
     */
    public void resultReceiveSuccess() {

    }

    
}
