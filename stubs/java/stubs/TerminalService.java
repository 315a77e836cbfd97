/*
 * Stand-in for the payment terminal's service app (package br.com.obnelia.pagseguro.plugpagservice), the
 * program PlugPag binds to on a real terminal: its payment service (payment.PlugPagService), permission
 * service (common.PermissionService), NFC service (nfc.NearFieldService) and APN service
 * (apn.APNConfigService). Under Robolectric one Messenger around a main-looper Handler answers for all four
 * (install() registers it for each component name). A request is a Message: `what` the operation code (NFC
 * codes reuse the payment numbers, so the bound component of the Intent in `obj` tells the services apart;
 * the APN service reads the Intent's action), `obj` the Intent with the request extras, `replyTo` the
 * client's Messenger. The answer is a series of Intents sent to replyTo: PRE_OPERATION, UPDATE (events,
 * print steps), then POST_OPERATION with the result extras (PERMISSIONS for the permission check).
 * Answers are computed from the request and the terminal's state: its account's activation code, whether
 * it is activated, the transactions made, the card in the reader, the NFC card's slots, the mock, profile
 * and network settings.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import br.com.obnelia.pagseguro.plugpagservice.wrapper.BuildConfig;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPag;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagExtras;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNearFieldCardData;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ServiceTransactionHistory;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.TerminalCapabilities;

import java.io.File;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class TerminalService extends Handler {
    private static final int PAGE_SIZE = 10;
    private static final int MIN_INSTALLMENT = 500; // cents
    private static final int MAX_INSTALLMENTS = 12;
    private static final List<Integer> MODULES = Arrays.asList(TerminalCapabilities.MODULE_MAG,
            TerminalCapabilities.MODULE_ICC, TerminalCapabilities.MODULE_PICC, TerminalCapabilities.MODULE_PED,
            TerminalCapabilities.MODULE_KEYBOARD, TerminalCapabilities.MODULE_PRINTER);
    private static final List<Integer> FEATURES = Arrays.asList(PlugPag.OPERATION_REFUND, PlugPag.OPERATION_PRINT,
            PlugPag.OPERATION_REPRINT_CUSTOMER_RECEIPT, PlugPag.OPERATION_REPRINT_STABLISHMENT_RECEIPT,
            PlugPag.OPERATION_CALCULATE_INSTALLMENTS, PlugPag.OPERATION_SEND_SMS);
    private static final String OPERATION_SET_PREFERED_NETWORK = "br.com.obnelia.pagseguro.SET_PREFERED_NETWORK_OPERATOR";
    private static final List<Integer> PAYMENT_TYPES = Arrays.asList(PlugPag.TYPE_CREDITO, PlugPag.TYPE_DEBITO,
            PlugPag.TYPE_VOUCHER);

    private final String activationCode;
    private final String serial;
    private boolean activated;
    private int sequence;
    private final List<Bundle> history = new ArrayList<>();
    private final Map<String, Bundle> voidable = new LinkedHashMap<>();
    private Bundle lastApproved;
    private String cardNumber, cardHolder, cardBrand;
    private boolean mock;
    private int mockType;
    private int preferredNetwork = 1;
    // The NFC card on the reader: 64 slots of 16 data bytes, each behind the 6-byte key of a new card.
    private static final byte[] NFC_KEY = {-1, -1, -1, -1, -1, -1};
    private final byte[][] nfcData = new byte[64][16];
    private final byte[] nfcSerial = new byte[4];
    private boolean nfcStarted;
    private int nfcAuthSlot = -1;

    private TerminalService(String activationCode) {
        super(Looper.getMainLooper());
        this.activationCode = activationCode;
        Random random = new Random();
        random.nextBytes(nfcSerial);
        serial = String.format(Locale.ROOT, "%010d", random.nextInt(Integer.MAX_VALUE));
    }

    /** The terminal, its account activated by activationCode, bound in place of the four services. */
    public static TerminalService install(Application application, String activationCode) {
        TerminalService terminal = new TerminalService(activationCode);
        IBinder binder = new Messenger(terminal).getBinder();
        for (String name : new String[] {PlugPag.SERVICE_CLASS_NAME, PlugPag.SERVICE_PERMISSION_CLASS_NAME,
                PlugPag.NFC_SERVICE_CLASS_NAME, PlugPag.APN_SERVICE_CLASS_NAME}) {
            shadowOf(application).setComponentNameAndServiceForBindService(
                    new ComponentName(PlugPag.SERVICE_PACKAGE_NAME, name), binder);
        }
        return terminal;
    }

    /** A customer puts a card into the reader. */
    public void insertCard(String number, String holder, String brand) {
        cardNumber = number;
        cardHolder = holder;
        cardBrand = brand;
    }

    @Override
    public void handleMessage(Message message) {
        Intent request = (Intent) message.obj;
        Messenger client = message.replyTo;
        String service = request.getComponent().getClassName();
        Bundle out = new Bundle();
        send(client, PlugPag.ACTION_PRE_OPERATION, new Bundle());
        if (service.equals(PlugPag.SERVICE_PERMISSION_CLASS_NAME)) {
            String app = request.getStringExtra(PlugPagExtras.APP_NAME);
            out.putBoolean(PlugPagExtras.RESULT, app != null && !app.isEmpty());
            send(client, PlugPag.ACTION_CHECK_PERMISSION, out);
            return;
        }
        if (service.equals(PlugPag.APN_SERVICE_CLASS_NAME)) {
            apn(request, out);
        } else if (service.equals(PlugPag.NFC_SERVICE_CLASS_NAME)) {
            nfc(message.what, request, out);
        } else {
            payment(message.what, request, out, client);
        }
        send(client, PlugPag.ACTION_POST_OPERATION, out);
    }

    private void payment(int operation, Intent request, Bundle out, Messenger client) {
        switch (operation) {
            case PlugPag.OPERATION_ACTIVATE:
            case PlugPag.OPERATION_DEACTIVATE:
                event(client, operation == PlugPag.OPERATION_ACTIVATE ? "ATIVANDO TERMINAL" : "DESATIVANDO TERMINAL");
                boolean right = activationCode.equals(request.getStringExtra(PlugPagExtras.ACTIVATE_CODE));
                if (right) activated = operation == PlugPag.OPERATION_ACTIVATE;
                out.putInt(PlugPagExtras.RESULT, right ? PlugPag.RET_OK : PlugPag.OPERATION_INVALID);
                out.putString(PlugPagExtras.ERROR_CODE, right ? PlugPag.ERROR_CODE_OK
                        : String.valueOf(PlugPagExtras.ERROR_INVALID_ACTIVATION_CODE));
                out.putString(PlugPagExtras.MESSAGE, right ? (activated ? "Terminal ativado" : "Terminal desativado")
                        : "Codigo de ativacao invalido");
                break;
            case PlugPag.OPERATION_CHECK_AUTHENTICATION:
                out.putBoolean(PlugPagExtras.RESULT, activated);
                break;
            case PlugPag.OPERATION_INVALIDATE_AUTHENTICATION:
                activated = false;
                break;
            case PlugPag.OPERATION_PAYMENT:
                pay(request, out, client);
                break;
            case PlugPag.OPERATION_REFUND:
                Bundle paid = voidable.get(request.getStringExtra(PlugPagExtras.TRANSACTION_CODE));
                if (paid == null || !paid.getString(PlugPagExtras.TRANSACTION_ID)
                        .equals(request.getStringExtra(PlugPagExtras.TRANSACTION_ID))) {
                    fail(out, PlugPag.OPERATION_INVALID, PlugPagExtras.ERROR_TRANSACTION_CODE, "Transacao nao encontrada");
                    break;
                }
                event(client, "CANCELANDO TRANSACAO");
                voidable.remove(paid.getString(PlugPagExtras.TRANSACTION_CODE));
                Bundle voided = new Bundle(paid);
                voided.putString(PlugPagExtras.TYPE_TRANSACTION, "ESTORNO");
                voided.putString(PlugPagExtras.MESSAGE, "Transacao cancelada");
                stamp(voided);
                history.add(voided);
                receipt(request, client);
                out.putAll(voided);
                break;
            case PlugPag.OPERATION_QUERY_LAST_APPROVED_TRANSACTION:
                if (lastApproved == null) fail(out, PlugPag.NO_TRANSACTION_DATA, PlugPagExtras.ERROR_TRANSACTION_CODE, "Sem transacao");
                else out.putAll(lastApproved);
                break;
            case PlugPag.OPERATION_GET_TRANSACTION_HISTORY:
                ArrayList<ServiceTransactionHistory> page = new ArrayList<>();
                int first = request.getIntExtra(PlugPagExtras.TRANSACTION_HISTORY, 0) * PAGE_SIZE;
                for (Bundle t : history.subList(Math.min(first, history.size()), Math.min(first + PAGE_SIZE, history.size()))) {
                    ServiceTransactionHistory h = new ServiceTransactionHistory();
                    h.setTransactionCode(t.getString(PlugPagExtras.TRANSACTION_CODE));
                    h.setTransactionId(t.getString(PlugPagExtras.TRANSACTION_ID));
                    h.setTypeTransaction(t.getString(PlugPagExtras.TYPE_TRANSACTION));
                    h.setAmount(t.getString(PlugPagExtras.AMOUNT));
                    h.setDate(t.getString(PlugPagExtras.DATE));
                    h.setTime(t.getString(PlugPagExtras.TIME));
                    h.setPaymentType(Integer.parseInt(t.getString(PlugPagExtras.PAYMENT_TYPE)));
                    page.add(h);
                }
                out.putSerializable(PlugPagExtras.TRANSACTION_RESULT, page);
                break;
            case PlugPag.OPERATION_GET_USER_DATA:
                if (activated) {
                    out.putString(PlugPagExtras.PP_COMPANYNAME, "Conta " + activationCode);
                    out.putString(PlugPagExtras.PP_NICKNAME, "Terminal " + serial);
                }
                break;
            case PlugPag.OPERATION_GET_CARD_DATA:
                boolean card = cardNumber != null;
                out.putString(PlugPagExtras.RESULT, String.valueOf(card ? PlugPag.RET_OK : PlugPag.OPERATION_INVALID));
                out.putString(PlugPagExtras.MESSAGE, card ? "Cartao lido" : "Sem cartao");
                if (card) {
                    out.putString(PlugPagExtras.PP_CARD_BIN, cardNumber.substring(0, 6));
                    out.putString(PlugPagExtras.PP_CARD_HOLDER, cardNumber.substring(cardNumber.length() - 4));
                    out.putString(PlugPagExtras.PP_CARD_CARD_HOLDER, cardHolder);
                }
                break;
            case PlugPag.OPERATION_GET_LIB_VERSION:
                out.putString(PlugPagExtras.RESULT, BuildConfig.VERSION_NAME);
                break;
            case PlugPag.OPERATION_GET_APPLICATION_CODE:
                out.putString(PlugPagExtras.RESULT, activated ? activationCode : "");
                break;
            case PlugPag.OPERATION_ABORT:
                event(client, "OPERACAO CANCELADA");
                out.putInt(PlugPagExtras.RESULT, PlugPag.RET_OK);
                break;
            case PlugPag.OPERATION_REPRINT_CUSTOMER_RECEIPT:
            case PlugPag.OPERATION_REPRINT_STABLISHMENT_RECEIPT:
            case PlugPag.OPERATION_PRINT:
                String path = request.getStringExtra(PlugPagExtras.PP_PRINTER_FILE_PATH);
                boolean printable = operation == PlugPag.OPERATION_PRINT ? new File(path).isFile() : lastApproved != null;
                int step = request.getIntExtra(PlugPagExtras.PP_PRINTER_STEP, PlugPag.MIN_PRINTER_STEPS);
                int result = printable ? PlugPag.RET_OK : operation == PlugPag.OPERATION_PRINT ? PlugPag.OPERATION_INVALID
                        : PlugPag.NO_TRANSACTION_DATA;
                printStep(client, result, step);
                out.putInt(PlugPagExtras.RESULT, result);
                out.putInt(PlugPagExtras.PP_PRINTER_STEP, printable ? step : 0);
                out.putString(PlugPagExtras.MESSAGE, printable ? "Impresso" : path != null ? "Arquivo nao encontrado" : "Sem transacao");
                break;
            case PlugPag.OPERATION_HAS_CAPABILITY:
                out.putBoolean(PlugPagExtras.RESULT, MODULES.contains(request.getIntExtra(PlugPagExtras.PP_CAPABILITY, 0)));
                break;
            case PlugPag.OPERATION_HAS_SOFTWARE_CAPABILITY:
                int asked = request.getIntExtra(PlugPagExtras.PP_CAPABILITY, 0);
                int mode = request.getIntExtra(PlugPagExtras.PP_CAPABILITY_MODE, PlugPag.OPERATION_NO_EXTRA_PARAMS);
                out.putBoolean(PlugPagExtras.RESULT, asked == PlugPag.OPERATION_PAYMENT
                        ? mode == PlugPag.OPERATION_NO_EXTRA_PARAMS || PAYMENT_TYPES.contains(mode)
                        : FEATURES.contains(asked));
                break;
            case PlugPag.OPERATION_SEND_SMS:
                String phone = request.getStringExtra(PlugPagExtras.PP_PHONE_NUMBER);
                String code = request.getStringExtra(PlugPagExtras.TRANSACTION_CODE);
                out.putBoolean(PlugPagExtras.RESULT, phone != null && phone.matches("\\d{10,11}")
                        && history.stream().anyMatch(t -> t.getString(PlugPagExtras.TRANSACTION_CODE).equals(code)));
                break;
            case PlugPag.OPERATION_SET_PROFILE:
                String profile = request.getStringExtra(PlugPagExtras.PP_USER_PROFILE);
                out.putBoolean(PlugPagExtras.RESULT, profile != null && !profile.isEmpty()
                        && request.getStringExtra(PlugPagExtras.PP_PACKAGE_NAME) != null);
                break;
            case PlugPag.OPERATION_ENABLE_MOCK:
                mock = request.getBooleanExtra(PlugPagExtras.ACTION_ENABLE_MOCK, false);
                out.putBoolean(PlugPagExtras.RESULT, true);
                break;
            case PlugPag.OPERATION_CHECK_MOCK_STATE:
                out.putBoolean(PlugPagExtras.RESULT, mock);
                break;
            case PlugPag.OPERATION_SET_MOCK_RESULT:
                if (mock) mockType = request.getIntExtra(PlugPagExtras.ACTION_SET_MOCK_TYPE, 0);
                out.putBoolean(PlugPagExtras.RESULT, mock);
                break;
            case PlugPag.OPERATION_GET_MOCK_RESULT:
                out.putInt(PlugPagExtras.RESULT, mockType);
                out.putString(PlugPagExtras.ERROR_CODE, mock ? PlugPag.ERROR_CODE_OK
                        : String.valueOf(PlugPagExtras.ERROR_INVALID_MOCK_SITUATION));
                break;
            case PlugPag.OPERATION_CALCULATE_INSTALLMENTS:
                long value;
                try {
                    value = Long.parseLong(request.getStringExtra(PlugPagExtras.PAYMENT_AMOUNT));
                } catch (NumberFormatException e) {
                    break; // no installments for what is not a value
                }
                List<String> installments = new ArrayList<>();
                for (int n = 1; value > 0 && n <= MAX_INSTALLMENTS && (n == 1 || value / n >= MIN_INSTALLMENT); n++) {
                    long each = (value + n - 1) / n;
                    installments.add(String.format(Locale.ROOT, "%dx R$ %d,%02d", n, each / 100, each % 100));
                }
                out.putStringArray(PlugPagExtras.INSTALLMENTS, installments.toArray(new String[0]));
                break;
            default:
                fail(out, PlugPag.OPERATION_INVALID, PlugPagExtras.ERROR_TRANSACTION_CODE, "Operacao desconhecida");
        }
    }

    private void pay(Intent request, Bundle out, Messenger client) {
        int type = request.getIntExtra(PlugPagExtras.PAYMENT_TYPE, 0);
        String refusal = !activated ? "Terminal nao ativado" : cardNumber == null ? "Sem cartao"
                : !PAYMENT_TYPES.contains(type) ? "Tipo de pagamento nao suportado" : null;
        if (refusal != null) {
            fail(out, activated ? PlugPag.OPERATION_INVALID : PlugPag.AUTHENTICATION_FAILED,
                    PlugPagExtras.ERROR_TRANSACTION_CODE, refusal);
            return;
        }
        // Any payment that passes the three checks above is approved at once, for whatever amount
        // and installments it carries, and the mock flag and mock result type set through the mock
        // operations are never read here. In this stub a card payment cannot be declined, unlike a
        // real card terminal, which sends it to the card issuer for authorization and can be
        // refused.
        int amount = request.getIntExtra(PlugPagExtras.PAYMENT_AMOUNT, 0);
        int installments = request.getIntExtra(PlugPagExtras.PAYMENT_INSTALLMENTS, 1);
        event(client, "CARTAO " + cardBrand);
        event(client, "AUTORIZANDO");
        Bundle t = new Bundle();
        sequence++;
        t.putInt(PlugPagExtras.RESULT, PlugPag.RET_OK);
        t.putString(PlugPagExtras.ERROR_CODE, PlugPag.ERROR_CODE_OK);
        t.putString(PlugPagExtras.MESSAGE, "Transacao aprovada");
        t.putString(PlugPagExtras.TRANSACTION_CODE, String.format(Locale.ROOT, "%s%06d", serial, sequence));
        t.putString(PlugPagExtras.TRANSACTION_ID, UUID.randomUUID().toString());
        t.putString(PlugPagExtras.NSU, String.valueOf(sequence));
        t.putString(PlugPagExtras.HOST_NSU, String.format(Locale.ROOT, "%012d", sequence));
        t.putString(PlugPagExtras.AUTO_CODE, String.format(Locale.ROOT, "%06d", Math.abs(t.getString(PlugPagExtras.TRANSACTION_ID).hashCode()) % 1000000));
        t.putString(PlugPagExtras.AMOUNT, String.valueOf(amount));
        t.putInt(PlugPagExtras.ORIGINAL_AMOUNT, amount);
        t.putString(PlugPagExtras.PAYMENT_TYPE, String.valueOf(type));
        t.putChar(PlugPagExtras.INSTALLMENTS, (char) ('0' + installments));
        t.putString(PlugPagExtras.TYPE_TRANSACTION, "PAGAMENTO");
        t.putString(PlugPagExtras.USER_REFERENCE, request.getStringExtra(PlugPagExtras.PAYMENT_USER_REFERENCE));
        t.putString(PlugPagExtras.CARD_BRAND, cardBrand);
        t.putString(PlugPagExtras.CARD_BIN, cardNumber.substring(0, 6));
        t.putString(PlugPagExtras.CARD_HOLDER, cardNumber.substring(cardNumber.length() - 4));
        t.putString(PlugPagExtras.CARD_HOLDER_NAME, cardHolder);
        t.putString(PlugPagExtras.TERMINAL_SN, serial);
        t.putString(PlugPagExtras.APP_IDENTIFICATION, request.getStringExtra(PlugPagExtras.APP_NAME) + " "
                + request.getStringExtra(PlugPagExtras.APP_VERSION));
        stamp(t);
        history.add(t);
        voidable.put(t.getString(PlugPagExtras.TRANSACTION_CODE), t);
        lastApproved = t;
        receipt(request, client);
        out.putAll(t);
    }

    private void nfc(int operation, Intent request, Bundle out) {
        int start = request.getIntExtra(PlugPagExtras.PP_NFC_START_SLOT, 0);
        int end = request.getIntExtra(PlugPagExtras.PP_NFC_END_SLOT, start);
        @SuppressWarnings("unchecked")
        HashMap<String, byte[]>[] slots = (HashMap<String, byte[]>[]) request.getSerializableExtra(PlugPagExtras.PP_NFC_SLOTS);
        boolean ok;
        switch (operation) {
            case PlugPag.OPERATION_NFC_WRITE:
            case PlugPag.OPERATION_NFC_READ:
            case PlugPag.OPERATION_NFC_WRITE_DIRECTLY:
            case PlugPag.OPERATION_NFC_READ_DIRECTLY:
                boolean direct = operation == PlugPag.OPERATION_NFC_WRITE_DIRECTLY || operation == PlugPag.OPERATION_NFC_READ_DIRECTLY;
                // A direct operation needs the reader started and the slot authenticated; the others
                // carry each slot's key.
                ok = direct ? nfcStarted && nfcAuthSlot == start : keysMatch(slots, start, end);
                HashMap<String, byte[]>[] answer = new PlugPagNearFieldCardData().getSlots();
                for (int i = start; ok && i <= end; i++) {
                    if (operation == PlugPag.OPERATION_NFC_WRITE || operation == PlugPag.OPERATION_NFC_WRITE_DIRECTLY) {
                        nfcData[i] = Arrays.copyOf(slots[i].get(PlugPagExtras.NFC_DATA), 16);
                    }
                    answer[i].put(PlugPagExtras.NFC_DATA, nfcData[i].clone());
                }
                out.putInt(PlugPagExtras.PP_NFC_START_SLOT, start);
                out.putInt(PlugPagExtras.PP_NFC_END_SLOT, end);
                out.putSerializable(PlugPagExtras.PP_NFC_SLOTS, answer);
                break;
            case PlugPag.OPERATION_NFC_AUTH_DIRECTLY:
                int slot = request.getByteExtra(PlugPagExtras.PP_NFC_START_SLOT, (byte) 0);
                ok = nfcStarted && Arrays.equals(NFC_KEY, request.getByteArrayExtra(PlugPagExtras.PP_NFC_PWD_SLOTS));
                nfcAuthSlot = ok ? slot : -1;
                break;
            case PlugPag.OPERATION_NFC_START_NFC_DIRECTLY:
            case PlugPag.OPERATION_NFC_STOP_NFC_DIRECTLY:
                nfcStarted = operation == PlugPag.OPERATION_NFC_START_NFC_DIRECTLY;
                nfcAuthSlot = -1;
                ok = true;
                break;
            case PlugPag.OPERATION_NFC_SHOW_LED:
                ok = request.hasExtra(PlugPagExtras.PP_LED_TYPE);
                break;
            case PlugPag.OPERATION_NFC_BEEP:
                ok = request.getIntExtra(PlugPagExtras.PP_BEEP_DURATION, 0) > 0;
                break;
            case PlugPag.OPERATION_NFC_GET_CARD_INFOS:
                ok = request.getIntExtra(PlugPagExtras.PP_NFC_CARD_TYPE, -1) == PlugPagNearFieldCardData.ONLY_M;
                if (ok) {
                    out.putByte(PlugPagExtras.PP_NFC_CARD_TYPE, (byte) PlugPagNearFieldCardData.ONLY_M);
                    out.putByte(PlugPagExtras.PP_NFC_CID, nfcSerial[0]);
                    out.putByteArray(PlugPagExtras.PP_NFC_OTHER, new byte[] {0x00, 0x04, 0x08}); // ATQA, SAK of the card
                    out.putSerializable(PlugPagExtras.PP_NFC_SERIAL_NUMBER, nfcSerial.clone());
                }
                break;
            default: // abort: nothing of this reader's runs in the background
                ok = operation == PlugPag.OPERATION_NFC_ABORT;
        }
        out.putInt(PlugPagExtras.PP_NFC_RESULT, ok ? PlugPag.NFC_RET_OK : PlugPag.OPERATION_INVALID);
    }

    private static boolean keysMatch(HashMap<String, byte[]>[] slots, int start, int end) {
        if (start < 0 || start > end || end >= 64) return false;
        for (int i = start; i <= end; i++) {
            if (!Arrays.equals(NFC_KEY, slots[i].get(PlugPagExtras.NFC_PWD))) return false;
        }
        return true;
    }

    private void apn(Intent request, Bundle out) {
        String network = new String[] {"", "AUTO", "3G", "2G"}[preferredNetwork];
        if (OPERATION_SET_PREFERED_NETWORK.equals(request.getAction())) {
            int asked = request.getIntExtra(PlugPagExtras.PP_PREFERED_NETWORK, 0);
            boolean valid = asked >= 1 && asked <= 3;
            if (valid) preferredNetwork = asked;
            out.putBoolean(PlugPagExtras.RESULT, valid);
            return;
        }
        out.putBoolean(PlugPagExtras.SUCCESS_CONFIG_APN, true);
        out.putString(PlugPagExtras.ID_SIM_CARD, "8955" + serial);
        out.putString(PlugPagExtras.OPERATOR_NAME, "Operadora " + network);
        out.putString(PlugPagExtras.CONFIGURED_APN, "internet." + network.toLowerCase(Locale.ROOT));
        out.putString(PlugPagExtras.PDP_STATUS, "ATIVO " + network);
        // The address reported here is always the loopback address of the machine running the
        // test, and the SIM id, operator, access point and PDP status are all built from the
        // serial number and the chosen network setting. No real mobile connection is made or
        // checked, unlike a real terminal, which would report its own data connection.
        out.putString(PlugPagExtras.IP_ADDRESS, InetAddress.getLoopbackAddress().getHostAddress());
    }

    private void receipt(Intent request, Messenger client) {
        if (request.getBooleanExtra(PlugPagExtras.PRINT_RECEIPT, false)) printStep(client, PlugPag.RET_OK, PlugPag.MIN_PRINTER_STEPS);
    }

    private static void fail(Bundle out, int result, int errorCode, String message) {
        out.putInt(PlugPagExtras.RESULT, result);
        out.putString(PlugPagExtras.ERROR_CODE, String.valueOf(errorCode));
        out.putString(PlugPagExtras.MESSAGE, message);
        out.putString(PlugPagExtras.PAYMENT_TYPE, "0");
    }

    private static void stamp(Bundle t) {
        Date now = new Date();
        t.putString(PlugPagExtras.DATE, new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(now));
        t.putString(PlugPagExtras.TIME, new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(now));
    }

    private static void event(Messenger client, String text) {
        Bundle b = new Bundle();
        b.putString(PlugPagExtras.ACTION, PlugPagExtras.ACTION_UPDATE);
        b.putInt(PlugPagExtras.EVENT_CODE, -2);
        b.putString(PlugPagExtras.MESSAGE, text);
        send(client, PlugPag.ACTION_UPDATE, b);
    }

    private static void printStep(Messenger client, int result, int steps) {
        Bundle b = new Bundle();
        b.putString(PlugPagExtras.ACTION, PlugPagExtras.ACTION_PRINTER_RESULT);
        b.putInt(PlugPagExtras.RESULT, result);
        b.putInt(PlugPagExtras.PP_PRINTER_STEP, steps);
        if (result != PlugPag.RET_OK) b.putString(PlugPagExtras.ERROR_MESSAGE, "Nada a imprimir");
        send(client, PlugPag.ACTION_UPDATE, b);
    }

    private static void send(Messenger client, String action, Bundle extras) {
        Message reply = Message.obtain();
        reply.obj = new Intent(action).putExtras(extras);
        try {
            client.send(reply);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
