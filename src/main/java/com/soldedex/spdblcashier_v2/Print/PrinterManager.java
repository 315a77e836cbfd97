/*
 * Builds ESC/POS byte streams for several printed documents and sends them to a Bluetooth printer:
 * round results, cash entries, prize payments, balance reports and bet tickets. Each public Print
 * method fills a fresh byte list by calling AddBytes for command constants, AddString for text
 * lines and AddQrCode or AddLogo for images, then passes the list to SendToBluetoothPrinter.
 * SendToBluetoothPrinter shows a printing popup, makes sure Bluetooth is on and the printer is
 * connected, and then sends the list in chunks. The popup and the completion listener are static,
 * so all print jobs share them. The listener must be set before a print to receive
 * printComplete(true) or printComplete(false).
 */
package com.soldedex.spdblcashier_v2.Print;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.soldedex.spdblcashier_v2.Bluetooth.BluetoothManager;
import com.soldedex.spdblcashier_v2.Bluetooth.BluetoothService;
import com.soldedex.spdblcashier_v2.Bluetooth.RequestBluetoothEnableDialog;
import com.soldedex.spdblcashier_v2.Config.PrinterConfig;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Config.VersionInfo;
import com.soldedex.spdblcashier_v2.Connection.Answers.BetAnswer;
import com.soldedex.spdblcashier_v2.Connection.Answers.BetCheckAnswer;
import com.soldedex.spdblcashier_v2.Connection.Answers.EntryAnswer;
import com.soldedex.spdblcashier_v2.Connection.Answers.RegisterReportAnswer;
import com.soldedex.spdblcashier_v2.Connection.Answers.ReportByDateAnswer;
import com.soldedex.spdblcashier_v2.Connection.Answers.ReportByLastEntryAnswer;
import com.soldedex.spdblcashier_v2.Connection.Answers.RoundCheckAnswer;
import com.soldedex.spdblcashier_v2.Dialogs.IPopUpOkButtonListener;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpOkButton;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpUnskippableMessage;
import com.soldedex.spdblcashier_v2.Helpers.TextFormatter;
import com.soldedex.spdblcashier_v2.Image.LogoManager;
import com.soldedex.spdblcashier_v2.Image.QrCodeGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PrinterManager {
    //region variaveis
    private static final int IMAGE_SIZE_58MM = 240;
    /**
     * Not referenced by any method here. AddImage uses IMAGE_SIZE_58MM for every image.
     */
    private static final int IMAGE_SIZE_80MM = 576;
    /**
     * Side length passed to QrCodeGenerator when the QR bitmap is built. AddImage then converts
     * that bitmap with IMAGE_SIZE_58MM.
     */
    private static final int IMAGE_SIZE_QRCODE = 224;
    //endregion
    //region ESC/POS
    private static final byte[] INICIALIZA = new byte[] {0x1B, 0x40};
    /**
     * Each of these command constants begins with byte 0x1B, as INICIALIZA above does.
     * SplitBytesList counts runs of that byte when it cuts the stream into chunks.
     */
    private static final byte[] FONTE_PEQUENA = new byte[] {0x1B, 0x21, 0};
    private static final byte[] FONTE_MEDIA = new byte[] {0x1B, 0x21, 0x30};
    private static final byte[] FONTE_MEDIA_CONDENSADA = new byte[] {0x1B, 0x21, 0x11};
    private static final byte[] ALINHAMENTO_ESQUERDA = new byte[] {0x1B, 0x61, 0};
    private static final byte[] ALINHAMENTO_CENTRALIZADO = new byte[] {0x1B, 0x61, 1};
    private static final byte[] ALINHAMENTO_DIREITA = new byte[] {0x1B, 0x61, 2};
    /**
     * AddString appends this after every string it encodes, so each AddString call ends exactly
     * one printed line. AddString("\n") therefore produces two line feeds.
     */
    private static final byte[] IMPRIME_LINHA = new byte[] {0x0A};
    //endregion
    private static IPrintCompleteListener printCompleteListener;
    /**
     * Holds at most one popup. showPrintingPopUp creates it only while the field is null, and
     * hidePrintingPopUp dismisses it and sets it back to null. Repeated sends, such as the retry
     * after Bluetooth is enabled, therefore never stack popups.
     */
    private static PopUpUnskippableMessage printingPopUp;


    //region print calls
    public static void PrintRound(RoundCheckAnswer roundToPrint, Activity activity) {
        //region cria a lista dad bytes
        ArrayList<Byte> listBytes = new ArrayList<Byte>();
        //endregion
        //region cabecalho
        //initialize printer
        AddBytes(INICIALIZA, listBytes);
        //set small font
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //room name
        AddString(SessionInfo.roomName, listBytes);
        //set very small font
        AddBytes(FONTE_PEQUENA, listBytes);
        //left alignment
        AddBytes(ALINHAMENTO_ESQUERDA, listBytes);
        //region seller's info
        //sellerName
        AddString(Translator.s_ScriptStrings[31] + ": " + SessionInfo.sellerName, listBytes);
        //deviceID
        AddString(Translator.s_ScriptStrings[32] + ": " + SessionInfo.deviceNumber, listBytes);
        //date
        AddString(Translator.s_ScriptStrings[33] + ": " + roundToPrint.round_date, listBytes);
        //endregion
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //solid line
        AddString("================================", listBytes);
        //endregion
        //region dados da rodada
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //round number
        AddString(Translator.s_ScriptStrings[50], listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //solid line
        AddString("================================", listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //set font
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        //round id
        AddString(roundToPrint.round_id, listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //set font
        AddBytes(FONTE_PEQUENA, listBytes);

        //region round numbers
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //solid line
        AddString("================================", listBytes);
        //convert string numbers to string with 2 digits

        String[] splitNumbers = roundToPrint.round_numbers_prize.replace("[", "").replace("]", "").split(",");
        // The leading "\n" makes the first element of the later split an empty string, which the
        // loop at the next split skips.
        String numbers = "\n";
        for (int i = 0; i < splitNumbers.length; i++) {
            // Starts a new line before every tenth number (index 10, 20, ...), so each printed
            // line holds at most ten numbers.
            if (i % 10 == 0 && i != 0){
                numbers += "\n";
            }

            // A bare one-character number is zero-padded: "7" becomes "07".
            if(splitNumbers[i].length()<2){
                numbers += "0";
            }else if (splitNumbers[i].charAt(0) == '('){
                // A number wrapped in parentheses is unwrapped, padded like any other number, then
                // rewrapped, so "(5)" becomes "(05)". Unwrapped entries of two or more characters
                // are left as they are.
                splitNumbers[i] = splitNumbers[i].replace("(","");
                splitNumbers[i] = splitNumbers[i].replace(")","");
                if (splitNumbers[i].length()<2){
                    numbers += "0";
                }
                splitNumbers[i] = "("+splitNumbers[i]+")";
            }
            numbers += splitNumbers[i];
           // A comma follows every number except the last one overall and the last one on each
           // ten-number line. For 12 numbers 1..12 the text becomes "\n01,02,...,10\n11,12".
           if (i < splitNumbers.length-1 && ((i+1) % 10 != 0 || i == 0)){
                numbers += ",";
            }

        }
        // Splitting on "\n" lets each group of ten be sent as its own centered AddString line.
        // Empty pieces, such as the first one, produce no output.
        String[] numberLines = numbers.split("\n");
        for(int i = 0; i < numberLines.length; i++){
            if(numberLines[i].length() > 0){
                //center alignment
                AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
                //round numbers
                AddString(numberLines[i], listBytes);
            }
        }
        // Adds a blank gap between the number block and the winners list. This is the string's own
        // newline plus the line feed from AddString.
        AddString("\n", listBytes);
        //endregion

        //region round winners
        //round winners
        for (int i = 0; i < roundToPrint.winners.length; i++) {
            //center alignment
            AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
            //card id
            AddString(String.valueOf(roundToPrint.winners[i].card_id), listBytes);
            //center alignment
            AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
            //salespoint name
            AddString(roundToPrint.winners[i].salespoint_name, listBytes);
            //prize typer
            if(roundToPrint.winners[i].prize == 4) {
                // The prize code chooses the label. 4 gives the mini label and 3 the minor label,
                // and any other value, including unexpected ones, gives the major label.
                AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
                AddString(Translator.s_PrizeMini, listBytes);
            }else if(roundToPrint.winners[i].prize == 3){
                AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
                AddString(Translator.s_PrizeMinor, listBytes);
            }else {
                AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
                AddString(Translator.s_PrizeMajor, listBytes);
            }
            //prize value
            AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
            // Each winner takes four lines: card id, sales point, prize label and value. A
            // whitespace line separates one winner from the next.
            AddString(roundToPrint.winners[i].value_s, listBytes);
            //spaces
            AddString("  ", listBytes);
        }
        //endregion
        //left alignment
        AddBytes(ALINHAMENTO_ESQUERDA, listBytes);
        AddString("\n", listBytes);
        // The list is complete only here. Nothing reaches the printer before
        // SendToBluetoothPrinter runs.
        SendToBluetoothPrinter(listBytes, activity);
    }
    /**
     * Prints a cash entry receipt with the header data, a credit or debit label chosen by
     * isCredit, the value, and a signature line with its caption. Unlike PrintRound, the room name
     * comes from the answer object and not from SessionInfo.
     */
    public static void PrintEntry(EntryAnswer entryToPrint, boolean isCredit, Activity activity){
        //region cria a lista dad bytes
        ArrayList<Byte> listBytes = new ArrayList<Byte>();
        //endregion
        //region cabecalho
        //initialize printer
        AddBytes(INICIALIZA, listBytes);
        //set small font
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //entry
        AddString(Translator.s_ScriptStrings[39], listBytes);
        //set very small font
        AddBytes(FONTE_PEQUENA, listBytes);
        //left alignment
        AddBytes(ALINHAMENTO_ESQUERDA, listBytes);
        //region seller's info
        //room name
        AddString(Translator.s_Room_3 +": "+ entryToPrint.room_name, listBytes);
        //salepoint
        AddString(Translator.s_ScriptStrings[30] + ": " + entryToPrint.salespoint_name, listBytes);
        //sellerName
        AddString(Translator.s_ScriptStrings[31] + ": " + entryToPrint.seller_name, listBytes);
        //deviceID
        AddString(Translator.s_ScriptStrings[32] + ": " + entryToPrint.device_number, listBytes);
        //date
        AddString(Translator.s_ScriptStrings[33] + ": " + entryToPrint.entry_date, listBytes);
        //collector
        AddString(Translator.s_Collector + ": " + entryToPrint.collector_name, listBytes);
        //endregion
        AddString("      ", listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //set normal font
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        //credit or debit
        if (isCredit)
            AddString(Translator.s_Credit, listBytes);
        else
            AddString(Translator.s_Debit, listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //entry value
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        // The value is printed as the answer gives it. No currency formatting happens here.
        AddString(entryToPrint.entry_value, listBytes);
        AddString("\n", listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //signature
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        // The underscores give a blank line to sign on. The caption below it is switched to the
        // small font.
        AddString("________________________________", listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        AddBytes(FONTE_PEQUENA, listBytes);
        AddString(Translator.s_ScriptStrings[40], listBytes);
        AddString("\n", listBytes);
        AddString("\n", listBytes);
        // The two extra "\n" strings before this call feed paper past the signature before the
        // stream is sent.
        SendToBluetoothPrinter(listBytes, activity);
    }
    /**
     * Prints a prize payment receipt for one checked card. It shows header data, the card id, one
     * prize and value pair for each card_prize element, the total, four fixed information lines
     * and a signature line.
     */
    public static void PrintPayment(BetCheckAnswer betCheck, Activity activity){
        //region cria a lista dad bytes
        ArrayList<Byte> listBytes = new ArrayList<Byte>();
        //endregion
        //region cabecalho
        //initialize printer
        AddBytes(INICIALIZA, listBytes);
        //set small font
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //entry
        AddString(Translator.s_ScriptStrings[39], listBytes);
        // The whitespace-only strings in this method print as spacer lines, because AddString
        // always ends them with a line feed.
        AddString("       ", listBytes);
        //set very small font
        AddBytes(FONTE_PEQUENA, listBytes);
        //left alignment
        AddBytes(ALINHAMENTO_ESQUERDA, listBytes);
        //region seller's info
        //room name
        AddString(Translator.s_Room_3 + ": " + betCheck.room_name, listBytes);
        //salepoint
        AddString(Translator.s_ScriptStrings[41] + ": " + betCheck.salespoint_name, listBytes);
        //sellerName
        AddString(Translator.s_ScriptStrings[31] + ": " + betCheck.seller_name, listBytes);
        //round number
        AddString(Translator.s_ScriptStrings[50] + ": " + betCheck.card_round_id, listBytes);
        //round date
        AddString(Translator.s_ScriptStrings[33] + ": " + betCheck.card_date, listBytes);
        //bet value
        AddString(Translator.s_ScriptStrings[42] + ": " + betCheck.card_value, listBytes);
        //endregion

        AddString("       ", listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //card id
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        // The card id is printed in the condensed medium font so that it stands out from the
        // small-font details around it.
        AddString(Translator.s_CARD + ": " + betCheck.card_id, listBytes);
        //set very small font
        AddBytes(FONTE_PEQUENA, listBytes);
        //left alignment
        AddBytes(ALINHAMENTO_ESQUERDA, listBytes);
        // Each prize produces a spacer line, its prize line and its value line. An empty
        // card_prize array prints no prize lines, but the total still follows.
        for(int i = 0 ; i < betCheck.card_prize.length; i++) {
            AddString("        ", listBytes);
            AddString(Translator.s_Prize + ": " + betCheck.card_prize[i].prize, listBytes);
            AddString(Translator.s_ScriptStrings[42] + ": " + betCheck.card_prize[i].prize_value, listBytes);
        }
        AddString("      ", listBytes);
        //center alignment
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //card prize total
        AddString(Translator.s_ScriptStrings[43] + ": " + betCheck.card_prize_total, listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //set very small font
        AddBytes(FONTE_PEQUENA, listBytes);
        //left alignment
        AddBytes(ALINHAMENTO_ESQUERDA, listBytes);
        AddString("    ", listBytes);
        // The four information lines are printed in the small font, each on its own line.
        AddString(Translator.s_PaymentUserInfo_1, listBytes);
        AddString(Translator.s_PaymentUserInfo_2, listBytes);
        AddString(Translator.s_PaymentUserInfo_3, listBytes);
        AddString(Translator.s_PaymentUserInfo_4, listBytes);

        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        AddString("\n", listBytes);
        //signature
        AddString("________________________________", listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        // Caption under the signature line. It reuses the centered alignment set just before.
        AddString(Translator.s_ScriptStrings[44], listBytes);

        AddString("\n", listBytes);
        AddString("\n", listBytes);
        SendToBluetoothPrinter(listBytes, activity);
    }
    /**
     * Prints a balance report for a date range. It shows the header, start and end dates, a titled
     * section between equal-sign rules, then a six-row label and value table built by
     * TextFormatter.FormatIntoTable.
     */
    public static void PrintReportByDate(ReportByDateAnswer reportByDateToPrint, Activity activity) {
        //region cria a lista dad bytes
        ArrayList<Byte> listBytes = new ArrayList<Byte>();
        //endregion
        //region cabecalho
        //initialize printer
        AddBytes(INICIALIZA, listBytes);
        //set small font
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //room name
        AddString(reportByDateToPrint.room_name, listBytes);
        //set very small font
        AddBytes(FONTE_PEQUENA, listBytes);
        //left alignment
        AddBytes(ALINHAMENTO_ESQUERDA, listBytes);
        //region seller's info
        //salepoint
        AddString(Translator.s_ScriptStrings[30] + ": " + reportByDateToPrint.salespoint_name, listBytes);
        //sellerName
        AddString(Translator.s_ScriptStrings[31] + ": " + reportByDateToPrint.seller_name, listBytes);
        //deviceID
        AddString(Translator.s_ScriptStrings[32] + ": " + reportByDateToPrint.device_number, listBytes);
        //endregion
        //endregion
        //start date
        AddString(Translator.s_ScriptStrings[45] + ": \n " + reportByDateToPrint.start_date, listBytes);
        //end date
        AddString(Translator.s_ScriptStrings[46] + ": \n " + reportByDateToPrint.end_date, listBytes);

        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //solid line
        AddString("================================", listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //region report title
        AddString(Translator.s_ScriptStrings[13], listBytes);

        //endregion
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //solid line
        AddString("================================", listBytes);

        // The table rows are left-aligned. Each row's layout comes from the FormatIntoTable
        // result.
        AddBytes(ALINHAMENTO_ESQUERDA, listBytes);
        // Every row gets the same width argument, so all rows are formatted against one column
        // width.
        int tableCharAmount = 30;
        // The condensed font command goes out again before every row, so each row is printed in
        // that font whatever came before it.
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(TextFormatter.FormatIntoTable(Translator.s_soldvalue+":", reportByDateToPrint.in_value, tableCharAmount), listBytes);

        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(TextFormatter.FormatIntoTable(Translator.s_Fee+":", reportByDateToPrint.seller_fee, tableCharAmount), listBytes);
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(TextFormatter.FormatIntoTable(Translator.s_Prizes+":", reportByDateToPrint.paid_value, tableCharAmount), listBytes);
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(TextFormatter.FormatIntoTable(Translator.s_Sangria+":", reportByDateToPrint.entry_debit, tableCharAmount), listBytes);
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(TextFormatter.FormatIntoTable(Translator.s_Aporte+":", reportByDateToPrint.entry_credit, tableCharAmount), listBytes);
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(TextFormatter.FormatIntoTable(Translator.s_TotalBalance+":", reportByDateToPrint.balance, tableCharAmount), listBytes);

        AddString("\n", listBytes);
        AddString("\n", listBytes);
        // The two "\n" strings before this call give trailing paper feed after the last table row.
        SendToBluetoothPrinter(listBytes, activity);
    }
    /**
     * Builds the same layout as PrintReportByDate with a different title and a four-row table. It
     * omits the debit and credit entry rows.
     */
    public static void PrintReportByLastEntry(ReportByLastEntryAnswer reportByLastEntryToPrint, Activity activity) {

        //region cria a lista dad bytes
        ArrayList<Byte> listBytes = new ArrayList<Byte>();
        //endregion
        //region cabecalho
        //initialize printer
        AddBytes(INICIALIZA, listBytes);
        //set small font
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //room name
        AddString(reportByLastEntryToPrint.room_name, listBytes);
        //set very small font
        AddBytes(FONTE_PEQUENA, listBytes);
        //left alignment
        AddBytes(ALINHAMENTO_ESQUERDA, listBytes);
        //region seller's info
        //salepoint
        AddString(Translator.s_ScriptStrings[30] + ": " + reportByLastEntryToPrint.salespoint_name, listBytes);
        //sellerName
        AddString(Translator.s_ScriptStrings[31] + ": " + reportByLastEntryToPrint.seller_name, listBytes);
        //deviceID
        AddString(Translator.s_ScriptStrings[32] + ": " + reportByLastEntryToPrint.device_number, listBytes);
        //endregion
        //endregion
        //start date
        AddString(Translator.s_ScriptStrings[45] + ": \n " + reportByLastEntryToPrint.start_date, listBytes);
        //end date
        AddString(Translator.s_ScriptStrings[46] + ": \n " + reportByLastEntryToPrint.end_date, listBytes);

        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //solid line
        AddString("================================", listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //region report title
        AddString(Translator.s_ReportByLastEntry, listBytes);

        //endregion
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //solid line
        AddString("================================", listBytes);

        // From here on only the table follows. It keeps left alignment and the same 30-character
        // width argument as the other reports.
        AddBytes(ALINHAMENTO_ESQUERDA, listBytes);

        int tableCharAmount = 30;
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(TextFormatter.FormatIntoTable(Translator.s_soldvalue+":", reportByLastEntryToPrint.in_value, tableCharAmount), listBytes);
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(TextFormatter.FormatIntoTable(Translator.s_Fee+":", reportByLastEntryToPrint.seller_fee, tableCharAmount), listBytes);
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(TextFormatter.FormatIntoTable(Translator.s_Prizes+":", reportByLastEntryToPrint.paid_value, tableCharAmount), listBytes);
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        // The balance row is last. No debit or credit entry rows are printed in this report.
        AddString(TextFormatter.FormatIntoTable(Translator.s_TotalBalance+":", reportByLastEntryToPrint.balance, tableCharAmount), listBytes);

        AddString("\n", listBytes);
        AddString("\n", listBytes);
        SendToBluetoothPrinter(listBytes, activity);
    }
    /**
     * Prints the register report. When isRegisterClosure is true it uses the closure title and
     * adds a signature block. Otherwise it prints the plain register title and no signature.
     */
    public static void PrintRegisterReport(RegisterReportAnswer registerToPrint, boolean isRegisterClosure, Activity activity) {

        //region cria a lista dad bytes
        ArrayList<Byte> listBytes = new ArrayList<Byte>();
        //endregion
        //region cabecalho
        //initialize printer
        AddBytes(INICIALIZA, listBytes);
        //set small font
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //room name
        AddString(registerToPrint.room_name, listBytes);
        //set very small font
        AddBytes(FONTE_PEQUENA, listBytes);
        //left alignment
        AddBytes(ALINHAMENTO_ESQUERDA, listBytes);
        //region seller's info
        //salepoint
        AddString(Translator.s_ScriptStrings[30] + ": " + registerToPrint.salespoint_name, listBytes);
        //sellerName
        AddString(Translator.s_ScriptStrings[31] + ": " + registerToPrint.seller_name, listBytes);
        //deviceID
        AddString(Translator.s_ScriptStrings[32] + ": " + registerToPrint.device_number, listBytes);
        //endregion
        //endregion
        //date
        AddString(Translator.s_Date + ":"+ " \n " + registerToPrint.date_now, listBytes);

        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //solid line
        AddString("================================", listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //region report title
        if (isRegisterClosure)
            AddString(Translator.s_ScriptStrings[22], listBytes);
        else
            AddString(Translator.s_RegisterReport, listBytes);

        //endregion
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //solid line
        AddString("================================", listBytes);

        // The eight rows below print prior balance, day total, sold value, fee, prizes, debit
        // entries, credit entries and total balance, in that order.
        AddBytes(ALINHAMENTO_ESQUERDA, listBytes);

        // Uses the same width as the other report tables, so all reports line up the same way.
        int tableCharAmount = 30;
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(TextFormatter.FormatIntoTable(Translator.s_PriorBalance+":", registerToPrint.prior_balance, tableCharAmount), listBytes);
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(TextFormatter.FormatIntoTable(Translator.s_DayTotal+":", registerToPrint.today_balance, tableCharAmount), listBytes);
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(TextFormatter.FormatIntoTable(Translator.s_soldvalue+":", registerToPrint.today_in, tableCharAmount), listBytes);
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(TextFormatter.FormatIntoTable(Translator.s_Fee+":", registerToPrint.today_seller_fee, tableCharAmount), listBytes);
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(TextFormatter.FormatIntoTable(Translator.s_Prizes+":", registerToPrint.today_paid, tableCharAmount), listBytes);
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(TextFormatter.FormatIntoTable(Translator.s_Sangria+":", registerToPrint.today_entry_debit, tableCharAmount), listBytes);
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(TextFormatter.FormatIntoTable(Translator.s_Aporte+":", registerToPrint.today_entry_credit, tableCharAmount), listBytes);
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(TextFormatter.FormatIntoTable(Translator.s_TotalBalance+":", registerToPrint.total_balance, tableCharAmount), listBytes);

        AddString("\n", listBytes);
        // Only a closure gets the signature line and caption. Both kinds end with the same final
        // feed line.
        if (isRegisterClosure){
            //center alignment
            AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
            //signature
            AddString("________________________________", listBytes);
            // The caption under the signature uses the small font, as the entry receipt does.
            AddBytes(FONTE_PEQUENA, listBytes);
            //center alignment
            AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
            AddString(Translator.s_ScriptStrings[40], listBytes);

            AddString("\n", listBytes);
        }
        AddString("\n", listBytes);
        SendToBluetoothPrinter(listBytes, activity);
    }
    /**
     * Writes the whole BetAnswer with Java serialization to PrinterConfig.betReprintFileName in
     * the app's private files directory. A new FileOutputStream replaces any earlier file, so only
     * the latest saved bet is kept. BetAnswer must be Serializable for writeObject to succeed. Any
     * exception is printed to standard error and swallowed, so a failed save never stops the
     * print.
     */
    private static void SaveBetToReprint(BetAnswer betToPrint, Activity activity){
        //salva em arquivo para reprint
        try {
            // Open a file to write the object.
            File file = new File(activity.getFilesDir(), PrinterConfig.betReprintFileName);
            // The file is opened for writing without append, so the previous reprint copy is
            // overwritten here.
            FileOutputStream fOut = new FileOutputStream(file);
            ObjectOutputStream oOut = new ObjectOutputStream(fOut);
            // serialize the bet
            oOut.writeObject(betToPrint);
            fOut.flush();
            fOut.close();
        }
        catch(Exception e) {
            // Errors are only logged, and the caller goes on to print whether or not the save
            // worked.
            System.err.println(e.toString());
        }
    }
    /**
     * Prints a ticket for all bets in betToPrint.bets. The header, footers and QR data all come
     * from bets[0], so the array must hold at least one bet. A normal print first saves the bet
     * for a later reprint. A reprint skips the save so that the saved copy stays unchanged, and
     * adds a reprint marker line.
     */
    public static void PrintAllBets(BetAnswer betToPrint, boolean isReprint, Activity activity) {
        //marca a aposta como a ultima impressa
        if (!isReprint)
            SaveBetToReprint(betToPrint, activity);

        //region cria a lista de bytes
        ArrayList<Byte> listBytes = new ArrayList<Byte>();
        //endregion
        //region cabecalho
        //initialize printer
        AddBytes(INICIALIZA, listBytes);
        //set small font
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //room name
        AddString(betToPrint.bets[0].room_name, listBytes);
        //set very small font
        AddBytes(FONTE_PEQUENA, listBytes);
        //left alignment
        AddBytes(ALINHAMENTO_ESQUERDA, listBytes);
        //region bet's info
        //salepoint
        AddString(Translator.s_SalespointName + ": " + betToPrint.bets[0].salespoint_name, listBytes);
        //sellerName
        AddString(Translator.s_ScriptStrings[31] + ": " + betToPrint.bets[0].seller_name, listBytes);
        //deviceID
        AddString(Translator.s_ScriptStrings[32] + ": " + betToPrint.bets[0].device_number, listBytes);
        //date
        AddString(Translator.s_ScriptStrings[33] + ": " + betToPrint.bets[0].card_date, listBytes);

        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //solid line
        AddString("================================", listBytes);

        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //round number
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        // Round id and round date are printed once for the whole ticket, taken from the first bet.
        AddString(Translator.s_ScriptStrings[50] +": "+ betToPrint.bets[0].round_id, listBytes);

        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //date
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString(Translator.s_ScriptStrings[33] + ": " + betToPrint.bets[0].round_date, listBytes);

        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //bets amount
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        // The count is the array length, so it includes every bet in the answer.
        AddString(Translator.s_ScriptStrings[47] + ": " + String.valueOf(betToPrint.bets.length), listBytes);

        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //bet's total value
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        // The total is the bet count times the first bet's card_value, formatted by
        // getValueString. For example, 3 bets with card_value "2,50" give 3 * 250 = 750, printed
        // as the prefix followed by "7,50". The figure equals the real sum only when every bet has
        // the same card value.
        AddString(Translator.s_ScriptStrings[48] + ": " + getValueString(betToPrint.bets.length, betToPrint.bets[0].card_value, betToPrint.bets[0].currency_prefix), listBytes);
        //endregion
        if (isReprint){
            // The marker is printed in the larger medium font so a reprinted ticket can be told
            // apart from the first print.
            AddBytes(FONTE_MEDIA, listBytes);
            AddString("  *REIMPRESSAO*", listBytes);
        }
        AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
        AddString("      ", listBytes);

        // Each bet prints its card id and then its numbers, five per line, as built by
        // FormatCardNumbers.
        for (int i = 0; i < betToPrint.bets.length; i++) {
            //set font
            AddBytes(FONTE_MEDIA_CONDENSADA, listBytes);
            //center alignment
            AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
            //card id
            AddString(Translator.s_CARD + ": " + betToPrint.bets[i].card_id, listBytes);

            //formata os numeros
            String cardNumbers = FormatCardNumbers(betToPrint.bets[i]);
            // Splitting on "\n" sends each five-number group as its own line. The trailing empty
            // piece after the last newline is skipped.
            String[] cardNumberLines = cardNumbers.split("\n");

            for(int j = 0; j < cardNumberLines.length; j++){
                if(cardNumberLines[j].length() > 0){
                    //set font
                    AddBytes(FONTE_MEDIA, listBytes);
                    //card numbers
                    AddString(" "+cardNumberLines[j], listBytes);
                }
            }

            //sem separador para a ultima aposta
            if (i < betToPrint.bets.length - 1) {
                //set small font
                AddBytes(FONTE_PEQUENA, listBytes);
                //center alignment
                AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
                // A dashed rule separates consecutive bets only, so there is no rule after the
                // last bet before the footer.
                AddString("--------------------------------", listBytes);
            }
        }
        //endregion
        //region imprime um codigo qr
        if (SessionInfo.printQr) {
            // The QR code encodes footer3, the same text that is printed as the third footer line
            // below. It is added only when SessionInfo.printQr is set.
            String qrData = betToPrint.bets[0].footer3;
            AddQrCode(qrData, listBytes);
        }
        //endregion
        //region rodape
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //set small font
        AddBytes(FONTE_PEQUENA, listBytes);
        //solid line
        AddEqualLine(listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //demais info do rodape
        AddString(betToPrint.bets[0].footer1, listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //demais info do rodape
        AddString(betToPrint.bets[0].footer2, listBytes);
        //center alignment
        AddBytes(ALINHAMENTO_CENTRALIZADO, listBytes);
        //demais info do rodape
        AddString(betToPrint.bets[0].footer3, listBytes);
        //endregion
        //solid line
        AddEqualLine(listBytes);

        //endregion
        //region imprime versao e logo no rodape
        boolean haveLogo = AddLogo(listBytes);
        // A blank line separates the logo from the version line, but only when a logo was actually
        // added.
        if (haveLogo)
            AddString(" ", listBytes);
        //right alignment
        AddBytes(ALINHAMENTO_DIREITA, listBytes);
        //version
        AddString("v"+ VersionInfo.APP_VERSION, listBytes);
        //spaces
        AddString("\n", listBytes);
        // Final paper feed after the right-aligned version line.
        AddString("\n", listBytes);
        //endregion

        SendToBluetoothPrinter(listBytes, activity);
    }
    //endregion
    //region texto
    private static void AddString(String stringToAdd, ArrayList<Byte> listToAdd) {
        // Turns one string into one printed line: its ISO-8859-1 bytes followed by IMPRIME_LINHA.
        // Characters outside ISO-8859-1 are encoded by getBytes as '?'. A null string makes
        // getBytes throw NullPointerException, which the catch below does not handle.
        byte[] bytes;
        try {
            // ISO-8859-1 is a charset that every Java platform must support, so the catch below is
            // not expected to run in practice.
            bytes = stringToAdd.getBytes("iso-8859-1");
            AddBytes(bytes, listToAdd);
            // Adding the line feed after the text is what makes every AddString call a separate
            // printed line, including calls that pass only spaces.
            for (int i = 0; i< PrinterManager.IMPRIME_LINHA.length; i++) {
                listToAdd.add(PrinterManager.IMPRIME_LINHA[i]);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }//adiciona string
    /**
     * Copies the command bytes into the list one by one, in order, adding no line feed. Commands
     * therefore affect the text that follows without printing anything themselves.
     */
    private static void AddBytes(byte[] command, ArrayList<Byte> listToAdd){
        for (int i = 0; i< command.length; i++) {
            listToAdd.add(command[i]);
        }
    }
    //endregion
    //region QR Code
    private static void AddQrCode(String qrData, ArrayList<Byte> listToAdd) {
        // The QR bitmap is built at IMAGE_SIZE_QRCODE and then goes through the same image path as
        // the logo.
        Bitmap qrCodeImage = QrCodeGenerator.generateQrCode(qrData, IMAGE_SIZE_QRCODE);
        AddImage(listToAdd, qrCodeImage);
    }
    //endregion
    //region imagem
    private static boolean AddLogo(ArrayList<Byte> listToPrint){
        // A logo is added only when the session asks for one and LogoManager returns a bitmap. The
        // boolean result tells the caller whether anything was printed.
        if (SessionInfo.printLogo && LogoManager.getPrintLogo() != null) {
            AddImage(listToPrint, LogoManager.getPrintLogo());
            return true;
        }
        return false;
    }
    private static void AddImage(ArrayList<Byte> listBytesToAdd, Bitmap imageToPrint){
        // Both the logo and the QR code are converted with IMAGE_SIZE_58MM. The resulting bytes
        // are appended raw, with no line feed.
        byte[] imageBytes = PrintPicture.POS_PrintBMP(imageToPrint, IMAGE_SIZE_58MM, 0);
        for (int i = 0; i<imageBytes.length; i++) {
            listBytesToAdd.add(imageBytes[i]);
        }
    }
    //endregion
    //region utilidades
    private static void AddEqualLine(ArrayList<Byte> listBytes){
        // The same 32-character equal-sign rule that the print methods write inline.
        AddString("================================", listBytes);
    }
    public static void disconnectWithBluetoothPrinter(){
        // Closes the shared printer connection. The next send finds the printer not connected and
        // goes through the connect path in SendToBluetoothPrinter.
        BluetoothManager.CloseConnection();
    }
    public static void setPrintCompleteListener(IPrintCompleteListener _printCompleteListener){
        // Replaces the single shared listener, and null turns notification off. Every later print
        // reports to whichever listener is set when that print finishes or fails.
        printCompleteListener = _printCompleteListener;
    }
    /**
     * The activity must be a FragmentActivity, because the cast to get the fragment manager would
     * otherwise throw. Unlike showErrorPopUp, this method does not catch that exception.
     */
    public static void showPrintingPopUp(Activity activity){
        if (printingPopUp == null) {
            printingPopUp = new PopUpUnskippableMessage("IMPRESSÃO", "IMPRIMINDO");
            printingPopUp.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
        }
    }
    /**
     * Safe to call when no popup is shown. It resets the field so that the next print can show a
     * new popup.
     */
    private static void hidePrintingPopUp(){
        if (printingPopUp != null) {
            printingPopUp.dismiss();
            printingPopUp = null;
        }
    }
    /**
     * Hides the printing popup, removes the connection listener and shows an OK dialog. Failure is
     * reported to printCompleteListener only when the user presses OK, not when the dialog
     * appears. Any exception while building or showing the dialog is caught and printed.
     */
    private static void showErrorPopUp(String errorMsg, Activity activity){
        try{
            hidePrintingPopUp();
            //remove o listener, já que irei parar a conexão com a impressora
            BluetoothManager.setOnBluetoothConectionStateChangeListener(null);
            // Removing the connection listener first means a later state change cannot send this
            // failed job to the printer.
            PopUpOkButton popUp = new PopUpOkButton("Error", errorMsg);
            popUp.setOkButtonClickedListener(new IPopUpOkButtonListener() {
                @Override
                public void buttonOkClicked() {
                    if (printCompleteListener != null)
                        printCompleteListener.printComplete(false);
                }
            });
            popUp.show(((FragmentActivity) activity).getSupportFragmentManager(), "");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //endregion
    //region cálculos & strings
    public static String getValueString(int betsAmount, String sCardValue, String currency_prefix){
        // The card value string is reduced to an integer in cents by extractIntCardValue. For
        // example, "2,50" becomes 250.
        int cardValue = extractIntCardValue(sCardValue);
        // The total is built from an int product, so both factors are whole numbers of cents.
        StringBuilder value = new StringBuilder(Integer.toString(betsAmount*cardValue));
        // The zero padding is chosen from the total so that at least one digit sits before the comma.
        if (betsAmount*cardValue < 10){
            // With the padding the string always has at least three characters before the comma is
            // inserted. A total of 5 becomes "005" and then "0,05".
            value.insert(0, "00");
        } else  if (betsAmount*cardValue < 100){
            // A total of 50 becomes "050" and then "0,50". Totals of 100 or more are not padded:
            // 750 becomes "7,50".
            value.insert(0, "0");
        }
        // The comma goes before the last two digits, so the last two digits become the cents.
        value.insert(value.length()-2, ",");
        // The prefix is inserted as given, with no separator added.
        value.insert(0, currency_prefix);
        return value.toString();
    }
    /**
     * Removes every '.' and ',' and then drops leading characters until the remainder parses as an
     * int. For example, "$ 2,50" becomes "$ 250", and then " 250" still fails because of the
     * space, so the result is 250. If no suffix ever parses, such as when the string ends in a
     * letter or is empty, the result is 0. A value too large for an int also loses leading digits
     * until it fits.
     */
    public static int extractIntCardValue(String cardValue){
        String s = cardValue.replace(".","").replace(",","");
        boolean continua = true;
        // The loop ends either on the first suffix that parses or when the string is empty. Each
        // failed attempt drops exactly one character.
        while (s.length()>0 && continua){
            try{
                Integer.parseInt(s);
                continua=false;
            }catch (Exception e){
                s = s.substring(1);
                continua = true;
            }
        }

        int iCardValue = 0;
        // This second parse runs on the suffix that was found. On an empty string it fails and
        // iCardValue stays 0.
        try{
            iCardValue = Integer.parseInt(s);
        } catch (Exception e){
            ;
        }
        return iCardValue;
    }
    /**
     * Builds the card's number text, skipping zero entries and padding values below 10 with a
     * leading zero. A newline follows every fifth number kept and "|" follows each of the others.
     * For 12 numbers 1..12 this gives "01|02|03|04|05\n06|07|08|09|10\n11|12|", so a final line
     * with fewer than five numbers ends in "|".
     */
    public static String FormatCardNumbers(BetAnswer.Bet card){
        String numbers = ""; int numsAmount = 0;
        for (int i = 0; i < card.card_numbers.length; i++) {
                // Zero entries are left out and not counted, so the five-per-line grouping counts
                // only printed numbers.
                if (card.card_numbers[i] != 0) {
                    if (card.card_numbers[i] < 10) {
                        numbers += "0";
                    }
                    numbers += card.card_numbers[i];
                    numsAmount += 1;
                    // The line breaks after the 5th, 10th, 15th and later numbers kept. The 14 and
                    // 0 checks never change that result.
                    if (numsAmount != 14 && numsAmount != 0 && numsAmount % 5 == 0) {
                        numbers += "\n";
                    } else {
                        numbers += "|";
                    }
                }
        }
        return numbers;
    }
    //endregion
    //region bluetooth
    private static void SendToBluetoothPrinter(ArrayList<Byte> listToPrint, Activity activity){
        // The popup goes up before any Bluetooth check. Only a complete or failed send, or the error
        // popup, takes it down.
        showPrintingPopUp(activity);
        // When Bluetooth is off, the user is asked to enable it. The dialog's callback restarts
        // this whole method whatever the enabled flag says, so the check repeats and a
        // still-disabled adapter brings up the dialog again. The dialog cannot be cancelled, so
        // the job waits until the user answers.
        if (BluetoothManager.CheckBluetoothEnabled() == false) {
            RequestBluetoothEnableDialog requestBluetoothEnableDialog = new RequestBluetoothEnableDialog();
            requestBluetoothEnableDialog.setOnBluetoothEnabledListener((boolean enabled) -> {
                //tentar conectar novamente
                SendToBluetoothPrinter(listToPrint, activity);
            });
            requestBluetoothEnableDialog.setCancelable(false);
            requestBluetoothEnableDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
        } else {
            //se nao existe conexao com a print, conecta (3 = conectado)
            if (BluetoothManager.GetConnectionState() == BluetoothService.STATE_CONNECTED) {
                // Already connected, so the bytes are sent immediately.
                splitBytesAndSendToPrinter(listToPrint);
            } else {
                //region Connection state change event
                BluetoothManager.setOnBluetoothConectionStateChangeListener((int state, boolean connectionFailed)->{
                    // The listener is registered before ConnectToPrinter, so the state change that
                    // connection produces reaches this code. Only STATE_CONNECTED sends the job. A
                    // failed connection shows the error popup, and other states are ignored.
                    if (state == BluetoothService.STATE_CONNECTED) {
                        // The listener is cleared after the send, so a later reconnection does not
                        // print this job again.
                        splitBytesAndSendToPrinter(listToPrint);
                        //remove o listener, já que nao precisa mais
                        BluetoothManager.setOnBluetoothConectionStateChangeListener(null);
                    } else if (connectionFailed) {
                        showErrorPopUp("Erro: não foi possível realizar a conexão com a impressora.", activity);
                    }
                });
                //endregion
                if (!BluetoothManager.ConnectToPrinter(PrinterConfig.printerName)) {
                    // A false return from ConnectToPrinter ends this attempt with the error popup.
                    // The popup also removes the listener registered above.
                    showErrorPopUp("Erro: a impressora especificada não está pareada com o POS.", activity);
                }
            }
        }
    }
    /**
     * Chunks go out in list order. The popup is hidden and success is reported only after every
     * chunk is sent. An exception hides the popup, reports failure and returns at once, and the
     * remaining chunks are not sent.
     */
    private static void  splitBytesAndSendToPrinter(ArrayList<Byte> listToPrint){
        // Chunking happens only at send time, so every print method builds one continuous list and
        // does not need to care about chunk boundaries.
        ArrayList<byte[]> splittedList = SplitBytesList(listToPrint);

        int i = 0;
        while (i < splittedList.size()) {
            try {
                // The index advances only after a successful send. On failure the catch returns,
                // so no chunk is retried.
                BluetoothManager.SendDataByte(splittedList.get(i));
                i++;
            } catch (Exception e) {
                hidePrintingPopUp();
                if (printCompleteListener != null)
                    printCompleteListener.printComplete(false);
                return;
            }
        }

        // Reached only after every chunk went out without an exception. An empty chunk list also
        // reaches here and reports success.
        hidePrintingPopUp();

        if (printCompleteListener != null)
            printCompleteListener.printComplete(true);
    }
    /**
     * Cuts the list into chunks at runs of three consecutive 0x1B bytes. The chunk ends before the
     * run, and the next chunk starts after it, so the three bytes of the run go into no chunk. The
     * last byte of the list always closes the final chunk. If a run of three ends exactly on that
     * byte, it is kept. A list with no such run becomes a single chunk, and an empty list gives no
     * chunks.
     */
    private static ArrayList<byte[]> SplitBytesList(ArrayList<Byte> listToSplit) {
        ArrayList<byte[]> chunks = new ArrayList<byte[]>();
        int escCont = 0;
        int newInitialPos = 0;
        for (int i = 0; i < listToSplit.size(); i++) {
            // Byte values are unboxed for the comparison. Any byte other than 0x1B resets the run
            // count, so only consecutive 0x1B bytes count toward three.
            if (listToSplit.get(i) == 0x1B) {
                escCont++;
            } else {
                escCont = 0;
            }

            if (escCont == 3 || listToSplit.size() - 1 == i) {
                int finalPos;
                if (listToSplit.size() - 1 == i){
                    finalPos = i;
                }else{
                    // For a run found at i, the run occupies i-2..i, so finalPos = i - 3 ends the
                    // chunk on the byte just before it. For a run at positions 10, 11 and 12, the
                    // chunk covers newInitialPos through 9 and the next chunk starts at 13.
                    finalPos = i - 3;
                }
                byte[] bytes = new byte[finalPos + 1 - newInitialPos];
                for (int j = newInitialPos; j <= finalPos; j++) {
                    bytes[j - newInitialPos] = listToSplit.get(j);
                }
                chunks.add(bytes);
                escCont = 0;
                // The next chunk begins after the byte that closed this one. That is just past the
                // 0x1B run, or past the end at the last index.
                newInitialPos = i + 1;
            }
        }
        return chunks;
    }
    //endregion
}
