// Stands in for the cloud server (home.hvac-cloud.example:8001), on 127.0.0.1:8001 only. It answers
// login and password change from a user file (stubs/users.txt; changes stay in memory) and relays
// every CmdTransfer (0xA001) frame to the gateway stand-in on 127.0.0.1:8008, wrapping each frame the
// gateway sends back with that frame's sequence.
// Run: java stubs/Cloud.java stubs/users.txt

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class Cloud {
    static final Map<String, String> users = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
            if (w.length == 2) {
                users.put(w[0], w[1]);
            }
        }
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", 8001));
        System.out.println("ready");
        System.out.flush();
        while (true) {
            Socket app = server.accept();
            new Thread(() -> serve(app)).start();
        }
    }

    /** Next frame's body (02, u16 length, body, 03), null at the end of the stream. */
    static byte[] read(DataInputStream in) throws IOException {
        try {
            while (true) {
                if (in.readUnsignedByte() != 2) {
                    continue;
                }
                byte[] body = new byte[in.readUnsignedByte() | in.readUnsignedByte() << 8];
                in.readFully(body);
                // a heartbeat (02 00 00 03) and broken frames are dropped
                if (in.readUnsignedByte() == 3 && body.length >= 16) {
                    return body;
                }
            }
        } catch (EOFException e) {
            return null;
        }
    }

    /** A system frame (device 0). */
    static byte[] frame(int seq, int cmd, byte[] sub) {
        ByteBuffer b = ByteBuffer.allocate(20 + sub.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 2).putShort((short) (16 + sub.length)).put((byte) 0x0D).putShort((short) 0).put((byte) 0);
        b.putInt(seq).put((byte) 0).putInt(0).put((byte) 0).putShort((short) cmd).put(sub).put((byte) 3);
        return b.array();
    }

    static String str(ByteBuffer b) {
        byte[] a = new byte[b.get() & 0xFF];
        b.get(a);
        return new String(a, StandardCharsets.UTF_8);
    }

    static void serve(Socket app) {
        Socket gateway = null;
        boolean acked = false;
        try (app) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(app.getInputStream()));
            OutputStream out = app.getOutputStream();
            for (byte[] body; (body = read(in)) != null; ) {
                ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
                int seq = b.getInt(4), cmd = b.getShort(14) & 0xFFFF;
                b.position(16);
                if (cmd == 0xA001) {
                    try {
                        if (gateway == null) {
                            gateway = relay(out);
                        }
                        gateway.getOutputStream().write(body, 18, b.getShort() & 0xFFFF);
                    } catch (IOException e) {
                        // gateway offline: the command is dropped and times out in the app
                        gateway = null;
                    }
                    continue;
                }
                if (cmd != 0x10 && cmd != 0x11) {
                    continue;
                }
                // field count, block length, version, then user name and password(s)
                b.position(20);
                String user = str(b), password = str(b);
                int status = password.equals(users.get(user)) ? 1 : 0;
                // a server on the network answers after a moment; the app waits for its write first
                Thread.sleep(30);
                if (cmd == 0x11 && status == 1) {
                    users.put(user, str(b));
                }
                synchronized (out) {
                    // the first Ack carries the new-version marker
                    out.write(frame(seq, 0x01, acked ? new byte[0] : new byte[] {2}));
                    out.write(frame(seq, cmd, new byte[] {(byte) status}));
                }
                acked = true;
            }
        } catch (IOException | InterruptedException e) {
            // connection gone
        } finally {
            try {
                if (gateway != null) {
                    gateway.close();
                }
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** Connects to the gateway and wraps every frame it sends into a CmdTransfer to the app. */
    static Socket relay(OutputStream out) throws IOException {
        Socket gateway = new Socket("127.0.0.1", 8008);
        DataInputStream in = new DataInputStream(new BufferedInputStream(gateway.getInputStream()));
        new Thread(() -> {
            try {
                for (byte[] body; (body = read(in)) != null; ) {
                    ByteBuffer inner = ByteBuffer.allocate(6 + body.length).order(ByteOrder.LITTLE_ENDIAN);
                    inner.putShort((short) (4 + body.length)).put((byte) 2).putShort((short) body.length);
                    inner.put(body).put((byte) 3);
                    synchronized (out) {
                        out.write(frame(ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getInt(4), 0xA001,
                                inner.array()));
                    }
                }
            } catch (IOException e) {
                // connection gone
            }
        }).start();
        return gateway;
    }
}
