/*
 * Holds the app's text strings in public static fields and fills them from an array of Translation
 * key/label pairs. Translate calls GetTranslationOfKey once per field. That lookup is a linear
 * search that returns the first label whose key matches, or an empty string. Translate then copies
 * some results into other fields that share the same text. Fields with an initializer keep their
 * Portuguese or English default until Translate runs, and fields without one read as null until
 * then. The state is global and unsynchronized, and each Translate call overwrites the results of
 * the one before.
 */
package com.soldedex.spdblcashier_v2.Config;

import android.util.Log;

public class Translator {
    /**
     * Null before Translate; afterwards index i holds the label of key i + 69, so it has 51
     * entries covering keys 69 to 119.
     */
    public static String[] s_ScriptStrings;

    /**
     * Fields without an initializer, starting here, stay null until Translate sets them:
     * s_Terminal from key 1, s_Room from 2, s_PointOFSale from 3 and s_login from 5.
     */
    public static String s_Terminal;
    public static String s_Room;
    public static String s_PointOFSale;
    public static String s_login;
    /**
     * These defaults are usable before Translate, which replaces s_Del with key 15 and s_Ok with
     * key 16; a key missing from the array turns them into an empty string instead of keeping DEL
     * or OK.
     */
    public static String s_Del = "DEL";
    public static String s_Ok = "OK";
    public static String s_TermNumber;
    public static String s_Room_2;

    public static String s_Password_2 = "SENHA";
    /**
     * s_Windows, s_Bluetooth and s_Ip are the only String fields Translate never assigns, so they
     * keep these literals for the life of the process.
     */
    public static String s_Windows = "Windows";
    public static String s_Bluetooth = "Bluetooth";
    public static String s_Ip = "IP";
    public static String s_ConectandoAoServidor = "CONECTANDO";
    /**
     * Translate replaces this with key 89, and the same label also lands in s_ScriptStrings[20],
     * because 89 - 69 = 20.
     */
    public static String s_incorreta = "Senha incorreta.";
    public static String s_back = "VOLTAR";
    public static String s_PairedDevices = "DISPOSITIVOS PAREADOS";

    public static String s_server = "Servidor";
    public static String s_serverAdress = "servidor";
    public static String s_printers = "Impressoras";
    public static String s_printername = "impressora";

    /**
     * Set from keys 149 and 150, with no default, so they read as null before Translate.
     */
    public static String s_errorCantConnectToPrinter;
    public static String s_errorPrinterNotPaired;
    public static String s_errorConnection = "Erro de conexão.";
    public static String s_cancel = "CANCELAR";

    /**
     * Several txt_ fields reuse a key already read for an s_ field: txt_Server and s_server both
     * read key 7, and txt_ServerInputPlaceHolder and s_serverAdress both read key 8.
     */
    public static String txt_OkButton_1;
    public static String txt_Logout_2;
    public static String txt_PinInputPlaceHolder;
    public static String txt_Server;
    public static String txt_Printer;
    /**
     * Both start as SENHA; Translate sets txt_Password from key 11 and txt_Password2 from key 131.
     */
    public static String txt_Password = "SENHA";
    public static String txt_Password2 = "SENHA";
    public static String txt_Save = "SALVAR";
    public static String txt_ServerInputPlaceHolder;
    public static String txt_PrinterInputPlaceHolder;
    public static String txt_PasswordInputPlaceHolder;
    public static String txt_Password2InputPlaceHolder;
    /**
     * Replaced by keys 156 and 155 respectively when Translate runs.
     */
    public static String txt_UpdateButton = "ATUALIZAR";
    public static String txt_UpdateLabel = "ATUALIZANDO";

    public static String txt_Del;
    public static String txt_Ok;
    public static String txt_PasswordLabel;

    /**
     * Every field in this block has no default and is assigned exactly once by Translate, either
     * from a single key or from another field.
     */
    public static String s_Aporte;
    public static String s_AssinaturaVendedor;
    public static String s_CARD;
    public static String s_CardID;
    public static String s_CardValue;
    public static String s_Cashier;
    public static String s_Collector;
    public static String s_CollectorPinNotEntered;
    public static String s_Confirm;
    public static String s_Confirm_2;
    public static String s_Confirmed;
    public static String s_Credit;
    public static String s_DailyReport;
    public static String s_Date;
    public static String s_DayTotal;
    public static String s_Debit;
    public static String s_DownloadErrorLabel;
    public static String s_DownloadErrorMsg;
    public static String s_EndDateTextField;
    public static String s_Entry;
    public static String s_Error;
    public static String s_Fee;
    public static String s_FinalDate;
    public static String s_ID;
    public static String s_ID_2;
    public static String s_Paid;
    public static String s_Pay;
    public static String s_PayValue;
    public static String s_PaymentUserInfo_1;
    public static String s_PaymentUserInfo_2;
    public static String s_PaymentUserInfo_3;
    public static String s_PaymentUserInfo_4;
    public static String s_PointOfSale_2;
    public static String s_PopUpPagamentoMsgSucesso;
    public static String s_PopUpPagamentoTitulo;
    public static String s_Print;
    public static String s_Printing;
    public static String s_PriorBalance;
    public static String s_Prize;
    public static String s_PrizeMajor;
    public static String s_PrizeMini;
    public static String s_PrizeMinor;
    public static String s_Prizes;
    public static String s_Recibo;
    public static String s_RegisterReport;
    public static String s_ReportByLastEntry;
    public static String s_Reprint;
    public static String s_ReprintError;
    public static String s_Room_3;
    public static String s_Round;
    public static String s_RoundID;
    public static String s_Round_2;
    public static String s_SalespointName;
    public static String s_Sangria;
    public static String s_Search;
    public static String s_Seller;
    public static String s_StarDateTextField;
    public static String s_StartDate;
    public static String s_ToPrint;
    public static String s_Total;
    public static String s_TotalBalance;
    public static String s_Value;
    public static String s_confirmaImpressao;
    public static String s_pdvLabel;
    public static String s_soldvalue;
    public static String s_totalDonations;
    public static String s_unabletoConect;
    public static String s_unavaiableround;
    public static String s_unregistredterminal;

    /**
     * Also null until Translate; txt_Del_2 to txt_Del_5 and txt_Search to txt_Search_3 are copies
     * of s_Del and s_Search rather than separate keys.
     */
    public static String txt_AutoUpdateLabel;
    public static String txt_AvaibleRoundsLabel;
    public static String txt_Card;
    public static String txt_CardsLabel;
    public static String txt_CheckCardLabel;
    public static String txt_CheckCardLabel_2;
    public static String txt_CheckPrize;
    public static String txt_CheckRound;
    public static String txt_CheckRoundLabel;
    public static String txt_ChoseCardsAmount;
    public static String txt_Confirm;
    public static String txt_Credit;
    public static String txt_Debit;
    public static String txt_Del_2;
    public static String txt_Del_3;
    public static String txt_Del_4;
    public static String txt_Del_5;
    public static String txt_DownloadProgress;
    public static String txt_FinalDate;
    public static String txt_Inform;
    public static String txt_Logout;
    public static String txt_Menu;
    public static String txt_No;
    public static String txt_Register;
    public static String txt_RegisterClosureLabel;
    public static String txt_RegisterReport;
    public static String txt_ReportByDate;
    public static String txt_ReportByDateLabel;
    public static String txt_ReportLabel;
    public static String txt_ReportLastEntry;
    public static String txt_Schedule;
    public static String txt_ScreenLabelByDate;
    public static String txt_ScreenLabelRegister;
    public static String txt_Search;
    public static String txt_Search_2;
    public static String txt_Search_3;
    public static String txt_StarDate;
    public static String txt_Yes;

    public String[] s_ScriptStrings2;

    /**
     * Only writes one debug log line with tag Tradutor; it changes no field.
     */
    public static void Teste() {
        Log.d("Tradutor", "teste");
    }

    /**
     * Assigns every translatable field with one search per field plus 51 searches for the script
     * array; each search scans the whole array when its key is absent. A missing key sets its
     * field to an empty string and overwrites any default. Passing null throws
     * NullPointerException at the first lookup, after the first four statements have already
     * changed s_Password_2 and s_ScriptStrings. An empty array leaves every looked-up field as an
     * empty string.
     */
    public static void Translate(Translation[] translations) {

        s_Password_2 = "PASSWORD";
        s_ScriptStrings = new String[21];
        s_ScriptStrings[9] = "ERROR";
        s_ScriptStrings[14] = "Failed to connect to server";
        s_ScriptStrings[20] = "Wrong password";

        s_Terminal = GetTranslationOfKey(1, translations);
        s_Room = GetTranslationOfKey(2, translations);
        s_PointOFSale = GetTranslationOfKey(3, translations);
        s_login = GetTranslationOfKey(5, translations);
        // s_Del and s_Ok are copied further down into txt_Del, txt_Ok and txt_Del_2 to txt_Del_5,
        // so these assignments must stay above those copies.
        s_Del = GetTranslationOfKey(15, translations);
        s_Ok = GetTranslationOfKey(16, translations);
        // s_Confirm is copied into txt_Confirm later, so it has to be set before that copy.
        s_Confirm = GetTranslationOfKey(34, translations);
        s_Round = GetTranslationOfKey(31, translations);
        s_CardValue = GetTranslationOfKey(32, translations);
        s_ID = GetTranslationOfKey(36, translations);
        s_PrizeMini = GetTranslationOfKey(37, translations);
        s_PrizeMinor = GetTranslationOfKey(38, translations);
        s_PrizeMajor = GetTranslationOfKey(40, translations);
        s_CARD = GetTranslationOfKey(39, translations);
        s_Total = GetTranslationOfKey(41, translations);
        s_ID_2 = GetTranslationOfKey(43, translations);
        s_Room_2 = GetTranslationOfKey(44, translations);
        s_PointOfSale_2 = GetTranslationOfKey(45, translations);
        s_Cashier = GetTranslationOfKey(46, translations);
        s_Round_2 = GetTranslationOfKey(47, translations);
        s_Date = GetTranslationOfKey(48, translations);
        s_Value = GetTranslationOfKey(49, translations);
        s_Prizes = GetTranslationOfKey(50, translations);
        s_Prize = GetTranslationOfKey(51, translations);
        s_Confirmed = GetTranslationOfKey(52, translations);
        s_Confirm_2 = GetTranslationOfKey(53, translations);
        s_StarDateTextField = GetTranslationOfKey(58, translations);
        s_EndDateTextField = GetTranslationOfKey(60, translations);
        s_TermNumber = GetTranslationOfKey(54, translations);
        s_Room_3 = GetTranslationOfKey(55, translations);
        // s_Search is read later by txt_Search, txt_Search_2 and txt_Search_3, so it must be
        // assigned first.
        s_Search = GetTranslationOfKey(63, translations);
        s_CardID = GetTranslationOfKey(62, translations);
        s_RoundID = GetTranslationOfKey(65, translations);
        // s_RegisterReport feeds txt_RegisterReport and txt_ScreenLabelRegister through the
        // chained assignment below.
        s_RegisterReport = GetTranslationOfKey(28, translations);
        s_DailyReport = GetTranslationOfKey(26, translations);

        // Key 14 replaces the PASSWORD text set at the top of this method, and txt_PasswordLabel
        // later copies this final value.
        s_Password_2 = GetTranslationOfKey(14, translations);
        s_Fee = GetTranslationOfKey(120, translations);

        // Keys 67 and 68 are copied into txt_Debit and txt_Credit further down.
        s_Debit = GetTranslationOfKey(67, translations);
        s_Credit = GetTranslationOfKey(68, translations);
        // Keys 70, 71, 78, 83 and 89 lie inside the 69 to 119 range, so the same labels also end
        // up in s_ScriptStrings at indexes 1, 2, 9, 14 and 20.
        s_unavaiableround = GetTranslationOfKey(70, translations);
        s_unregistredterminal = GetTranslationOfKey(71, translations);

        s_unabletoConect = GetTranslationOfKey(83, translations);
        s_confirmaImpressao = GetTranslationOfKey(87, translations);
        s_incorreta = GetTranslationOfKey(89, translations);
        s_pdvLabel = GetTranslationOfKey(99, translations);
        s_DownloadErrorLabel = GetTranslationOfKey(129, translations);
        s_DownloadErrorMsg = GetTranslationOfKey(130, translations);

        s_PaymentUserInfo_1 = GetTranslationOfKey(123, translations);
        s_PaymentUserInfo_2 = GetTranslationOfKey(124, translations);
        s_PaymentUserInfo_3 = GetTranslationOfKey(125, translations);
        s_PaymentUserInfo_4 = GetTranslationOfKey(126, translations);

        s_ConectandoAoServidor = GetTranslationOfKey(90, translations);

        s_SalespointName = GetTranslationOfKey(132, translations);
        s_PopUpPagamentoTitulo = GetTranslationOfKey(133, translations);
        s_PopUpPagamentoMsgSucesso = GetTranslationOfKey(134, translations);
        s_soldvalue = GetTranslationOfKey(105, translations);
        s_Recibo = GetTranslationOfKey(108, translations);
        s_AssinaturaVendedor = GetTranslationOfKey(109, translations);
        s_totalDonations = GetTranslationOfKey(116, translations);
        s_PayValue = GetTranslationOfKey(117, translations);

        s_DayTotal = GetTranslationOfKey(135, translations);
        s_Aporte = GetTranslationOfKey(136, translations);
        s_Sangria = GetTranslationOfKey(137, translations);
        s_Seller = GetTranslationOfKey(100, translations);
        s_PriorBalance = GetTranslationOfKey(138, translations);
        s_TotalBalance = GetTranslationOfKey(139, translations);
        s_StartDate = GetTranslationOfKey(114, translations);
        s_FinalDate = GetTranslationOfKey(115, translations);

        s_Collector = GetTranslationOfKey(140, translations);
        s_CollectorPinNotEntered = GetTranslationOfKey(141, translations);
        s_Paid = GetTranslationOfKey(106, translations);

        s_Print = GetTranslationOfKey(84, translations);
        s_Pay = GetTranslationOfKey(142, translations);

        s_Entry = GetTranslationOfKey(104, translations);
        s_Error = GetTranslationOfKey(78, translations);
        s_Reprint = GetTranslationOfKey(143, translations);

        s_back = GetTranslationOfKey(144, translations);
        s_ReprintError = GetTranslationOfKey(145, translations);
        s_ToPrint = GetTranslationOfKey(146, translations);
        s_PairedDevices = GetTranslationOfKey(147, translations);

        // Keys 7, 8 and 9 are read again below for txt_Server, txt_ServerInputPlaceHolder and
        // txt_Printer, so each pair always receives the same label.
        s_server = GetTranslationOfKey(7, translations);
        s_serverAdress = GetTranslationOfKey(8, translations);
        s_printers = GetTranslationOfKey(9, translations);
        s_printername = GetTranslationOfKey(148, translations);


        s_errorCantConnectToPrinter = GetTranslationOfKey(149, translations);
        s_errorPrinterNotPaired = GetTranslationOfKey(150, translations);
        s_Printing = GetTranslationOfKey(151, translations);


        // If key 152 or 154 is missing, the defaults Erro de conexão. and CANCELAR are replaced
        // with an empty string.
        s_errorConnection = GetTranslationOfKey(152, translations);
        s_cancel = GetTranslationOfKey(154, translations);
        s_ReportByLastEntry = GetTranslationOfKey(157, translations);

        // Script strings come from translation keys 69..119
        s_ScriptStrings = new String[(119 - 69) + 1];

        // Index i maps to key i + 69: index 0 reads key 69, and the last index, 50, reads key 119;
        // a key absent from the array leaves its slot as an empty string.
        for (int i = 0; i < s_ScriptStrings.length; ++i) {
            s_ScriptStrings[i] = GetTranslationOfKey(i + 69, translations);
        }

        // txt_OkButton_1 reads key 5, the same key as s_login above.
        txt_OkButton_1 = GetTranslationOfKey(5, translations);
        txt_Logout_2 = GetTranslationOfKey(24, translations);
        txt_PinInputPlaceHolder = GetTranslationOfKey(4, translations);
        txt_Server = GetTranslationOfKey(7, translations);
        txt_Printer = GetTranslationOfKey(9, translations);
        txt_Password = GetTranslationOfKey(11, translations);
        txt_Password2 = GetTranslationOfKey(131, translations);
        txt_Save = GetTranslationOfKey(13, translations);
        txt_ServerInputPlaceHolder = GetTranslationOfKey(8, translations);
        txt_PrinterInputPlaceHolder = GetTranslationOfKey(10, translations);
        txt_PasswordInputPlaceHolder = GetTranslationOfKey(12, translations);
        // Both password placeholders share key 12.
        txt_Password2InputPlaceHolder = GetTranslationOfKey(12, translations);
        txt_UpdateButton = GetTranslationOfKey(156, translations);

        // These copies take the value the s_ fields hold at this point; because strings are
        // immutable, reassigning s_Del after Translate does not change txt_Del.
        txt_Del = s_Del;
        txt_Ok = s_Ok;
        txt_PasswordLabel = s_Password_2;

        txt_Menu = GetTranslationOfKey(17, translations);
        txt_Card = GetTranslationOfKey(18, translations);
        txt_Schedule = GetTranslationOfKey(19, translations);
        txt_Inform = GetTranslationOfKey(20, translations);
        txt_CheckPrize = GetTranslationOfKey(21, translations);
        txt_CheckRound = GetTranslationOfKey(22, translations);
        txt_Register = GetTranslationOfKey(23, translations);
        // Key 24 is read twice, for txt_Logout here and txt_Logout_2 above.
        txt_Logout = GetTranslationOfKey(24, translations);

        txt_ReportLabel = GetTranslationOfKey(25, translations);
        txt_ReportByDate = GetTranslationOfKey(27, translations);
        txt_ReportLastEntry = GetTranslationOfKey(153, translations);
        // The chained assignment gives both fields the label from key 28 through s_RegisterReport.
        txt_ScreenLabelRegister = txt_RegisterReport = s_RegisterReport;
        // Key 27 is shared with txt_ReportByDate.
        txt_ScreenLabelByDate = GetTranslationOfKey(27, translations);

        txt_Confirm = s_Confirm;
        txt_CardsLabel = GetTranslationOfKey(30, translations);
        txt_ChoseCardsAmount = GetTranslationOfKey(33, translations);
        txt_AvaibleRoundsLabel = GetTranslationOfKey(35, translations);

        txt_CheckCardLabel = GetTranslationOfKey(42, translations);
        txt_ReportByDateLabel = GetTranslationOfKey(56, translations);
        txt_StarDate = GetTranslationOfKey(57, translations);
        txt_FinalDate = GetTranslationOfKey(59, translations);

        // The four txt_Del_n fields and the three txt_Search_n fields hold the same labels as
        // s_Del and s_Search.
        txt_Del_2 = Translator.s_Del;
        txt_Search = Translator.s_Search;
        txt_CheckCardLabel_2 = GetTranslationOfKey(61, translations);
        txt_Del_3 = Translator.s_Del;
        txt_Search_2 = Translator.s_Search;
        txt_CheckRoundLabel = GetTranslationOfKey(64, translations);
        txt_Del_4 = Translator.s_Del;
        txt_Search_3 = Translator.s_Search;
        txt_RegisterClosureLabel = GetTranslationOfKey(66, translations);

        txt_Debit = s_Debit;
        txt_Credit = s_Credit;

        txt_Del_5 = Translator.s_Del;
        txt_Yes = GetTranslationOfKey(121, translations);
        txt_No = GetTranslationOfKey(122, translations);
        txt_AutoUpdateLabel = GetTranslationOfKey(127, translations);

        // Key 155 replaces the ATUALIZANDO default.
        txt_UpdateLabel = GetTranslationOfKey(155, translations);
        txt_DownloadProgress = GetTranslationOfKey(128, translations);
    }

    /**
     * Returns the label of the first element whose key equals the given key, scanning from index
     * 0. It returns an empty string when nothing matches or the array is empty. With duplicates
     * the earliest wins: for [(16,OK),(16,Fine)] and key 16, the loop stops after index 0 and
     * returns OK. A null array, a null element reached before a match, or a null key with a
     * non-empty array throws NullPointerException. A matching element with a null label yields
     * null.
     */
    public static String GetTranslationOfKey(Integer key, Translation[] translations) {
        // Stays the empty string when no element matches, and callers receive that in place of a
        // label.
        String translation = "";

        int count = 0;
        Boolean result = false;

        // The loop ends at the first match because result turns true, so later elements with the
        // same key are never read.
        while (result == false && count < translations.length) {
            // key is an Integer and the field an int, so == unboxes key and compares numeric
            // values rather than object identity.
            if (key == translations[count].key) {
                result = true;
                translation = translations[count].label;
            }

            ++count;
        }

        return translation;
    }
}
