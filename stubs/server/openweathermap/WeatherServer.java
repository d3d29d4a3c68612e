// Stand-in for the OpenWeatherMap 2.5 server, for the tests and the start command (not part of
// the app): /data/2.5/weather, /data/2.5/forecast (40 entries 3 hours apart) and
// /data/2.5/forecast/daily (cnt days) in the real API's JSON shapes, every value computed from
// lat, lon and the time. A missing or bad lat or lon answers HTTP 400.
package openweathermap;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves made-up weather computed from the request's lat, lon and cnt and the clock; every other
 * query parameter, such as appid, units or q, is ignored. So no API key is checked, unlike the
 * real service, which rejects a request without a valid appid, and temperatures always come back
 * in Kelvin, whereas the real service converts them when units is given.
 */
public final class WeatherServer {
    private static final int[] IDS = {800, 801, 802, 803, 804, 300, 500, 501, 200, 600, 701};
    private static final String[] MAINS = {"Clear", "Clouds", "Clouds", "Clouds", "Clouds", "Drizzle", "Rain", "Rain",
            "Thunderstorm", "Snow", "Mist"};
    private static final String[] DESCRIPTIONS = {"clear sky", "few clouds", "scattered clouds", "broken clouds",
            "overcast clouds", "light intensity drizzle", "light rain", "moderate rain", "thunderstorm with light rain",
            "light snow", "mist"};
    private static final String[] ICONS = {"01", "02", "03", "04", "04", "09", "10", "10", "11", "13", "50"};

    private final HttpServer server;

    /** Starts on 127.0.0.1 at the given port (0: any free one). */
    public WeatherServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/data/2.5/", this::answer);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        Object body;
        try {
            // Only coordinates locate a place here: a request by city name through q has no lat,
            // so it gets the 400 answer, unlike the real API, which looks the name up.
            double lat = coordinate(query.get("lat"), 90);
            double lon = coordinate(query.get("lon"), 180);
            long now = System.currentTimeMillis() / 1000;
            if (path.equals("/data/2.5/weather")) {
                body = current(lat, lon, now);
            } else if (path.equals("/data/2.5/forecast")) {
                body = forecast(lat, lon, now);
            } else if (path.equals("/data/2.5/forecast/daily")) {
                body = daily(lat, lon, now, Integer.parseInt(query.getOrDefault("cnt", "7")));
            } else {
                status = 404;
                body = map("cod", "404", "message", "Internal error");
            }
        } catch (NumberFormatException e) {
            status = 400;
            body = map("cod", "400", "message", "wrong latitude");
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static double coordinate(String text, double limit) {
        double value = Double.parseDouble(text == null ? "" : text);
        if (!(Math.abs(value) <= limit)) {
            throw new NumberFormatException(text);
        }
        return value;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** Hours of local solar time at t, 0 to 24. */
    private static double solarHour(double lon, long t) {
        return ((t % 86400) / 3600.0 + lon / 15 + 48) % 24;
    }

    /** Kelvin: colder toward the poles, warmest mid-afternoon, changing from day to day. */
    private static double kelvin(double lat, double lon, long t) {
        return round(258 + 42 * Math.cos(Math.toRadians(lat)) + 5 * Math.cos((solarHour(lon, t) - 15) * Math.PI / 12)
                + 3 * Math.sin(t / 86400.0));
    }

    /** Index of the weather condition, the same for each place during a 3-hour step. */
    private static int condition(double lat, double lon, long t) {
        long seed = Math.round(lat * 100) * 31 + Math.round(lon * 100) * 17 + t / 10800;
        return (int) Math.floorMod(seed * 2654435761L >>> 7, (long) IDS.length);
    }

    private static List<Object> weather(double lat, double lon, long t) {
        int c = condition(lat, lon, t);
        double hour = solarHour(lon, t);
        String icon = ICONS[c] + (hour >= 6 && hour < 18 ? "d" : "n");
        List<Object> list = new ArrayList<>();
        list.add(map("id", IDS[c], "main", MAINS[c], "description", DESCRIPTIONS[c], "icon", icon));
        return list;
    }

    private static Map<String, Object> main(double lat, double lon, long t) {
        double temp = kelvin(lat, lon, t);
        return map("temp", temp, "temp_min", round(temp - 1.5), "temp_max", round(temp + 1.5),
                "pressure", pressure(lat, lon, t), "humidity", humidity(lat, lon, t));
    }

    private static double pressure(double lat, double lon, long t) {
        return round(1013 + 12 * Math.sin(Math.toRadians(lat * 3 + lon) + t / 86400.0));
    }

    private static int humidity(double lat, double lon, long t) {
        return (int) (60 + 35 * Math.sin(Math.toRadians(lon * 2 - lat) + t / 43200.0));
    }

    private static Map<String, Object> wind(double lat, double lon, long t) {
        return map("speed", round(Math.abs(8 * Math.sin(Math.toRadians(lat + lon) + t / 21600.0)) + 0.5),
                "deg", (int) Math.floorMod(Math.round(lat * 7 + lon * 3 + t / 3600), 360L));
    }

    /** Sunrise and sunset of the day of t: six hours either side of local solar noon. */
    private static Map<String, Object> sun(double lon, long t) {
        long noon = t - t % 86400 + Math.round((12 - lon / 15) * 3600);
        return map("sunrise", noon - 6 * 3600, "sunset", noon + 6 * 3600);
    }

    private static String name(double lat, double lon) {
        return String.format("Place %.2f%s %.2f%s", Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lon), lon < 0 ? "W" : "E");
    }

    private static Map<String, Object> current(double lat, double lon, long t) {
        Map<String, Object> sys = sun(lon, t);
        // The id is always 0 and the name is built from the coordinates, unlike the real service,
        // which gives the id and name of a real nearby city.
        return map("coord", map("lon", lon, "lat", lat), "weather", weather(lat, lon, t), "base", "stations",
                "main", main(lat, lon, t), "wind", wind(lat, lon, t), "clouds", map("all", condition(lat, lon, t) * 9),
                "dt", t, "sys", sys, "id", 0, "name", name(lat, lon), "cod", 200);
    }

    private static Map<String, Object> forecast(double lat, double lon, long now) {
        List<Object> list = new ArrayList<>();
        long first = now - now % 10800 + 10800;
        for (int i = 0; i < 40; i++) {
            long t = first + i * 10800L;
            double hour = solarHour(lon, t);
            Map<String, Object> sys = sun(lon, t);
            sys.put("pod", hour >= 6 && hour < 18 ? "d" : "n");
            list.add(map("dt", t, "main", main(lat, lon, t), "weather", weather(lat, lon, t),
                    "clouds", map("all", condition(lat, lon, t) * 9), "wind", wind(lat, lon, t), "sys", sys,
                    "dt_txt", String.format("%tF %<tT", t * 1000)));
        }
        return map("cod", "200", "message", 0, "cnt", 40, "list", list, "city", city(lat, lon, now));
    }

    private static Map<String, Object> daily(double lat, double lon, long now, int count) {
        List<Object> list = new ArrayList<>();
        long noon = now - now % 86400 + 43200;
        for (int i = 0; i < count; i++) {
            long t = noon + i * 86400L;
            double day = kelvin(lat, lon, t);
            Map<String, Object> wind = wind(lat, lon, t);
            list.add(map("dt", t, "temp", map("day", day, "min", round(day - 6), "max", round(day + 4),
                            "night", round(day - 5), "eve", round(day + 1), "morn", round(day - 3)),
                    "pressure", pressure(lat, lon, t), "humidity", humidity(lat, lon, t), "weather", weather(lat, lon, t),
                    "speed", wind.get("speed"), "deg", wind.get("deg"),
                    "clouds", condition(lat, lon, t) * 9));
        }
        return map("cod", "200", "message", 0, "cnt", count, "list", list, "city", city(lat, lon, now));
    }

    private static Map<String, Object> city(double lat, double lon, long now) {
        Map<String, Object> city = map("id", 0, "name", name(lat, lon), "coord", map("lat", lat, "lon", lon));
        city.putAll(sun(lon, now));
        return city;
    }
}
