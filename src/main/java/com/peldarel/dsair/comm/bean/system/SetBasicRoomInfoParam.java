/*
 * Encodes rooms and, depending on type, their names and icons, their devices, or both, into a
 * binary subbody on a MINA IoBuffer. Devices are matched to rooms by room id and grouped by their
 * runtime class into up to four device groups.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.db.data.AirCon;
import com.peldarel.dsair.db.data.Device;
import com.peldarel.dsair.db.data.Geothermic;
import com.peldarel.dsair.db.data.HD;
import com.peldarel.dsair.db.data.Room;
import com.peldarel.dsair.db.data.Ventilation;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 同步所有房间信息
 */
public class SetBasicRoomInfoParam extends BaseSystemParam {

	private List<Room> rooms;
	private List<Device> devices;
	/**
	 * Selects what each room carries: 1 (the default) writes name and icon only, 2 writes devices
	 * only, and any other value writes both.
	 */
	private byte type;

	public SetBasicRoomInfoParam() {
		super(PTLCmdType.SYS_SET_BASIC_ROOM_INFO, false);
		rooms = new ArrayList<Room>();
		devices = new ArrayList<Device>();
		type = 1;
	}

	public List<Room> getRooms() {
		return rooms;
	}

	public void setRooms(List<Room> rooms) {
		this.rooms = rooms;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public List<Device> getDevices() {
		return devices;
	}

	public void setDevices(List<Device> devices) {
		this.devices = devices;
	}

	@Override
	public void generateSubbody(IoBuffer buffer) {
		try {
			// The room count is written as one unsigned byte.
			buffer.putUnsigned(rooms.size());

			for (Room room : rooms) {
				buffer.putUnsignedShort(room.getId());
				// The type byte is written only when the subbody version is 1. A reader of another
				// version must therefore already know the type.
				if (getSubbodyVersion() == 1) {
					buffer.put(type);
				}
				if (type != 2) {
					byte[] names = room.getAlias().getBytes("UTF-8");
					buffer.putUnsigned(names.length);
					buffer.put(names);
					// The prefix is the icon's character count, while the bytes come from the
					// platform default charset. The two agree only when each character encodes to
					// one byte.
					buffer.putUnsigned(room.getIcon().length());
					buffer.put(room.getIcon().getBytes());

				}

				if (type != 1) {
					List<AirCon> airConList = new ArrayList<AirCon>();
					List<Geothermic> geothermicList = new ArrayList<Geothermic>();
					List<Ventilation> ventilationList = new ArrayList<Ventilation>();
					List<HD> hdList = new ArrayList<HD>();
					// Devices are scanned once per room, and each instanceof test is separate, so
					// an object matching several classes is listed in each matching group.
					for (Device device : devices) {
						if (device.getRoomId() != room.getId()) {
							continue;
						}
						if (device instanceof AirCon) {
							airConList.add((AirCon) device);
						}
						if (device instanceof Geothermic) {
							geothermicList.add((Geothermic) device);
						}
						if (device instanceof Ventilation) {
							ventilationList.add((Ventilation) device);
						}
						if (device instanceof HD) {
							hdList.add((HD) device);
						}
					}
					
					int deviceGroupNum = 0;
					if(airConList.size() > 0)deviceGroupNum ++;
					if(geothermicList.size() > 0)deviceGroupNum ++;
					if(ventilationList.size() > 0)deviceGroupNum ++;
					if(hdList.size() > 0)deviceGroupNum ++;
					
					// Unlike the room count, the group count takes two bytes. Empty groups are
					// skipped, so the count matches the blocks that follow.
					buffer.putUnsignedShort(deviceGroupNum);
					
					if (airConList.size() > 0) {
						// Group layout: a four-byte device id and a two-byte count, then for each
						// device its unit id, UTF-8 name and UTF-8 alias, each string with a
						// one-byte length prefix.
						buffer.putInt(PTLDevice.AIRCON.getId());
						buffer.putUnsignedShort(airConList.size());
						for (int i = 0; i < airConList.size(); i++) {
							buffer.putUnsignedShort(airConList.get(i).getUnitId());
							byte[] names = airConList.get(i).getName().getBytes("UTF-8");
							buffer.putUnsigned(names.length);
							buffer.put(names);
							byte[] pinyins = airConList.get(i).getAlias().getBytes("UTF-8");
							buffer.putUnsigned(pinyins.length);
							buffer.put(pinyins);
						}
					}
					if (geothermicList.size() > 0) {
						buffer.putInt(PTLDevice.GEOTHERMIC.getId());
						buffer.putUnsignedShort(geothermicList.size());
						for (int i = 0; i < geothermicList.size(); i++) {
							buffer.putUnsignedShort(geothermicList.get(i).getUnitId());
							byte[] names = geothermicList.get(i).getName().getBytes("UTF-8");
							buffer.putUnsigned(names.length);
							buffer.put(names);
							byte[] pinyins = geothermicList.get(i).getAlias().getBytes("UTF-8");
							buffer.putUnsigned(pinyins.length);
							buffer.put(pinyins);
						}
					}
					if (ventilationList.size() > 0) {
						buffer.putInt(PTLDevice.VENTILATION.getId());
						buffer.putUnsignedShort(ventilationList.size());
						for (int i = 0; i < ventilationList.size(); i++) {
							buffer.putUnsignedShort(ventilationList.get(i).getUnitId());
							byte[] names = ventilationList.get(i).getName().getBytes("UTF-8");
							buffer.putUnsigned(names.length);
							buffer.put(names);
							byte[] pinyins = ventilationList.get(i).getAlias().getBytes("UTF-8");
							buffer.putUnsigned(pinyins.length);
							buffer.put(pinyins);
						}
					}
					if (hdList.size() > 0) {
						buffer.putInt(PTLDevice.HD.getId());
						buffer.putUnsignedShort(hdList.size());
						for (int i = 0; i < hdList.size(); i++) {
							buffer.putUnsignedShort(hdList.get(i).getUnitId());
							byte[] names = hdList.get(i).getName().getBytes("UTF-8");
							buffer.putUnsigned(names.length);
							buffer.put(names);
							byte[] pinyins = hdList.get(i).getAlias().getBytes("UTF-8");
							buffer.putUnsigned(pinyins.length);
							buffer.put(pinyins);
						}
					}
					
				}
			}

		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required of every Java platform, so this path is not expected to
			// run.
			return;
		}
	}

}
