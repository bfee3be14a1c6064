// Stands in for the gateway device on the home network: TCP 8008 (the app's binary frames) and UDP
// 8111 (discovery), on 127.0.0.1 only. Its rooms, units and settings come from a data file
// (stubs/gateway.txt) and change in memory as the app's commands arrive.
// Run: java stubs/Gateway.java [--old] stubs/gateway.txt   (--old: an old-version gateway)
// A line "err <room> <code>" on standard input pushes that error code to the connected app.

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class Gateway {
    static final int AIRCON = 0x12, HD = 0x16, NEWAIRCON = 0x17, BATHROOM = 0x18;
    // devices with schedules and scenes, in the app's block order
    static final int[] BLOCKS = {NEWAIRCON, BATHROOM, AIRCON, 0x13, 0x14};
    // device id - 0x12
    static final List<String> KINDS = List.of("aircon", "floor", "vent", "", "hd", "newaircon", "bathroom");
    static boolean old;
    static String mac;
    static int recommended, outdoor;
    static final Map<Integer, Room> rooms = new TreeMap<>();
    static final Map<Integer, Schedule> schedules = new TreeMap<>();
    // "device:scenario" -> command id -> active byte + record (room, unit, mask, values)
    static final Map<String, Map<Integer, byte[]>> scenes = new HashMap<>();
    static final List<Conn> conns = new ArrayList<>();

    static class Room { int id; String name, alias, icon; List<Unit> units = new ArrayList<>(); }

    static class Unit {
        int kind, room, idx, b1, b2, b3;
        String name, alias;
        // values in mask bit order: switch, mode, airflow, current temp, set temp, louvres, humidity, breathe
        int[] v = new int[8];
    }

    static class Schedule {
        String name;
        int enable;
        // device -> command id -> record without the operation byte
        Map<Integer, Map<Integer, byte[]>> records = new HashMap<>();
    }

    /** Little-endian writer. */
    static class Out extends ByteArrayOutputStream {
        Out b(int v) { write(v); return this; }
        Out s(int v) { return b(v).b(v >> 8); }
        Out i(int v) { return s(v).s(v >> 16); }
        Out bytes(byte[] a) { writeBytes(a); return this; }
        Out str(String t) { byte[] a = t.getBytes(StandardCharsets.UTF_8); return b(a.length).bytes(a); }
    }

    interface Task { void run() throws Exception; }

    static void thread(Task t) {
        new Thread(() -> {
            try {
                t.run();
            } catch (IOException e) {
                // connection gone
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public static void main(String[] args) throws Exception {
        old = args[0].equals("--old");
        load(Paths.get(args[args.length - 1]));
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", 8008));
        DatagramSocket udp = new DatagramSocket(new InetSocketAddress("127.0.0.1", 8111));
        thread(() -> {
            while (true) {
                DatagramPacket p = new DatagramPacket(new byte[256], 256);
                udp.receive(p);
                byte[] a = ("127.0.0.1," + mac).getBytes(StandardCharsets.US_ASCII);
                udp.send(new DatagramPacket(a, a.length, p.getSocketAddress()));
            }
        });
        thread(() -> {
            while (true) {
                Conn c = new Conn(server.accept());
                synchronized (conns) {
                    conns.add(c);
                }
                thread(c::run);
            }
        });
        System.out.println("ready");
        System.out.flush();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            if (w[0].equals("err") && w.length == 3) {
                push(frame(0, 0, 0, 0x06, new Out().b(num(w[1])).b(0).str(w[2])));
            }
        }
    }

    static int num(String s) { return Integer.parseInt(s); }

    static int flags(String list, String... names) {
        int f = 0;
        for (String n : list.split(",")) {
            f |= List.of(names).contains(n) ? 1 << List.of(names).indexOf(n) : 0;
        }
        return f;
    }

    static void load(Path file) throws IOException {
        Room room = null;
        for (String line : Files.readAllLines(file)) {
            String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
            if (w[0].equals("mac")) {
                mac = w[1];
            } else if (w[0].equals("temp")) {
                recommended = num(w[1]);
                outdoor = num(w[2]);
            } else if (w[0].equals("schedule")) {
                Schedule s = new Schedule();
                s.enable = num(w[2]);
                s.name = w[3];
                schedules.put(num(w[1]), s);
            } else if (w[0].equals("room")) {
                room = new Room();
                room.id = num(w[1]);
                room.name = w[2];
                room.alias = w[3].equals("-") ? "" : w[3];
                room.icon = w[4];
                rooms.put(room.id, room);
            } else if (!w[0].isEmpty()) {
                Unit u = new Unit();
                if (!KINDS.contains(w[0])) {
                    throw new IOException("unknown unit kind: " + line);
                }
                u.kind = 0x12 + KINDS.indexOf(w[0]);
                if (old && u.kind > HD) {
                    // an old-version gateway knows only plain air-cons
                    u.kind = AIRCON;
                }
                u.name = w[1];
                u.alias = w[2].equals("-") ? "" : w[2];
                u.room = room.id;
                u.idx = units(room, u.kind).size();
                room.units.add(u);
                Map<String, String> k = new HashMap<>();
                for (int i = 3; i < w.length; i++) {
                    k.put(w[i].split("=")[0], w[i].split("=")[1]);
                }
                String[] keys = {"switch", "mode", "flow", "cur", "set", "", "humidity", "breathe"};
                for (int i = 0; i < 8; i++) {
                    u.v[i] = num(k.getOrDefault(keys[i], "0"));
                }
                u.v[5] = num(k.getOrDefault("dir2", "0")) << 4 | num(k.getOrDefault("dir1", "0"));
                String modes = k.getOrDefault("modes", "");
                u.b1 = num(k.getOrDefault("volume", "0")) << 5 | flags(modes, "fan", "cool", "heat", "auto", "dry");
                u.b2 = flags(k.getOrDefault("louvres", ""), "1", "2") | flags(k.getOrDefault("auto", ""), "dir", "flow") << 2;
                u.b3 = num(k.getOrDefault("run", "0")) << 6
                        | flags(modes, "sleep", "relax", "autodry", "preheat", "moredry");
            }
        }
    }

    static boolean airCon(int kind) { return kind == AIRCON || kind >= NEWAIRCON; }

    /** The room's units of one kind; the unit id is the index here. */
    static List<Unit> units(Room r, int kind) {
        List<Unit> l = new ArrayList<>();
        for (Unit u : r.units) {
            if (u.kind == kind) {
                l.add(u);
            }
        }
        return l;
    }

    static Unit unit(int kind, int room, int idx) {
        Room r = rooms.get(room);
        List<Unit> l = r == null ? List.of() : units(r, kind);
        return idx < l.size() ? l.get(idx) : null;
    }

    static int u8(ByteBuffer b) { return b.get() & 0xFF; }

    static int u16(ByteBuffer b) { return b.getShort() & 0xFFFF; }

    static String str(ByteBuffer b) {
        byte[] a = new byte[u8(b)];
        b.get(a);
        return new String(a, StandardCharsets.UTF_8);
    }

    static void skip(ByteBuffer b, int n) { b.position(b.position() + n); }

    /** Bytes of the values a mask announces: the temperatures (bits 3, 4) take two. */
    static int valuesLength(int mask) {
        return Integer.bitCount(mask) + Integer.bitCount(mask & 0x18);
    }

    /** Applies the values a mask announces; a louvre nibble of 0 leaves that louvre. */
    static void apply(Unit u, int mask, ByteBuffer b) {
        for (int bit = 0; bit < 8; bit++) {
            if ((mask >> bit & 1) == 0) {
                continue;
            }
            int x = bit == 3 || bit == 4 ? b.getShort() : u8(b);
            if (bit == 5) {
                x = ((x & 0xF0) != 0 ? x : u.v[5]) & 0xF0 | ((x & 0x0F) != 0 ? x : u.v[5]) & 0x0F;
            }
            u.v[bit] = x;
        }
    }

    /** The unit's state as its StatusChanged/QueryStatus result reads it. */
    static Out status(Unit u) {
        int mask = !airCon(u.kind) ? 0x01 : old ? 0x1F
                : u.kind == AIRCON ? 0x3F : u.kind == NEWAIRCON ? 0x7F : 0xBF;
        Out o = new Out().b(u.room).b(u.idx).b(mask);
        for (int bit = 0; bit < 8; bit++) {
            if ((mask >> bit & 1) != 0) {
                if (bit == 3 || bit == 4) {
                    o.s(u.v[bit]);
                } else {
                    o.b(u.v[bit]);
                }
            }
        }
        return o;
    }

    static byte[] frame(int ver, int seq, int dev, int cmd, Out sub) {
        Out f = new Out().b(2).s(16 + sub.size()).b(0x0D).b(0).b(ver).b(0).i(seq);
        return f.b(dev == 0 ? 0 : 8).i(dev).b(0).s(cmd).bytes(sub.toByteArray()).b(3).toByteArray();
    }

    static void push(byte[] f) {
        synchronized (conns) {
            for (Conn c : conns) {
                c.send(f);
            }
        }
    }

    static class Conn {
        final Socket socket;
        boolean acked;

        Conn(Socket socket) { this.socket = socket; }

        synchronized void send(byte[] f) {
            try {
                socket.getOutputStream().write(f);
            } catch (IOException e) {
                // closed; its reader ends the connection
            }
        }

        void run() throws Exception {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            try {
                while (true) {
                    if (in.readUnsignedByte() != 2) {
                        continue;
                    }
                    int len = in.readUnsignedByte() | in.readUnsignedByte() << 8;
                    byte[] body = new byte[len];
                    in.readFully(body);
                    // a heartbeat (02 00 00 03) and broken frames are dropped
                    if (in.readUnsignedByte() != 3 || len < 16) {
                        continue;
                    }
                    ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
                    int head = body[0];
                    b.position(3 + head);
                    // a device on a network answers after a moment; the app waits for its write first
                    Thread.sleep(30);
                    handle(body[2], b.getInt(4), b.getInt(9), b.getShort(1 + head) & 0xFFFF, b);
                }
            } finally {
                synchronized (conns) {
                    conns.remove(this);
                }
                socket.close();
            }
        }

        void handle(int ver, int seq, int dev, int cmd, ByteBuffer b) {
            List<byte[]> replies = new ArrayList<>();
            Set<Unit> changed = new LinkedHashSet<>();
            synchronized (Gateway.class) {
                try {
                    Out r = dev == 0 ? system(ver, cmd, b, seq, replies, changed) : device(dev, cmd, b, changed);
                    if (r != null) {
                        replies.add(frame(ver, seq, dev, cmd, r));
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            send(frame(0, seq, 0, 0x01, !acked && !old ? new Out().b(2) : new Out()));
            acked = true;
            for (byte[] f : replies) {
                send(f);
            }
            for (Unit u : changed) {
                push(frame(0, 0, u.kind, 0x02, status(u)));
            }
        }
    }

    static Out system(int ver, int cmd, ByteBuffer b, int seq, List<byte[]> replies, Set<Unit> changed) {
        if (cmd == 0x30) {
            return roomInfo(ver, b);
        } else if (cmd == 0x31) {
            setRoomInfo(ver, b);
        } else if (cmd == 0x40) {
            setSchedules(b);
        } else if (cmd == 0x41) {
            Out page = new Out();
            int found = 0;
            for (int n = u8(b); n > 0; n--) {
                int id = u16(b);
                Schedule s = schedules.get(id);
                if (s != null) {
                    found++;
                    schedule(page, id, s);
                    if (!old) {
                        replies.add(frame(0, seq, 0, 0x41, new Out().b(1).bytes(page.toByteArray())));
                        page.reset();
                    }
                }
            }
            // old version: one result; new: the pages, then QueryScheduleFinish
            replies.add(old ? frame(0, seq, 0, 0x41, new Out().b(found).bytes(page.toByteArray()))
                    : frame(0, seq, 0, 0x44, new Out()));
        } else if (cmd == 0x42) {
            Out o = new Out();
            int n = 0;
            for (Map.Entry<Integer, Schedule> e : schedules.entrySet()) {
                if (e.getValue().enable != 0) {
                    o.s(e.getKey());
                    n++;
                }
            }
            return new Out().b(n).bytes(o.toByteArray());
        } else if (cmd == 0x43) {
            for (int n = u8(b); n > 0; n--) {
                int id = u16(b);
                for (int dev : BLOCKS) {
                    for (byte[] rec : scenes.getOrDefault(dev + ":" + id, Map.of()).values()) {
                        ByteBuffer p = ByteBuffer.wrap(rec).order(ByteOrder.LITTLE_ENDIAN);
                        Unit u = p.get() == 0 ? null : unit(dev, u8(p), u8(p));
                        if (u != null) {
                            apply(u, u8(p), p);
                            changed.add(u);
                        }
                    }
                }
            }
        }
        return null;
    }

    static Out device(int dev, int cmd, ByteBuffer b, Set<Unit> changed) {
        if (cmd == 0x01) {
            Unit u = unit(dev, u8(b), u8(b));
            if (u != null) {
                apply(u, u8(b), b);
                changed.add(u);
            }
        } else if (cmd == 0x03) {
            Unit u = unit(dev, u8(b), u8(b));
            return u == null ? null : status(u);
        } else if (cmd == 0x04) {
            return new Out().s(recommended).s(outdoor);
        } else if (cmd == 0x06) {
            int n = u8(b);
            Out o = new Out().b(n);
            for (; n > 0; n--) {
                int room = u8(b);
                skip(b, 2);
                Room r = rooms.get(room);
                List<Unit> l = r == null ? List.of() : units(r, dev);
                o.b(room).b(l.size());
                for (Unit u : l) {
                    o.b(u.idx).b(u.b1);
                    if (old) {
                        o.b(0);
                    } else {
                        o.b(u.b2).b(u.b3);
                    }
                }
            }
            return o;
        } else if (cmd == 0x21) {
            for (int n = u8(b); n > 0; n--) {
                Map<Integer, byte[]> m = scenes.computeIfAbsent(dev + ":" + u16(b), k -> new TreeMap<>());
                for (int k = u8(b); k > 0; k--) {
                    int id = u8(b);
                    int opr = u8(b);
                    int active = u8(b);
                    if (opr == 1) {
                        m.remove(id);
                        continue;
                    }
                    int start = b.position();
                    skip(b, 2);
                    skip(b, valuesLength(u8(b)));
                    m.put(id, new Out().b(active).bytes(Arrays.copyOfRange(b.array(), start, b.position())).toByteArray());
                }
            }
        } else if (cmd == 0x22) {
            int id = u16(b);
            Map<Integer, byte[]> m = scenes.getOrDefault(dev + ":" + id, Map.of());
            Out o = new Out().s(id).b(m.size());
            m.forEach((k, rec) -> o.b(k).bytes(rec));
            return o;
        }
        return null;
    }

    static Out roomInfo(int ver, ByteBuffer b) {
        Out o = new Out();
        int count = 0;
        for (int n = u8(b); n > 0; n--) {
            int id = u16(b);
            int type = ver == 1 ? b.get() : 1;
            for (Room r : rooms.values()) {
                if (id != 0xFFFF && id != r.id) {
                    continue;
                }
                count++;
                o.s(r.id);
                if (ver == 1) {
                    o.b(type);
                }
                if (type != 2) {
                    o.str(r.name).str(r.alias).str(r.icon);
                }
                Map<Integer, List<Unit>> groups = new LinkedHashMap<>();
                for (Unit u : r.units) {
                    groups.computeIfAbsent(u.kind, k -> units(r, k));
                }
                o.s(groups.size());
                for (Map.Entry<Integer, List<Unit>> g : groups.entrySet()) {
                    o.i(g.getKey()).s(g.getValue().size());
                    for (Unit u : g.getValue()) {
                        if (type != 1) {
                            o.str(u.name).str(u.alias);
                        }
                    }
                }
            }
        }
        return new Out().s(count).b(count).bytes(o.toByteArray());
    }

    static void setRoomInfo(int ver, ByteBuffer b) {
        for (int n = u8(b); n > 0; n--) {
            Room r = rooms.get(u16(b));
            int type = ver == 1 ? b.get() : 1;
            String alias = type != 2 ? str(b) : null;
            String icon = type != 2 ? str(b) : null;
            if (r != null && alias != null) {
                r.alias = alias;
                r.icon = icon;
            }
            for (int g = type != 1 ? u16(b) : 0; g > 0; g--) {
                int dev = b.getInt();
                for (int k = u16(b); k > 0; k--) {
                    int idx = u16(b);
                    String name = str(b);
                    String unitAlias = str(b);
                    // every air-con kind is sent as 0x12
                    List<Unit> l = new ArrayList<>();
                    for (Unit u : r == null ? List.<Unit>of() : r.units) {
                        if (u.kind == dev || dev == AIRCON && airCon(u.kind)) {
                            l.add(u);
                        }
                    }
                    if (idx < l.size()) {
                        l.get(idx).name = name;
                        l.get(idx).alias = unitAlias;
                    }
                }
            }
        }
    }

    static void setSchedules(ByteBuffer b) {
        for (int n = u8(b); n > 0; n--) {
            int id = u16(b);
            if (u8(b) == 1) {
                schedules.remove(id);
                continue;
            }
            Schedule s = schedules.computeIfAbsent(id, k -> new Schedule());
            s.name = str(b);
            s.enable = u8(b);
            for (int blocks = u8(b); blocks > 0; blocks--) {
                b.get();
                Map<Integer, byte[]> m = s.records.computeIfAbsent(b.getInt(), k -> new TreeMap<>());
                for (int k = u16(b); k > 0; k--) {
                    int cmdId = u16(b);
                    if (u8(b) == 1) {
                        m.remove(cmdId);
                        continue;
                    }
                    int start = b.position();
                    // time type, date (absolute: 3 bytes), hour, minute, second, payload
                    skip(b, u8(b) == 2 ? 6 : 4);
                    skip(b, u16(b));
                    m.put(cmdId, Arrays.copyOfRange(b.array(), start, b.position()));
                }
            }
        }
    }

    /** One schedule as QueryScheduleSettingResult reads it. */
    static void schedule(Out o, int id, Schedule s) {
        Out blocks = new Out();
        int n = 0;
        for (int dev : BLOCKS) {
            Map<Integer, byte[]> m = s.records.getOrDefault(dev, Map.of());
            if (!m.isEmpty()) {
                n++;
                blocks.b(8).i(dev).s(m.size());
                m.forEach((cmdId, rec) -> blocks.s(cmdId).bytes(rec));
            }
        }
        o.s(id).str(s.name).b(s.enable).b(n).bytes(blocks.toByteArray());
    }
}
