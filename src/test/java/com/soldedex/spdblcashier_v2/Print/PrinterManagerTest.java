package com.soldedex.spdblcashier_v2.Print;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.soldedex.spdblcashier_v2.Connection.Answers.BetAnswer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under the bet receipt: card numbers, total value, chunks sent to the printer, image raster. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterManagerTest {

    @Test
    public void cardNumbersPrintInRowsOfFiveSkippingZeros() {
        BetAnswer.Bet card = new BetAnswer().new Bet();
        card.card_numbers = new int[]{1, 0, 9, 10, 22, 35, 41, 50, 0, 63, 70, 78, 80, 84, 86, 88, 90};
        assertEquals("01|09|10|22|35\n41|50|63|70|78\n80|84|86|88|90\n", PrinterManager.FormatCardNumbers(card));
    }

    @Test
    public void valueStringMultipliesTheCardValueInCents() {
        assertEquals("R$ 7,50", PrinterManager.getValueString(3, "R$ 2,50", "R$ "));
        // totals under 1,00 are padded with zeros before the comma, whatever one card costs
        assertEquals("$0,05", PrinterManager.getValueString(1, "0,05", "$"));
        assertEquals("$0,50", PrinterManager.getValueString(1, "0,50", "$"));
        assertEquals("$1,50", PrinterManager.getValueString(3, "0,50", "$"));
        assertEquals("$0,15", PrinterManager.getValueString(3, "0,05", "$"));
        // a value that ends in letters reads as 0
        assertEquals("$0,00", PrinterManager.getValueString(1, "250 BRL", "$"));
    }

    @Test
    public void bytesAreSplitAtThreeEscapesWhichAreDropped() throws Exception {
        Method split = PrinterManager.class.getDeclaredMethod("SplitBytesList", ArrayList.class);
        split.setAccessible(true);
        List<byte[]> chunks = (List<byte[]>) split.invoke(null, new ArrayList<>(Arrays.asList(
                (byte) 1, (byte) 27, (byte) 27, (byte) 2, (byte) 27, (byte) 27, (byte) 27, (byte) 27, (byte) 3, (byte) 27, (byte) 27, (byte) 27)));
        assertEquals(2, chunks.size());
        assertArrayEquals(new byte[]{1, 27, 27, 2}, chunks.get(0));
        // the fourth escape starts the next chunk; a run on the last byte stays in it
        assertArrayEquals(new byte[]{27, 3, 27, 27, 27}, chunks.get(1));
    }

    @Test
    public void bitmapBecomesARasterScaledToTheWidthInWholeBytes() {
        Bitmap image = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        image.setPixel(0, 0, Color.BLACK);
        image.setPixel(1, 0, Color.TRANSPARENT);
        image.setPixel(2, 0, Color.LTGRAY);
        image.setPixel(3, 1, Color.DKGRAY);
        // 5 dots round up to 8: each pixel prints 2 dots wide and 2 rows high
        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 3, 1, 0, 4, 0, (byte) 0xC0, (byte) 0xC0, 0x03, 0x03},
                PrintPicture.POS_PrintBMP(image, 5, 3));
    }
}
