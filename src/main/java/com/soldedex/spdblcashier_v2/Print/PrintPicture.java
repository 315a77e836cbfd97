package com.soldedex.spdblcashier_v2.Print;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into one ESC/POS raster image command (GS v 0).
 */
public class PrintPicture {

    /**
     * The image is scaled to nWidth dots wide (rounded up to a whole byte, 8 dots) with its
     * proportions kept, then each dot prints black when its pixel is dark (luminance below 128)
     * and not transparent. nMode is the command's m: 0 normal, 1 double width, 2 double height,
     * 3 both. The bytes are: 1D 76 30 m xL xH yL yH, then yL + yH*256 rows of xL + xH*256 bytes,
     * the leftmost dot in the high bit.
     */
    public static byte[] POS_PrintBMP(Bitmap mBitmap, int nWidth, int nMode)
    {
        int width = (nWidth + 7) / 8 * 8;
        int height = mBitmap.getHeight() * width / mBitmap.getWidth();
        int sourceWidth = mBitmap.getWidth();
        int sourceHeight = mBitmap.getHeight();
        int[] pixels = new int[sourceWidth * sourceHeight];
        mBitmap.getPixels(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);

        int bytesPerRow = width / 8;
        byte[] command = new byte[8 + bytesPerRow * height];
        command[0] = 0x1D;
        command[1] = 0x76;
        command[2] = 0x30;
        command[3] = (byte) nMode;
        command[4] = (byte) (bytesPerRow % 256);
        command[5] = (byte) (bytesPerRow / 256);
        command[6] = (byte) (height % 256);
        command[7] = (byte) (height / 256);

        for (int y = 0; y < height; y++) {
            int sourceY = y * sourceHeight / height;
            for (int x = 0; x < width; x++) {
                // Nearest pixel of the source image.
                int pixel = pixels[sourceY * sourceWidth + x * sourceWidth / width];
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (Color.alpha(pixel) >= 128 && luminance < 128) {
                    command[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return command;
    }
}
