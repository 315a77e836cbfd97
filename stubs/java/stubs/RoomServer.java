/*
 * Stand-in for the bingo room's server, which the cashier app reaches at
 * https://<ServerDefaultURL>:21001/<endpoint> (JSON POSTs of ConnectionInfo's endpoints) and at
 * https://<ServerDefaultURL>/download/... (the app update cashier.apk and the room's logos).
 * It runs on this machine (localhost, ports 21001 and 443) with the build's self-signed key store
 * (the file named by javax.net.ssl.trustStore) and answers from a small in-memory state: rooms,
 * sales points, devices, sellers, collectors, rounds (drawn by draw()), sold cards, payments and
 * register entries. The translation table comes from translations.tsv beside this class.
 * Errors go back as {"code":N,"msg":"..."}, the way ErrorAnswer reads them.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class RoomServer {
    public static final int API_PORT = 21001, DOWNLOAD_PORT = 443;
    /** What the app sends as its serial under Robolectric (no serial property, Build.SERIAL "unknown"). */
    public static final String SERIAL = "unknown";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy"),
            MINUTE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"), SECOND = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    static final String[] KIND_NAMES = {"rounds", "special_rounds", "super_special_rounds"};
    /** Per round kind: card value, line, double line and bingo prizes, in cents. */
    static final long[][] KIND_VALUES = {{200, 2000, 4000, 10000}, {500, 10000, 20000, 50000}, {1000, 50000, 100000, 500000}};
    /** Prize codes RoundCheckAnswer.Winner.prize carries (4 line, 3 double line, 2 bingo) and their names. */
    static final int[] PRIZE_CODES = {4, 3, 2};
    static final String[] PRIZE_NAMES = {"LINHA", "LINHA DUPLA", "BINGO"};

    public static class Room { public int id; public String name, footer1, footer2; }
    public static class SalesPoint { public int id, roomId, status = 1; public String name; }
    public static class Device { public String serial, uuid, password; public int number, roomId, salespointId, status = 1, type = 1; }
    public static class Seller { public int pin, status = 1; public String name; }
    public static class Collector { public String pin, name; }
    public static class Win { public int cardId, prize; public long value; }
    public static class Round {
        public int id, roomId, kind;
        public LocalDateTime date;
        /** Drawn numbers in order, null until draw(); prizeBalls are the numbers that gave a prize. */
        public List<Integer> balls;
        public Set<Integer> prizeBalls = new HashSet<>();
        public List<Win> wins = new ArrayList<>();
        public long value(int i) { return KIND_VALUES[kind][i]; }
    }
    public static class Card {
        public int id, roundId, serie, sellerPin;
        public int[] numbers;
        public String deviceUuid, paidBy;
        public LocalDateTime sold, paid;
    }
    public static class Entry { public int id; public long value; public String deviceUuid; public Collector collector; public LocalDateTime time; }

    static final class Refusal extends RuntimeException {
        final int code;
        Refusal(int code, String msg) { super(msg); this.code = code; }
    }

    public final Map<Integer, Room> rooms = new TreeMap<>();
    public final Map<Integer, SalesPoint> salesPoints = new TreeMap<>();
    public final List<Device> devices = new ArrayList<>();
    public final Map<Integer, Seller> sellers = new TreeMap<>();
    public final Map<String, Collector> collectors = new TreeMap<>();
    public final Map<Integer, Round> rounds = new TreeMap<>();
    public final Map<Integer, Card> cards = new TreeMap<>();
    public final List<Entry> entries = new ArrayList<>();
    public final Map<Integer, String> translations = new TreeMap<>();
    public int feePercent = 10;
    public String currency = "R$ ", version = "4.12", unregisteredPassword = "97341";
    public int nextCardId = 100001, nextEntryId = 1;

    private final Gson gson = new Gson();
    private final Map<String, Function<JsonObject, Object>> endpoints = new LinkedHashMap<>();
    private HttpsServer api, downloads;
    private byte[] apk;

    /** Seeds the state, loads the translation table and listens on both ports. */
    public static RoomServer start() throws Exception {
        RoomServer s = new RoomServer();
        s.seed();
        s.listen();
        return s;
    }

    public void stop() {
        api.stop(0);
        downloads.stop(0);
    }

    // ---------------------------------------------------------------- state

    private void seed() throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                RoomServer.class.getResourceAsStream("translations.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; )
                if (!line.startsWith("#") && line.contains("\t"))
                    translations.put(Integer.parseInt(line.substring(0, line.indexOf('\t'))), line.substring(line.indexOf('\t') + 1));
        }
        Room room = new Room();
        room.id = 1; room.name = "SALA BINGO CENTRAL"; room.footer1 = "BOA SORTE!"; room.footer2 = "CONFIRA O RESULTADO NO PONTO DE VENDA";
        rooms.put(1, room);
        for (String name : new String[]{"PONTO CENTRO", "PONTO ESTAÇÃO"}) {
            SalesPoint p = new SalesPoint();
            p.id = salesPoints.size() + 1; p.roomId = 1; p.name = name;
            salesPoints.put(p.id, p);
        }
        addDevice(SERIAL, 101, 1, 1, "24680");
        Device other = addDevice("POS-0002", 102, 1, 2, "13579");
        addSeller(123456, "ANA SOUZA");
        Seller bruno = addSeller(654321, "BRUNO LIMA");
        Collector c = new Collector();
        c.pin = "135790"; c.name = "CARLOS COLETOR";
        collectors.put(c.pin, c);
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        Round past = addRound(5000, 1, 0, now.minusHours(1));
        addRound(5001, 1, 0, now.plusMinutes(30));
        addRound(5002, 1, 0, now.plusMinutes(90));
        addRound(5003, 1, 1, now.plusDays(1));
        addRound(5004, 1, 2, now.plusDays(7));
        sell(other, bruno, past, 3, now.minusHours(2));
        draw(past.id);
    }

    /** A device of that serial; its uuid (what the app sends after the device check) is derived from the serial. */
    public Device addDevice(String serial, int number, int roomId, int salespointId, String password) {
        Device d = new Device();
        d.serial = serial; d.uuid = uuidOf(serial); d.number = number; d.roomId = roomId; d.salespointId = salespointId; d.password = password;
        devices.add(d);
        return d;
    }

    public Seller addSeller(int pin, String name) {
        Seller s = new Seller();
        s.pin = pin; s.name = name;
        sellers.put(pin, s);
        return s;
    }

    public Round addRound(int id, int roomId, int kind, LocalDateTime date) {
        Round r = new Round();
        r.id = id; r.roomId = roomId; r.kind = kind; r.date = date;
        rounds.put(id, r);
        return r;
    }

    public Device device(String serial) {
        return devices.stream().filter(d -> d.serial.equals(serial)).findFirst().orElse(null);
    }

    /** The round now on sale in a room: its first undrawn regular round. */
    public synchronized Round currentRound(int roomId) {
        return rounds.values().stream().filter(r -> r.roomId == roomId && r.kind == 0 && r.balls == null).findFirst().orElse(null);
    }

    /**
     * Draws a round (numbers 1..90 in an order fixed by its id) until a sold card completes the whole card:
     * the first ball that completes a row on some cards gives them the line prize, then two rows the double
     * line, then all three the bingo; cards winning on the same ball share the prize. When the room has no
     * regular round left, the next one is scheduled an hour later.
     */
    public synchronized Round draw(int roundId) {
        Round r = rounds.get(roundId);
        if (r == null || r.balls != null)
            return r;
        r.balls = new ArrayList<>();
        int stage = 0;
        for (int ball : shuffled(roundId)) {
            r.balls.add(ball);
            Set<Integer> drawn = new HashSet<>(r.balls);
            while (stage < 3) {
                int need = stage + 1;
                List<Card> won = new ArrayList<>();
                cards.values().stream().filter(c -> c.roundId == roundId && rowsDone(c, drawn) >= need).forEach(won::add);
                if (won.isEmpty())
                    break;
                for (Card c : won) {
                    Win w = new Win();
                    w.cardId = c.id; w.prize = PRIZE_CODES[stage]; w.value = r.value(stage + 1) / won.size();
                    r.wins.add(w);
                }
                r.prizeBalls.add(ball);
                stage++;
            }
            if (stage == 3)
                break;
        }
        if (currentRound(r.roomId) == null)
            addRound(rounds.keySet().stream().max(Integer::compare).get() + 1, r.roomId, 0, r.date.plusHours(1));
        return r;
    }

    static int rowsDone(Card c, Set<Integer> drawn) {
        int rows = 0;
        for (int row = 0; row < 3; row++) {
            boolean full = true;
            for (int i = row * 5; i < row * 5 + 5; i++)
                full &= drawn.contains(c.numbers[i]);
            rows += full ? 1 : 0;
        }
        return rows;
    }

    /** Sells cards of a round: 15 distinct numbers 1..90 each (three rows of five, ascending), fixed by the card id. */
    public synchronized List<Card> sell(Device d, Seller s, Round r, int quantity, LocalDateTime when) {
        List<Card> sold = new ArrayList<>();
        for (int i = 0; i < quantity; i++) {
            Card c = new Card();
            c.id = nextCardId++; c.roundId = r.id; c.sellerPin = s.pin; c.deviceUuid = d.uuid; c.sold = when;
            c.serie = (int) cards.values().stream().filter(x -> x.roundId == r.id).count() + 1;
            c.numbers = shuffled(c.id).subList(0, 15).stream().sorted().mapToInt(Integer::intValue).toArray();
            cards.put(c.id, c);
            sold.add(c);
        }
        return sold;
    }

    /** The numbers 1..90 in an order fixed by the seed. */
    static List<Integer> shuffled(long seed) {
        List<Integer> all = new ArrayList<>();
        for (int n = 1; n <= 90; n++)
            all.add(n);
        Collections.shuffle(all, new Random(seed));
        return all;
    }

    static String uuidOf(String serial) {
        return UUID.nameUUIDFromBytes(serial.getBytes(StandardCharsets.UTF_8)).toString();
    }

    String money(long cents) {
        long a = Math.abs(cents);
        return (cents < 0 ? "-" : "") + currency + String.format(Locale.ROOT, "%,d", a / 100).replace(',', '.') + String.format(Locale.ROOT, ",%02d", a % 100);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2)
            m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    Device byUuid(String uuid) {
        return devices.stream().filter(d -> d.uuid.equals(uuid)).findFirst().orElse(null);
    }

    Device deviceOf(JsonObject req) {
        Device d = byUuid(str(req, "uuid"));
        if (d == null)
            throw new Refusal(2, "Terminal não cadastrado.");
        return d;
    }

    Seller sellerOf(JsonObject req) {
        Seller s = sellers.get((int) num(req, "pin"));
        if (s == null)
            throw new Refusal(1, "PIN inválido.");
        return s;
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        endpoints.put("device/check", this::deviceCheck);
        endpoints.put("seller/login", this::login);
        endpoints.put("round/info", this::roundInfo);
        endpoints.put("round/schedule/info", this::schedule);
        endpoints.put("bet", req -> bet(req, null));
        endpoints.put("bet/schedule", req -> bet(req, (int) num(req, "round_id")));
        endpoints.put("bet/check", req -> cardAnswer(cardOf(req)));
        endpoints.put("bet/payment", this::payment);
        endpoints.put("round/check", this::roundCheck);
        endpoints.put("seller/entry", this::entry);
        endpoints.put("seller/report", this::reportByDate);
        endpoints.put("seller/lastentryreport", this::reportByLastEntry);
        endpoints.put("seller/register/report", this::registerReport);
    }

    Map<String, Object> deviceInfo(Device d) {
        Room room = rooms.get(d.roomId);
        SalesPoint p = salesPoints.get(d.salespointId);
        return obj("device_uuid", d.uuid, "room_id", "" + d.roomId, "salespoint_id", "" + d.salespointId,
                "room_name", room == null ? "" : room.name, "salespoint_name", p == null ? "" : p.name,
                "password", d.password, "version", version, "path_apk", "/download/cashier/cashier.apk",
                "path_img_screen", "/download/logo/screen_" + d.roomId + ".png", "path_img_print", "/download/logo/print_" + d.roomId + ".png",
                "device_number", d.number, "device_type", d.type, "device_status", d.status, "salespoint_status", p == null ? 0 : p.status);
    }

    /** An unknown serial gets a device with no room, sales point or number (the app shows it locked). */
    Object deviceCheck(JsonObject req) {
        String serial = str(req, "uuid");
        Device d = device(serial);
        if (d == null) {
            d = new Device();
            d.serial = serial; d.uuid = uuidOf(String.valueOf(serial)); d.password = unregisteredPassword; d.status = 0;
        }
        List<Map<String, Object>> table = new ArrayList<>();
        translations.forEach((k, v) -> table.add(obj("key", k, "label", v)));
        Map<String, Object> answer = deviceInfo(d);
        answer.put("translate", table);
        return answer;
    }

    Object login(JsonObject req) {
        Device d = deviceOf(req);
        Seller s = sellerOf(req);
        if (s.status == 0)
            throw new Refusal(3, "Vendedor bloqueado.");
        Map<String, Object> answer = deviceInfo(d);
        answer.putAll(obj("seller_id", "" + s.pin, "seller_name", s.name, "seller_status", s.status));
        return answer;
    }

    Object roundInfo(JsonObject req) {
        int roomId = (int) num(req, "room_id");
        Round r = currentRound(roomId);
        if (r == null)
            throw new Refusal(4, "Sorteio indisponível.");
        return obj("round_id", r.id, "room_name", rooms.get(roomId).name, "round_date", r.date.format(MINUTE), "card_value", money(r.value(0)));
    }

    /** Every undrawn round of the room but the one on sale now, by kind. */
    Object schedule(JsonObject req) {
        int roomId = (int) num(req, "room_id");
        Round current = currentRound(roomId);
        Map<String, Object> answer = obj(KIND_NAMES[0], new ArrayList<>(), KIND_NAMES[1], new ArrayList<>(), KIND_NAMES[2], new ArrayList<>());
        for (Round r : rounds.values())
            if (r.roomId == roomId && r.balls == null && r != current)
                ((List<Object>) answer.get(KIND_NAMES[r.kind])).add(obj("round_id", r.id, "round_date", r.date.format(MINUTE),
                        "card_value", money(r.value(0)), "line", money(r.value(1)), "double_line", money(r.value(2)),
                        "bingo", money(r.value(3)), "prize_total", money(r.value(1) + r.value(2) + r.value(3))));
        return answer;
    }

    /** Sells quantity_cards cards of the current round (or of round roundId) and answers them as a bare array. */
    Object bet(JsonObject req, Integer roundId) {
        Device d = deviceOf(req);
        Seller s = sellerOf(req);
        Round r = roundId == null ? currentRound(d.roomId) : rounds.get(roundId);
        if (r == null || r.roomId != d.roomId || r.balls != null)
            throw new Refusal(4, "Sorteio indisponível.");
        int quantity = (int) num(req, "quantity_cards");
        if (quantity < 1)
            throw new Refusal(5, "Quantidade de cartelas inválida.");
        Room room = rooms.get(d.roomId);
        List<Object> bets = new ArrayList<>();
        for (Card c : sell(d, s, r, quantity, LocalDateTime.now()))
            bets.add(obj("card_id", c.id, "card_serie_id", c.serie, "card_date", c.sold.format(SECOND), "card_value", money(r.value(0)),
                    "seller_name", s.name, "room_name", room.name, "salespoint_name", salesPoints.get(d.salespointId).name,
                    "device_number", d.number, "currency_prefix", currency, "footer1", room.footer1, "footer2", room.footer2,
                    "footer3", "SORTEIO " + r.id + " CARTELA " + c.id, "card_numbers", c.numbers, "round_id", r.id,
                    "round_date", r.date.format(MINUTE)));
        return bets;
    }

    Card cardOf(JsonObject req) {
        Card c = cards.get((int) num(req, "card_id"));
        if (c == null)
            throw new Refusal(6, "Cartela não encontrada.");
        return c;
    }

    long prizeOf(Card c) {
        return rounds.get(c.roundId).wins.stream().filter(w -> w.cardId == c.id).mapToLong(w -> w.value).sum();
    }

    Object cardAnswer(Card c) {
        Round r = rounds.get(c.roundId);
        Device d = byUuid(c.deviceUuid);
        List<Object> prizes = new ArrayList<>();
        for (Win w : r.wins)
            if (w.cardId == c.id)
                prizes.add(obj("prize", PRIZE_NAMES[4 - w.prize], "prize_value", money(w.value)));
        return obj("card_id", c.id, "card_round_id", c.roundId, "card_paid", c.paid == null ? 0 : 1, "card_date", c.sold.format(SECOND),
                "card_value", money(r.value(0)), "card_prize_total", money(prizeOf(c)), "seller_name", sellers.get(c.sellerPin).name,
                "room_name", rooms.get(r.roomId).name, "salespoint_name", salesPoints.get(d.salespointId).name,
                "card_prize", prizes, "device_number", d.number);
    }

    /** Pays a card's prizes once, on the paying device's register. */
    Object payment(JsonObject req) {
        Device d = deviceOf(req);
        sellerOf(req);
        Card c = cardOf(req);
        if (rounds.get(c.roundId).balls == null)
            throw new Refusal(7, "Sorteio ainda não realizado.");
        if (prizeOf(c) == 0)
            throw new Refusal(8, "Cartela sem prêmio.");
        if (c.paid != null)
            throw new Refusal(9, "Cartela já paga em " + c.paid.format(SECOND) + ".");
        c.paid = LocalDateTime.now();
        c.paidBy = d.uuid;
        return cardAnswer(c);
    }

    Object roundCheck(JsonObject req) {
        Round r = rounds.get((int) num(req, "round_id"));
        if (r == null || r.roomId != num(req, "room_id"))
            throw new Refusal(10, "Sorteio não encontrado.");
        if (r.balls == null)
            throw new Refusal(7, "Sorteio ainda não realizado.");
        List<String> marked = new ArrayList<>();
        for (int b : r.balls)
            marked.add(r.prizeBalls.contains(b) ? "(" + b + ")" : "" + b);
        List<Object> winners = new ArrayList<>();
        for (Win w : r.wins) {
            Device d = byUuid(cards.get(w.cardId).deviceUuid);
            winners.add(obj("salespoint_name", salesPoints.get(d.salespointId).name, "card_id", w.cardId, "prize", w.prize,
                    "value", w.value / 100f, "value_s", money(w.value)));
        }
        return obj("round_id", "" + r.id, "round_date", r.date.format(MINUTE), "room_name", rooms.get(r.roomId).name,
                "round_numbers", r.balls.toString().replace(" ", ""), "round_numbers_prize", "[" + String.join(",", marked) + "]",
                "winners", winners);
    }

    /** A credit (value > 0) or debit (value < 0) in cents; a collector PIN, when sent, must be known. */
    Object entry(JsonObject req) {
        Device d = deviceOf(req);
        Seller s = sellerOf(req);
        String pin = str(req, "collector_pin");
        Collector c = pin == null || pin.isEmpty() ? null : collectors.get(pin);
        if (c == null && pin != null && !pin.isEmpty())
            throw new Refusal(11, "Coletor não encontrado.");
        Entry e = new Entry();
        e.id = nextEntryId++; e.value = num(req, "value"); e.deviceUuid = d.uuid; e.collector = c; e.time = LocalDateTime.now();
        entries.add(e);
        return obj("entry_id", e.id, "entry_date", e.time.format(SECOND), "entry_value", money(e.value), "seller_name", s.name,
                "collector_name", c == null ? "" : c.name, "salespoint_name", salesPoints.get(d.salespointId).name,
                "room_name", rooms.get(d.roomId).name, "device_number", d.number);
    }

    /** The device's register over [from, to): sales, seller fee, prizes paid, credits, debits (all in cents, debits positive). */
    long[] totals(Device d, LocalDateTime from, LocalDateTime to) {
        long[] t = new long[5];
        for (Card c : cards.values()) {
            if (d.uuid.equals(c.deviceUuid) && !c.sold.isBefore(from) && c.sold.isBefore(to))
                t[0] += rounds.get(c.roundId).value(0);
            if (d.uuid.equals(c.paidBy) && !c.paid.isBefore(from) && c.paid.isBefore(to))
                t[2] += prizeOf(c);
        }
        t[1] = t[0] * feePercent / 100;
        for (Entry e : entries)
            if (d.uuid.equals(e.deviceUuid) && !e.time.isBefore(from) && e.time.isBefore(to))
                t[e.value >= 0 ? 3 : 4] += Math.abs(e.value);
        return t;
    }

    static long balance(long[] t) {
        return t[0] - t[1] - t[2] + t[3] - t[4];
    }

    Map<String, Object> reportHead(Device d, Seller s) {
        return obj("device_number", d.number, "seller_name", s.name, "salespoint_name", salesPoints.get(d.salespointId).name,
                "room_name", rooms.get(d.roomId).name);
    }

    static LocalDate day(String text) {
        try {
            return LocalDate.parse(text, DAY);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new Refusal(12, "Data inválida: " + text);
        }
    }

    Object reportByDate(JsonObject req) {
        Device d = deviceOf(req);
        Seller s = sellerOf(req);
        LocalDate start = day(str(req, "start_date")), end = day(str(req, "end_date"));
        long[] t = totals(d, start.atStartOfDay(), end.plusDays(1).atStartOfDay());
        Map<String, Object> a = reportHead(d, s);
        a.putAll(obj("start_date", start.format(DAY), "end_date", end.format(DAY), "in_value", money(t[0]), "seller_fee", money(t[1]),
                "paid_value", money(t[2]), "entry_credit", money(t[3]), "entry_debit", money(t[4]), "balance", money(balance(t))));
        return a;
    }

    /** Since the device's last entry (or its first sale when it has none) until now. */
    Object reportByLastEntry(JsonObject req) {
        Device d = deviceOf(req);
        Seller s = sellerOf(req);
        LocalDateTime now = LocalDateTime.now(), from = entries.stream().filter(e -> e.deviceUuid.equals(d.uuid)).map(e -> e.time).reduce((a, b) -> b)
                .orElse(cards.values().stream().filter(c -> c.deviceUuid.equals(d.uuid)).map(c -> c.sold).min(Comparator.naturalOrder()).orElse(now));
        long[] t = totals(d, from, now.plusSeconds(1));
        t[3] = t[4] = 0;
        Map<String, Object> a = reportHead(d, s);
        a.putAll(obj("start_date", from.format(SECOND), "end_date", now.format(SECOND), "in_value", money(t[0]),
                "seller_fee", money(t[1]), "paid_value", money(t[2]), "balance", money(balance(t))));
        return a;
    }

    /** Today's movements of the device's register and the balance carried from before today. */
    Object registerReport(JsonObject req) {
        Device d = deviceOf(req);
        Seller s = sellerOf(req);
        LocalDateTime now = LocalDateTime.now(), today = now.toLocalDate().atStartOfDay();
        long prior = balance(totals(d, LocalDateTime.MIN, today));
        long[] t = totals(d, today, now.plusSeconds(1));
        Map<String, Object> a = reportHead(d, s);
        a.putAll(obj("prior_balance", money(prior), "today_in", money(t[0]), "today_seller_fee", money(t[1]), "today_paid", money(t[2]),
                "today_entry_credit", money(t[3]), "today_entry_debit", money(t[4]), "today_balance", money(balance(t)),
                "total_balance", money(prior + balance(t)), "date_now", now.format(SECOND)));
        return a;
    }

    // ---------------------------------------------------------------- HTTPS

    private void listen() throws Exception {
        routes();
        apk = makeApk();
        String store = System.getProperty("javax.net.ssl.trustStore", "target/localhost.p12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        // the default provider: Conscrypt inside Robolectric (the JDK's SunJSSE server resets the sandbox's connections)
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        api = server(API_PORT, tls, this::handleApi);
        downloads = server(DOWNLOAD_PORT, tls, this::handleDownload);
    }

    private HttpsServer server(int port, SSLContext tls, HttpHandler handler) throws Exception {
        HttpsServer s = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(tls));
        s.createContext("/", handler);
        s.start();
        return s;
    }

    private void handleApi(HttpExchange ex) throws IOException {
        Function<JsonObject, Object> endpoint = endpoints.get(ex.getRequestURI().getPath().replaceAll("^/+", ""));
        if (endpoint == null) {
            send(ex, 404, "application/json", new byte[0]);
            return;
        }
        String answer;
        int status = 200;
        try {
            JsonObject req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (this) {
                answer = gson.toJson(endpoint.apply(req));
            }
        } catch (Refusal r) {
            answer = gson.toJson(obj("code", r.code, "msg", r.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = gson.toJson(obj("code", 99, "msg", String.valueOf(e)));
        }
        send(ex, status, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static final Pattern LOGO = Pattern.compile("/download/logo/(screen|print)_(\\d+)\\.png");

    private void handleDownload(HttpExchange ex) throws IOException {
        // the raw target, as a path starting with "//" would parse as an authority
        String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/");
        Matcher logo = LOGO.matcher(path);
        if (path.equals("/download/cashier/cashier.apk"))
            send(ex, 200, "application/vnd.android.package-archive", apk);
        else if (logo.matches()) {
            int room = Integer.parseInt(logo.group(2));
            // screen logo: a blue band, colour shifted by room; print logo: black (prints as solid dots)
            send(ex, 200, "image/png", logo.group(1).equals("screen") ? png(240, 80, 0x1F4E9A + room * 0x0A0A00) : png(120, 40, 0x000000));
        } else
            send(ex, 404, "text/plain", new byte[0]);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The update file: a small package (zip) naming the app and the version this server offers. */
    private byte[] makeApk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.soldedex.spdblcashier_v2\" versionName=\"" + version + "\"/>\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("assets/filler.bin"));
            byte[] filler = new byte[64 * 1024];
            new Random(version.hashCode()).nextBytes(filler);
            zip.write(filler);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** A solid-colour RGB PNG written by hand (signature, IHDR, zlib IDAT, IEND). */
    static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished())
            z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.writeBytes(int32(width));
        header.writeBytes(int32(height));
        header.writeBytes(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeBytes(int32(data.length));
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(data);
        out.writeBytes(int32((int) crc.getValue()));
    }

    private static byte[] int32(int n) {
        return new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n};
    }
}
