// Stand-in for the styles server (https://api.styles-server.example/), which can't be had here. It does the
// work of every path the app asks: the style lists in apps/, a solid-colour thumbnail per style, filter jobs
// made from multipart uploads and refilters, progress that rises with the time a job has run (done after 2 s),
// and results computed from the uploaded picture by a colour filter per style (the neural renderer itself is
// not rebuilt).
// It serves HTTPS with the certificate in the JVM's key store (javax.net.ssl.keyStore; tools/prepare.sh makes it).
// Run alone: java -Djavax.net.ssl.keyStore=target/styles-server.p12 -Djavax.net.ssl.keyStorePassword=stand-in
//     stubs/stylesserver/StylesServer.java [port, 443] [data folder, stubs/stylesserver]
package stylesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

public class StylesServer {
    private static final Pattern APP = Pattern.compile("/apps/(\\w+)\\.json");
    private static final Pattern THUMBNAIL = Pattern.compile("/resources/thumbnails/(\\d+)_(\\d+)\\.jpg");
    private static final Pattern REFILTER = Pattern.compile("/filterjobs/(\\d+)/refilter\\.json");
    private static final Pattern JOB = Pattern.compile("/filterjobs/(\\d+)\\.json");
    private static final Pattern RESULT = Pattern.compile("/resources/filterjobs/(\\d+)_(\\d+)_res\\.jpg");
    private static final Pattern STYLE = Pattern.compile("\\{[^{}]*\\}");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpsServer server;
    private final Map<String, byte[]> apps = new HashMap<>();
    /** style id -> thumbnail version */
    private final Map<Integer, Integer> styles = new HashMap<>();
    private final Map<Integer, Job> jobs = new HashMap<>();

    private static class Job {
        final BufferedImage picture;
        int styleId;
        int progress;
        long started = System.currentTimeMillis();
        final Set<Integer> finishedStyles = new HashSet<>();

        Job(BufferedImage picture, int styleId) {
            this.picture = picture;
            this.styleId = styleId;
        }
    }

    public StylesServer(int port, File dataFolder) throws IOException, GeneralSecurityException {
        for (File file : new File(dataFolder, "apps").listFiles((dir, name) -> name.endsWith(".json"))) {
            byte[] body = Files.readAllBytes(file.toPath());
            apps.put(file.getName().replace(".json", ""), body);
            Matcher style = STYLE.matcher(new String(body, StandardCharsets.UTF_8));
            while (style.find()) {
                styles.put(number(style.group(), "id"), number(style.group(), "thumbVersion"));
            }
        }
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static int number(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(\\d+)").matcher(json);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean get = "GET".equals(exchange.getRequestMethod());
        Matcher m;
        try {
            if (get && (m = APP.matcher(path)).matches()) {
                send(exchange, 200, apps.get(m.group(1)));
            } else if (get && (m = THUMBNAIL.matcher(path)).matches()) {
                int styleId = Integer.parseInt(m.group(1));
                boolean known = Integer.valueOf(m.group(2)).equals(styles.get(styleId));
                send(exchange, 200, known ? jpeg(filter(null, styleId)) : null);
            } else if (!get && path.equals("/filterjobs.json")) {
                Map<String, byte[]> parts = multipart(exchange);
                BufferedImage picture = ImageIO.read(new ByteArrayInputStream(parts.get("filterjob[file]")));
                int styleId = styleId(parts);
                if (picture == null || !styles.containsKey(styleId)) {
                    send(exchange, 422, null);
                    return;
                }
                int id = jobs.size() + 1;
                jobs.put(id, new Job(picture, styleId));
                sendJob(exchange, id);
            } else if (!get && (m = REFILTER.matcher(path)).matches()) {
                Job job = jobs.get(Integer.parseInt(m.group(1)));
                int styleId = styleId(multipart(exchange));
                if (job == null || !styles.containsKey(styleId)) {
                    send(exchange, 404, null);
                    return;
                }
                job.styleId = styleId;
                job.progress = 0;
                job.started = System.currentTimeMillis();
                sendJob(exchange, Integer.parseInt(m.group(1)));
            } else if (get && (m = JOB.matcher(path)).matches()) {
                Job job = jobs.get(Integer.parseInt(m.group(1)));
                if (job != null) {
                    job.progress = (int) Math.min(100, (System.currentTimeMillis() - job.started) / 20);
                    if (job.progress == 100) job.finishedStyles.add(job.styleId);
                }
                sendJob(exchange, Integer.parseInt(m.group(1)));
            } else if (get && (m = RESULT.matcher(path)).matches()) {
                Job job = jobs.get(Integer.parseInt(m.group(1)));
                int styleId = Integer.parseInt(m.group(2));
                boolean done = job != null && job.finishedStyles.contains(styleId);
                send(exchange, 200, done ? jpeg(filter(job.picture, styleId)) : null);
            } else {
                send(exchange, 404, null);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, null);
        }
    }

    private void sendJob(HttpExchange exchange, int id) throws IOException {
        Job job = jobs.get(id);
        String json = job == null ? null : "{\"id\":" + id + ",\"progress\":" + job.progress + "}";
        send(exchange, 200, json == null ? null : json.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the body with the given status, or 404 when there is no body. */
    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status == 200 ? 404 : status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static int styleId(Map<String, byte[]> parts) {
        return Integer.parseInt(new String(parts.get("filterjob[style_id]"), StandardCharsets.UTF_8).trim());
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String delimiter = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        byte[] body = exchange.getRequestBody().readAllBytes();
        // one char per byte, so indexes in the text are offsets in the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headers = start + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, headers);
            int content = text.indexOf("\r\n\r\n", headers);
            if (next < 0 || content < 0) break;
            Matcher name = PART_NAME.matcher(text.substring(headers, content));
            if (name.find()) parts.put(name.group(1), Arrays.copyOfRange(body, content + 4, next));
            start = next + 2;
        }
        return parts;
    }

    /**
     * The style's colour filter: each pixel keeps its brightness in the style's colour. With no picture
     * it gives the style's thumbnail, a plain square of that colour.
     */
    private static BufferedImage filter(BufferedImage picture, int styleId) {
        Color colour = Color.getHSBColor(styleId / 12f, 0.7f, 0.95f);
        int width = picture == null ? 96 : picture.getWidth();
        int height = picture == null ? 96 : picture.getHeight();
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Color pixel = picture == null ? Color.WHITE : new Color(picture.getRGB(x, y));
                int grey = (pixel.getRed() * 299 + pixel.getGreen() * 587 + pixel.getBlue() * 114) / 1000;
                result.setRGB(x, y, new Color(grey * colour.getRed() / 255,
                        grey * colour.getGreen() / 255, grey * colour.getBlue() / 255).getRGB());
            }
        }
        return result;
    }

    private static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        new StylesServer(port, new File(args.length > 1 ? args[1] : "stubs/stylesserver"));
        System.out.println("styles server on port " + port);
    }
}
