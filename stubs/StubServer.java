/*
 * Stand-in for the app's server, which can't be had here. Serves the banners and fuel stations of
 * stubs/data.json and the files beside it, and keeps what the app sends: banner views, chats and
 * column pings. All but the banner requests need the data's token in Api-Token, else get 401.
 */
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
  public final JsonObject data;
  public final String token;
  public final Map<String, Integer> views = new ConcurrentHashMap<>();
  public final List<String> chats = new CopyOnWriteArrayList<>();
  public final List<JsonObject> pings = new CopyOnWriteArrayList<>();
  private final HttpServer server;

  public StubServer(int port) throws IOException {
    data = JsonParser.parseString(Files.readString(Path.of("stubs/data.json"))).getAsJsonObject();
    token = data.get("token").getAsString();
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String[] path = (exchange.getRequestURI().getPath() + "/-/-").substring(1).split("/");
    String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
    String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
    boolean post = exchange.getRequestMethod().equals("POST");
    JsonObject station = data.getAsJsonObject("stations").getAsJsonObject(path[1]);
    Object answer = null;
    int code = 200;
    if (path[0].equals("files")) {
      answer = Files.readAllBytes(Path.of("stubs", path[1]));
    } else if (path[0].equals("banners") && path[1].equals("-")) {
      answer = data.getAsJsonArray("banners").deepCopy();
      for (JsonElement banner : (Iterable<JsonElement>) answer) {
        JsonObject fields = banner.getAsJsonObject();
        fields.addProperty("banner_url", base + fields.get("banner_url").getAsString());
        fields.addProperty("views_counter_url", base + "banners/" + fields.get("banner_id").getAsString() + "/view");
      }
    } else if (path[0].equals("banners") && path[2].equals("view")) {
      answer = views.merge(path[1], 1, Integer::sum);
    } else if (!token.equals(exchange.getRequestHeaders().getFirst("Api-Token"))) {
      code = 401;
    } else if (path[0].equals("chats") && post) {
      chats.add(body);
      answer = chats.size();
    } else if (path[0].equals("stations") && station != null && path[2].equals("ping") && post) {
      JsonObject ping = JsonParser.parseString(body).getAsJsonObject();
      ping.addProperty("stationId", path[1]);
      pings.add(ping);
      answer = pings.size();
    } else if (path[0].equals("stations") && station != null) {
      answer = station.get(path[2]);
    }
    if (!(answer instanceof byte[])) {
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      code = answer == null && code == 200 ? 404 : code;
      answer = (answer == null ? "{}" : answer.toString()).getBytes("UTF-8");
    }
    exchange.sendResponseHeaders(code, ((byte[]) answer).length);
    exchange.getResponseBody().write((byte[]) answer);
    exchange.close();
  }
}
