package com.soldedex.spdblcashier_v2.Helpers;

/**
 * Fixed-width text for the receipts.
 */
public class TextFormatter {

    /**
     * One table row of totalChars characters: the label on the left, the value on the right and
     * spaces between them. A row too long for the width keeps one space between label and value.
     * For example ("Total:", "12,50", 14) gives "Total:   12,50".
     */
    public static String FormatIntoTable(String label, String value, int totalChars)
    {
        String spaces = " ";
        while (label.length() + spaces.length() + value.length() < totalChars)
            spaces += " ";
        return label + spaces + value;
    }
}
