// Stand-in for the Wi-Fi thermal camera (a device): a small TCP server on 127.0.0.1 that answers
// the app's commands with JSON records ended by the ETX byte (3). Frames are computed here: 160x120
// radiometric values (kelvin x 100, base64 of little-endian 16-bit) of a background with a warm
// spot that moves from frame to frame. Run alone: java stubs/StubCamera.java [port] (default 5001).
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubCamera implements AutoCloseable {
    public static final int WIDTH = 160, HEIGHT = 120, FRAME_INTERVAL_MS = 125;
    private static final Pattern CMD = Pattern.compile("\"cmd\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern ARGS = Pattern.compile("\"args\"\\s*:\\s*\\{");

    private final ServerSocket server;
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private volatile int frameNumber;
    private volatile int ffcCount;
    private volatile String config = "{\"agc_enabled\":0,\"emissivity\":90,\"gain_mode\":0}";
    private volatile String wifi = "";

    public StubCamera(int port) throws IOException {
        server = new ServerSocket(port, 8, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "stub-camera");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() { return server.getLocalPort(); }
    public int ffcCount() { return ffcCount; }
    public String config() { return config; }
    public String wifi() { return wifi; }

    @Override
    public void close() throws IOException {
        server.close();
        for (Socket client : clients) client.close();
    }

    public static void main(String[] args) throws Exception {
        StubCamera camera = new StubCamera(args.length > 0 ? Integer.parseInt(args[0]) : 5001);
        System.out.println("Stub camera listening on 127.0.0.1:" + camera.port());
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                clients.add(client);
                Thread t = new Thread(() -> serve(client), "stub-camera-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        Thread[] stream = {null};
        try (Socket s = client; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            ByteArrayOutputStream record = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                if (b != 3) { record.write(b); continue; }
                String text = record.toString(StandardCharsets.US_ASCII);
                record.reset();
                Matcher cmd = CMD.matcher(text);
                Matcher args = ARGS.matcher(text);
                String name = cmd.find() ? cmd.group(1) : "";
                String arg = args.find() ? object(text, args.end() - 1) : "{}";
                switch (name) {
                    case "get_image": send(out, frame()); break;
                    case "stream_on":
                        if (stream[0] == null) {
                            stream[0] = new Thread(() -> streamFrames(out), "stub-camera-stream");
                            stream[0].setDaemon(true);
                            stream[0].start();
                        }
                        break;
                    case "stream_off":
                        if (stream[0] != null) { stream[0].interrupt(); stream[0] = null; }
                        break;
                    case "run_ffc": ffcCount++; send(out, reply(name, "ok")); break;
                    case "set_config": config = arg; send(out, reply(name, "ok")); break;
                    case "get_config": send(out, "{\"reply\":\"get_config\",\"status\":\"ok\",\"config\":" + config + "}"); break;
                    case "set_wifi": wifi = arg; send(out, reply(name, "ok")); break;
                    default: send(out, reply(name, "unknown command"));
                }
            }
        } catch (IOException e) {
            // the app went away
        } finally {
            clients.remove(client);
            if (stream[0] != null) stream[0].interrupt();
        }
    }

    private void streamFrames(OutputStream out) {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                send(out, frame());
                Thread.sleep(FRAME_INTERVAL_MS);
            }
        } catch (IOException | InterruptedException e) {
            // stopped
        }
    }

    /** The JSON object that starts at [start], up to its matching brace. */
    private static String object(String text, int start) {
        int depth = 0, i = start;
        boolean inString = false;
        do {
            char c = text.charAt(i++);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') inString = true;
            else if (c == '{') depth++;
            else if (c == '}') depth--;
        } while (depth > 0);
        return text.substring(start, i);
    }

    private static String reply(String name, String status) {
        return "{\"reply\":\"" + name + "\",\"status\":\"" + status + "\"}";
    }

    private static void send(OutputStream out, String json) throws IOException {
        synchronized (out) {
            out.write(json.getBytes(StandardCharsets.US_ASCII));
            out.write(3);
            out.flush();
        }
    }

    /** A 22 to 26 C background, warmer towards the bottom, with a 36 C spot circling the centre. */
    private String frame() {
        int n = frameNumber++;
        double spotX = WIDTH / 2.0 + 40 * Math.cos(n * 0.3), spotY = HEIGHT / 2.0 + 30 * Math.sin(n * 0.3);
        ByteBuffer values = ByteBuffer.allocate(WIDTH * HEIGHT * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                double d2 = (x - spotX) * (x - spotX) + (y - spotY) * (y - spotY);
                double celsius = 22 + 4.0 * y / HEIGHT + 14 * Math.exp(-d2 / 60);
                values.putShort((short) Math.round((celsius + 273.15) * 100));
            }
        }
        return "{\"radiometric\":\"" + Base64.getEncoder().encodeToString(values.array()) + "\","
            + "\"telemetry\":{\"tLinearResolution\":1,\"frame_count\":" + n + "},"
            + "\"metadata\":{\"timestamp_ms\":" + System.currentTimeMillis() + "}}";
    }
}
