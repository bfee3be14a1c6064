/*
 * Checks two one-record schedule bodies in turn. A ventilation record must land in the
 * other-settings list with its hour and minute intact. An absolute-time air-con record must keep
 * ABSOLUTE as its time type. Both tests pin the static version flag to the old layout first.
 */
package com.peldarel.dsair.comm.bean.system;

import static org.junit.Assert.assertEquals;

import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.PTLTimeType;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.db.data.ScheduleSetting;

import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;
import org.junit.Test;

public class QueryScheduleSettingResultTest {

    @Test
    public void ventilationEntryKeepsItsTime() {
        Configs.isNewVersion = false;
        // schedule 3 "S" on, one ventilation record: cmd 9, weekly Tuesday 07:30:00, room 1 on
        byte[] body = {1, 3, 0, 1, 'S', 1, 1, 8, 0x14, 0, 0, 0, 1, 0, 9, 0, 0, 2, 7, 30, 0, 4, 0, 1, 0, 1, 1};
        QueryScheduleSettingResult result = new QueryScheduleSettingResult(1, PTLDevice.SYSTEM);
        result.loadBytes(IoBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN));
        // The test expects the ventilation record in the other-settings list rather than the main
        // one; if that list came back empty, get(0) would throw here.
        ScheduleSetting setting = result.getOtherScheduleSettings().get(0);
        assertEquals(7, setting.getHour());
        assertEquals(30, setting.getMinute());
    }

    @Test
    public void absoluteEntryKeepsItsTimeType() {
        Configs.isNewVersion = false;
        // schedule 3 "S" on, one air-con record: cmd 9, absolute 26-12-05 07:30:00, room 1 on
        byte[] body = {1, 3, 0, 1, 'S', 1, 1, 1, 0x12, 0, 0, 0, 1, 0, 9, 0, 2, 26, 12, 5, 7, 30, 0, 0, 0, 1, 0, 1, 1};
        QueryScheduleSettingResult result = new QueryScheduleSettingResult(1, PTLDevice.SYSTEM);
        result.loadBytes(IoBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN));
        assertEquals(PTLTimeType.ABSOLUTE, result.getScheduleSettings().get(0).getTimeType());
    }
}
