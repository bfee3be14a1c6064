/*
 * Decodes the SYS_GET_ROOM_INFO reply into Room objects, each with the air-con, floor-heating and
 * ventilation units found in it. HD units from every room are also collected in one list. The
 * sub-body version and a per-room subsystem type decide which name strings are present. Every
 * string is one length byte followed by UTF-8 bytes.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.db.data.AirCon;
import com.peldarel.dsair.db.data.Device;
import com.peldarel.dsair.db.data.Geothermic;
import com.peldarel.dsair.db.data.HD;
import com.peldarel.dsair.db.data.Room;
import com.peldarel.dsair.db.data.Ventilation;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class GetRoomInfoResult extends BaseResult {
	private int count;
	private List<Room> rooms = new ArrayList();
	/**
	 * Collects HD units across all rooms in read order. Rooms that hold one are also flagged with
	 * setHDRoom.
	 */
	private List<HD> hds = new ArrayList();

	public GetRoomInfoResult(long cmdId, PTLDevice device) {
		super(cmdId, device, PTLCmdType.SYS_GET_ROOM_INFO);
	}

	public int getCount() {
		return this.count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<Room> getRooms() {
		return this.rooms;
	}

	public void setRooms(List<Room> rooms) {
		this.rooms = rooms;
	}

	public List<HD> getHDs() {
		return this.hds;
	}

	public void setHDs(List<HD> hds) {
		this.hds = hds;
	}

	@Override
	public void loadBytes(IoBuffer ioBuffer) throws Exception {
		// Read before the room list. It is stored as given and does not bound the loop.
		this.count = ioBuffer.getUnsignedShort();
		// The room count is one unsigned byte, so there are at most 255 rooms. A count of 0 leaves
		// the lists unchanged.
		for (int roomCount = ioBuffer.getUnsigned(); roomCount > 0; roomCount--) {
			Room room = new Room();
			room.setId(ioBuffer.getUnsignedShort());
			// Defaults to 1 when the sub-body version is not 1, because only version 1 carries
			// this byte. With type 1, room strings are read and unit strings are skipped. With
			// type 2, only unit strings are read. Any other type reads both.
			byte subSystemType = 1;
			if (getSubbodyVersion()== 1) {
				subSystemType = ioBuffer.get();
			}
			if (subSystemType != 2) {
				byte[] strBytes = new byte[ioBuffer.getUnsigned()];
				ioBuffer.get(strBytes);
				room.setName(new String(strBytes, "UTF-8"));
				strBytes = new byte[ioBuffer.getUnsigned()];
				ioBuffer.get(strBytes);
				room.setAlias(new String(strBytes, "UTF-8"));
				strBytes = new byte[ioBuffer.getUnsigned()];
				ioBuffer.get(strBytes);
				room.setIcon(new String(strBytes, "UTF-8"));
			}
			// Each group gives a device kind as an int and a count of units. All units in the
			// group get that kind.
			for (int groupCount = ioBuffer.getUnsignedShort(); groupCount > 0; groupCount--) {
				PTLDevice ptlDevice = PTLDevice.valueOf(ioBuffer.getInt());
				int unitCount = ioBuffer.getUnsignedShort();
				for (int i = 0; i < unitCount; i++) {
					byte[] strBytes;
					Device device = null;
					if ((PTLDevice.AIRCON.equals(ptlDevice))
							|| PTLDevice.NEWAIRCON.equals(ptlDevice)
							|| PTLDevice.BATHROOM.equals(ptlDevice)) {
						// A room holds a single AirCon, so when a group lists several units the
						// last one read stays on the room.
						device = new AirCon();
						room.setAirCon((AirCon) device);
						if (PTLDevice.NEWAIRCON.equals(ptlDevice)) {
							room.getAirCon().setNewAirCon(true);
							room.getAirCon().setBathRoom(false);
						} else if (PTLDevice.BATHROOM.equals(ptlDevice)) {
							room.getAirCon().setNewAirCon(false);
							room.getAirCon().setBathRoom(true);
						} else {
							room.getAirCon().setNewAirCon(false);
							room.getAirCon().setBathRoom(false);
						}
					} else if (PTLDevice.GEOTHERMIC.equals(ptlDevice)) {
						device = new Geothermic();
						room.setGeothermic((Geothermic) device);
					} else if (PTLDevice.VENTILATION.equals(ptlDevice)) {
						device = new Ventilation();
						room.setVentilation((Ventilation) device);
					} else if (PTLDevice.HD.equals(ptlDevice)) {
						device = new HD();
						this.hds.add((HD) device);
						room.setHDRoom(true);
					} else {
						// a unit kind this app does not know: its bytes are read, the unit is dropped
						device = new Device();
					}
					device.setRoomId(room.getId());
					// The unit id is the unit's index within its group, so it restarts at 0 for
					// every group.
					device.setUnitId(i);
					// These strings must be consumed even for dropped unknown units; skipping them
					// would misalign every later read.
					if (subSystemType != 1) {
						strBytes = new byte[ioBuffer.getUnsigned()];
						ioBuffer.get(strBytes);
						device.setName(new String(strBytes, "UTF-8"));
						strBytes = new byte[ioBuffer.getUnsigned()];
						ioBuffer.get(strBytes);
						device.setAlias(new String(strBytes, "UTF-8"));
					}
				}
			}
			this.rooms.add(room);
		}
	}
}
