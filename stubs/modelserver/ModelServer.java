/*
 * Stand-in for the AI model servers (the enhance and colorize models can't be had): a small HTTP
 * server on 127.0.0.1 that reads the app's multipart upload (file part "image") and answers the
 * processed image as PNG bytes, under the folders of the app's own default model links.
 * POST /new_enhancer/enhance: the image upscaled 2x with bilinear smoothing;
 * POST /colorization/colorize: each pixel tinted from its grey level. Anything else: 400/404.
 * Start in-process with ModelServer.start(port), or: java -cp target/classes modelserver.ModelServer [port]
 */
package modelserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public final class ModelServer {
    public static HttpServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ModelServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Model server stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        int status = 404;
        byte[] answer = new byte[0];
        if ("POST".equals(exchange.getRequestMethod()) && (path.equals("/new_enhancer/enhance") || path.equals("/colorization/colorize"))) {
            byte[] upload = part(body, exchange.getRequestHeaders().getFirst("Content-Type"), "image");
            BufferedImage image = upload == null ? null : ImageIO.read(new ByteArrayInputStream(upload));
            status = 400;
            if (image != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(path.endsWith("/enhance") ? upscale(image) : colorize(image), "png", out);
                answer = out.toByteArray();
                status = 200;
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        if (answer.length > 0) exchange.getResponseBody().write(answer);
        exchange.close();
    }

    /** The bytes of the multipart/form-data part with the given name, or null. */
    static byte[] part(byte[] body, String contentType, String name) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String piece : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = piece.indexOf("\r\n\r\n");
            if (split < 0 || !piece.substring(0, split).contains("name=\"" + name + "\"")) continue;
            String data = piece.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            return data.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    static BufferedImage upscale(BufferedImage in) {
        BufferedImage out = new BufferedImage(in.getWidth() * 2, in.getHeight() * 2, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(in, 0, 0, out.getWidth(), out.getHeight(), null);
        g.dispose();
        return out;
    }

    static BufferedImage colorize(BufferedImage in) {
        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < in.getHeight(); y++)
            for (int x = 0; x < in.getWidth(); x++) {
                int p = in.getRGB(x, y);
                int grey = (((p >> 16) & 255) * 30 + ((p >> 8) & 255) * 59 + (p & 255) * 11) / 100;
                int r = Math.min(255, grey + 40), g = Math.min(255, grey + 15), b = Math.max(0, grey - 25);
                out.setRGB(x, y, (p & 0xff000000) | r << 16 | g << 8 | b);
            }
        return out;
    }
}
