/*
 * Builds a printer byte stream by queueing each command as a byte array in the inherited commands
 * list. Text given to printText is both appended to the text buffer and queued as encoded bytes.
 * When the stream is requested, getCommands renders the whole buffer to a bitmap, turns it into
 * raster rows through DitheredBitmap and encodeRaster, and places those rows ahead of the queued
 * commands. writeTo joins that list and pushes it to the PrinterDevice, resending the unwritten
 * tail until the device has taken it all or stops accepting.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import com.raldelor.android.print.printer.usbPriter.UsbWriteException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EscPosPrinter extends PrinterCommands {

    /**
     * Collects every non-empty string given to printText, with dollar signs removed; getCommands
     * renders it on each call, and this class never clears it.
     */
    public StringBuilder text = new StringBuilder();


    /*
    Helper function that takes the image and generates the raster byte data
    */

    static void encodeRaster(List<byte[]> out, DitheredBitmap px, int first,
                             boolean adaptive) {
        int w = px.getWidth(), h = px.getHeight();
        // Limit the row to at most 1024 dots
        if (w > 1024) {
            w = 1024;
        }
        // first is clamped to 0..1024 and the width shrinks so that first + w stays within 1024;
        // first 1000 with a 100-dot image leaves w at 24.
        if (first < 0) {
            first = 0;
        }
        if (first > 1024) {
            first = 1024;
        }
        // Check if the offset plus the data width exceeds the row
        if (first + w > 1024) {
            w = 1024 - first;
        }
        int last = first + w;
        int blankLines = 0;
        for (int y = 0; y < h; y++) {
            // Three header bytes plus enough bytes for dots 0..last-1: last 681 needs 86 data
            // bytes, 89 in all.
            byte[] buf = new byte[(last + 7) / 8 + 3];
            buf[0] = 0x62; // blob
            buf[1] = (byte) ((last + 7) / 8 % 256);
            buf[2] = (byte) ((last + 7) / 8 / 256);
            int pos = 3;
            int maxNonZero = -1;
            int b;
            // The offset is written as whole zero bytes, rounded up: first 3 writes one byte and
            // leaves b at 8.
            for (b = 0; b < first; b += 8)
                buf[pos++] = (byte) 0x00;
            if (first % 8 != 0) {
                // Write partial byte
                int n = 8 - first % 8;
                // Steps back onto the last padding byte and packs the first n image dots into its
                // low n bits; with first 3, n is 5 and the main loop resumes at image dot 5.
                buf[--pos] = (byte) 0x00;
                for (int x = 0; x < n; x++) {
                    buf[pos] <<= 1;
                    if (px.isBlack(x, y)) {
                        buf[pos] |= 0x01;

                    }
                }
                if (buf[pos] != 0) {
                    maxNonZero = pos;
                }
                pos++;
                b = n;
            } else {
                b = 0;
            }
            // Reads eight dots per byte and can run up to seven dots past w; DitheredBitmap pads
            // its grid by seven with zero entries, which isBlack reads as transparent white.
            for (; b < w; b += 8) {
                buf[pos] = (byte) 0x00;
                for (int x = 0; x < 8; x++) {
                    buf[pos] <<= 1;
                    if (px.isBlack(b + x, y)) {
                        buf[pos] |= 0x1;
                    }
                }
                if (buf[pos] != 0) {
                    maxNonZero = pos;
                }
                pos++;
            }
            // maxNonZero stays -1 only when every byte of the row is zero, so such a row is
            // counted, not emitted.
            if (maxNonZero == -1) {
                blankLines++;
            } else {
                // Set the blob length
                if (adaptive) {
                    // Adaptive mode drops trailing zero bytes: data starts at index 3, so a last
                    // non-zero byte at index 5 gives length 3 and a 6-byte command.
                    pos = maxNonZero + 1;
                    buf[1] = (byte) ((maxNonZero - 2) % 256);
                    buf[2] = (byte) ((maxNonZero - 2) / 256);
                }
                byte[] cmd;
                // Pending blank rows are flushed before this row to keep the vertical spacing.
                // Each skip command carries the count as three ASCII digits, and counts of 100 or
                // more go out as repeated 100s, so 250 becomes 100, 100, then 050.
                while (blankLines != 0) {
                    cmd = new byte[]{0x1b, 0x2a, 0x72, 0x59, '1', '0', '0', 0x00};
                    if (blankLines >= 100) {
                        blankLines -= 100;
                    } else {
                        cmd[4] = (byte) (blankLines / 100 + '0');
                        cmd[5] = (byte) (blankLines % 100 / 10 + '0');
                        cmd[6] = (byte) (blankLines % 100 % 10 + '0');
                        blankLines = 0;
                    }
                    out.add(cmd);
                }

                // Splice out the rest of the buffer
                out.add(Arrays.copyOfRange(buf, 0, pos));
            }
        }

        byte[] cmd;
        // Blank rows below the last printed row are flushed the same way.
        while (blankLines != 0) {
            cmd = new byte[]{0x1b, 0x2a, 0x72, 0x59, '1', '0', '0', 0x00};
            if (blankLines >= 100) {
                blankLines -= 100;
            } else {
                cmd[4] = (byte) (blankLines / 100 + '0');
                cmd[5] = (byte) (blankLines % 100 / 10 + '0');
                cmd[6] = (byte) (blankLines % 100 % 10 + '0');
                blankLines = 0;
            }
            out.add(cmd);
        }
    }

    @Override
    public void initialize() throws Exception {
        // Queued like every other command, so it reaches the device only after the raster rows
        // that getCommands puts first.
        byte[] command = new byte[2];
        command[0] = EscPosConstants.ESC;
        command[1] = 64;
        commands.add(command);
    }

    @Override
    public void flushBuffer() throws IOException {

    }

    @Override
    public void setUnderlineMode(byte mode) throws IOException {

    }

    @Override
    public void beginDocument() throws IOException {

    }


    @Override

    public void endDocument() throws IOException {

    }



    @Override
    public void setPrintDensity(byte density) throws Exception {
        byte[] command = new byte[4];
        command[0] = EscPosConstants.ESC;
        command[1] = 30;
        command[2] = 70;
        command[3] = density;
        commands.add(command);
    }

    @Override
    public void setAlignment(byte alignment) throws Exception {
        // The alignment byte is passed through unchecked; PrinterCommands defines 0, 1 and 2 for
        // left, center and right.
        byte[] command = new byte[4];
        command[0] = PrinterCommands.ESC;
        command[1] = PrinterCommands.GS;
        command[2] = 97;
        command[3] = alignment;
        commands.add(command);
    }

    @Override
    public void printText(String text, int charEncode) throws Exception {
        // Null or empty text queues nothing; every '$' is stripped before the text is both
        // buffered for rendering and encoded with the charset name from charsetFor.
        if (null != text && text.length() > 0) {
            text = text.replace("$", "");
            this.text.append(text);
            byte[] textBytes = text.getBytes(this.charsetFor(charEncode));
            commands.add(textBytes);
        }
    }

    public String charsetFor(int charset) {
        // Every case, the default included, leaves codepage at its initial value, so the result
        // does not depend on charset.
        String codepage = "";
        switch (charset) {
            case 0:
                codepage = "";
                break;
            case 1:
                codepage = "";
                break;
            default:
                break;
        }
        return codepage;
    }

    @Override
    public void setTextSize(int textSize) throws Exception {
        // The size table is empty, so the range test fails for every textSize and the size byte
        // sent is always 0.
        byte[] sizeValues = new byte[]{};
        byte[] command = new byte[3];
        command[0] = 29;
        command[1] = 33;
        if (textSize > 0 && textSize < sizeValues.length) {
            command[2] = sizeValues[textSize - 1];
        } else {
            command[2] = 0;
        }
        commands.add(command);
    }

    @Override
    public void setFontMode(int mode) throws Exception {
        // Queues two commands: mode above 1 sends the parameters 30 and 48, and any lower mode,
        // negative ones included, sends 0 to both.
        byte[] command = new byte[3];
        command[0] = 28;
        command[1] = 33;
        if (mode > 1) {
            command[2] = 30;
        } else {
            command[2] = 0;
        }
        commands.add(command);
        command = new byte[3];
        command[0] = 27;
        command[1] = 33;
        if (mode > 1) {
            command[2] = 48;
        } else {
            command[2] = 0;
        }
        commands.add(command);
    }

    @Override
    public void setPrintColor(byte color) throws Exception {
        byte[] command = new byte[3];
        command[0] = EscPosConstants.ESC;
        command[1] = 114;
        command[2] = color;
        commands.add(command);
    }

    @Override
    public void setBold(byte enabled) throws Exception {
        byte[] command = new byte[3];
        command[0] = EscPosConstants.ESC;
        command[1] = 69;
        command[2] = enabled;
        commands.add(command);
    }

    @Override
    public void feedPaper(byte lines) throws Exception {
        // lines is a signed byte, so a caller casting 200 gets -56 and nothing is queued; only
        // 1..127 produce a command.
        if (lines > 0) {
            byte[] command = new byte[3];
            command[0] = EscPosConstants.ESC;
            command[1] = 74;
            command[2] = lines;
            commands.add(command);
        }
    }

    @Override
    public void cutPaper() throws Exception {
        byte[] command = new byte[4];
        command[0] = EscPosConstants.GS;
        command[1] = 86;
        command[2] = 66;
        command[3] = 0;
        commands.add(command);
    }

    @Override
    public void setInverse() throws Exception {
        byte[] command = new byte[4];
        command[0] = EscPosConstants.ESC;
        command[1] = 66;
        command[2] = 3;
        command[3] = 3;
        commands.add(command);
    }

    @Override
    public void noOp() throws Exception {
        // An empty array adds no bytes to the stream but still takes a list position, which shifts
        // indexes later stored in blockIndexes.
        byte[] command = new byte[]{};
        commands.add(command);
    }

    @Override
    public void printBitmap(Bitmap bm) throws Exception {
        // Packs width/8 bytes per row, leftmost dot in the high bit; the last width%8 columns are
        // dropped, so a 203-dot-wide bitmap prints 200 dots.
        int width = bm.getWidth();
        int height = bm.getHeight();
        int k = width / 8;
        byte[] x = new byte[k * height];
        for(int i = 0; i < height; ++i) {
            for(int j = 0; j < k; ++j) {
                byte b = 0;
                for(int a = 0; a < 8; ++a) {
                    int pixel = bm.getPixel(8 * j + a, i);
                    // A dot is dark when it is not fully transparent and its packed 24-bit RGB
                    // value is below DARK_THRESHOLD; in the packed number the red byte weighs
                    // most, so pure red counts as light and pure blue as dark.
                    if((16777215 & pixel) < DARK_THRESHOLD && Color.alpha(pixel) > 0) {
                        b = (byte)(b | 1 << 7 - a);
                    }
                }
                x[i * k + j] = b;
            }
        }
        // An empty placeholder precedes the packed data, the data's list position is stored in
        // blockIndexes as both key and value, and one line is fed afterwards.
        byte[] command = new byte[]{};
        commands.add(command);
        commands.add(x);
        blockIndexes.put(commands.size() - 1, commands.size() - 1);
        feedPaper((byte) 1);
    }

    @Override
    public void printBitmapSimple(Bitmap bm) throws Exception {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int k = width / 8;
        byte[] x = new byte[k * height];
        for(int i = 0; i < height; ++i) {
            for(int j = 0; j < k; ++j) {
                byte b = 0;
                for(int a = 0; a < 8; ++a) {
                    int pixel = bm.getPixel(8 * j + a, i);
                    // Only dots whose RGB bits are all zero count as black, whatever their alpha,
                    // and no feed follows.
                    if((16777215 & pixel) == 0) {
                        b = (byte)(b | 1 << 7 - a);
                    }
                }
                x[i * k + j] = b;
            }
        }
        byte[] command = new byte[]{};
        commands.add(command);
        commands.add(x);
        blockIndexes.put(commands.size() - 1, commands.size() - 1);
    }

    @Override
    public void printBarcode(String code, boolean isTwoDimension) throws Exception {
        byte[] nullCmd = new byte[]{};
        commands.add(nullCmd);
        byte[] command = new byte[6];
        command[0] = 29;
        command[1] = 107;
        command[2] = 73;
        byte[] codeBytes = code.getBytes();
        // The length byte counts the data in the platform default charset plus the two bytes 123
        // and 66 that end the header, so 10 data bytes give 12; one byte holds at most 255.
        command[3] = (byte) (codeBytes.length + 2);
        command[4] = 123;
        command[5] = 66;
        commands.add(command);
        commands.add(codeBytes);
    }

    @Override
    public void writeTo(PrinterDevice printer) throws Exception {
        // Builds the stream through the overridden getCommands, so the text buffer is re-rendered
        // on every call.
        byte[] bytes = this.concatCommands();
        int byteLength = bytes.length;
        byte[] arr = new byte[byteLength];

        for(int l = 0; l < byteLength; ++l) {
            arr[l] = bytes[l + 0];
        }

        // Loops until every byte is accepted: a count of 0 stops with the rest unsent, a negative
        // count throws UsbWriteException, and a partial count rebuilds arr from the unwritten
        // tail, so with 1000 bytes and 600 accepted the last 400 are resent.
        int total = arr.length;
        int written = 0;
        while (written < total) {
            int count = printer.writeBytes(arr);
            if(count == 0) {
                break;
            }

            if(count < 0) {
                throw new UsbWriteException("unable to claim write");
            }

            written += count;
            // Resend whatever has not been written yet
            arr = new byte[bytes.length - written];

            for(byteLength = 0; byteLength < arr.length; ++byteLength) {
                arr[byteLength] = bytes[byteLength + written];
            }
        }

    }

    private byte[] concatCommands() {
        // Two passes: sum the lengths, then copy each array in list order; empty arrays add
        // nothing.
        List<byte[]> commands = this.getCommands();
        int size = 0;

        for (byte[] command : commands) {
            size += command.length;
        }

        byte[] r = new byte[size];
        size = 0;

        for (byte[] command : commands) {
            System.arraycopy(command, 0, r, size, command.length);
            size += command.length;
        }

        return r;
    }


    @Override
    public List<byte[]> getCommands() {
        // A new list is built on each call instead of returning the commands field: an empty
        // leading entry, the raster rows of the rendered text, seven more empty entries, then
        // every queued command in order. blockIndexes values are positions in the commands field,
        // not in this list.
        List x = new ArrayList();
        byte[] command = new byte[0];
        x.add(command);

        Typeface typeFace = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL); //font type
        Bitmap bitmap = TextRenderer.renderText(this.text.toString(), 24, 680, typeFace);

        // No dithering and the source width is kept, so the height ratio stays 1:1; rows start at
        // dot 0 and trailing white bytes are trimmed.
        EscPosPrinter.DitheredBitmap ditheredImage = new EscPosPrinter.DitheredBitmap(bitmap,false,-1,true);
        encodeRaster(x, ditheredImage, 0, true);
        command = new byte[]{};
        x.add(new byte[]{});
        x.add(command);
        x.add(new byte[]{});
        x.add(new byte[]{});
        x.add(command);
        x.add(new byte[]{});
        x.add(new byte[]{});
        // The queued commands (bitmaps, barcodes, cuts) follow the rendered text.
        x.addAll(this.commands);

        return x;
    }

    /**
     * Copies a scaled bitmap into a pixel grid indexed [x][y], with an optional black-and-white
     * dither pass; as an inner class it needs an enclosing EscPosPrinter instance.
     */
    class DitheredBitmap {
        private int[][] pixels;
        private int width;
        private int height;

        public DitheredBitmap(Bitmap src, boolean dither, int width, boolean autoWidth) {
            // A non-positive width keeps the source width; with autoWidth the height scales by
            // integer division, so a 400x300 source at width 200 becomes 200x150.
            if (width <= 0) {
                width = src.getWidth();
            }
            Bitmap scaled;
            if (autoWidth) {
                int height = src.getHeight();
                scaled = Bitmap.createScaledBitmap(src, width, height * width
                        / src.getWidth(), false);
            } else {
                scaled = Bitmap.createScaledBitmap(src, width,
                        src.getHeight(), false);
            }

            // Assigns the field; the height declared inside the branch above was a local and is
            // out of scope here.
            height = scaled.getHeight();
            this.width = scaled.getWidth();
            // The seven extra columns and rows stay 0, which isBlack reads as transparent, so
            // encodeRaster can read up to seven dots past the width.
            pixels = new int[this.width + 7][height + 7];
            int[] pixels = new int[this.width * height];
            scaled.getPixels(pixels, 0, scaled.getWidth(), 0, 0,
                    scaled.getWidth(), scaled.getHeight());
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < this.width; x++) {
                    this.pixels[x][y] = pixels[y * this.width + x];
                }
            }
            if (dither) {
                ditherFloydSteinberg();
            }
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Transparent dots are white; otherwise the RGB average must be below 127, so
         * (126,126,126) is black and (127,127,127) is white.
         */
        boolean isBlack(int x, int y) {
            int pixel = pixels[x][y];
            if (Color.alpha(pixel) == 0) {
                return false;
            }
            return (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3 < 127;
        }

        /*
        Serpentine error diffusion to black and white
         */
        private void ditherFloydSteinberg() {
            // errors holds accumulated darkness per dot; rows alternate direction, and each dot's
            // residue is spread in sixteenths, 7 ahead in the row and 5, 3 and 1 to the row below,
            // mirrored on odd rows.
            int[][] errors = new int[width][height];
            for (int y = 0; y < height; y++) {
                if ((y & 1) == 0) {
                    // left to right
                    for (int x = 0; x < width; x++) {
                        // Darkness is 255 minus luminance plus any inherited error; reaching 255
                        // prints black and subtracts 255. A lone dot of luminance 100 gives 155,
                        // stays white and spreads 155/16 = 9 per sixteenth, 63 of it to its
                        // right-hand neighbour.
                        errors[x][y] += 255 - luminance(x, y);
                        int err = 0;
                        if (errors[x][y] >= 255) {
                            pixels[x][y] = Color.BLACK;
                            err = 255;
                        } else {
                            pixels[x][y] = Color.WHITE;
                        }
                        errors[x][y] -= err;
                        // Integer division drops the remainder each time, so up to fifteen units
                        // of error per dot are not passed on.
                        err = errors[x][y] / 16;
                        if (x < width - 1)
                            errors[x + 1][y] += err * 7;
                        if (y < height - 1) {
                            errors[x][y + 1] += err * 5;
                            if (x > 0)
                                errors[x - 1][y + 1] += err * 3;
                            if (x < width - 1)
                                errors[x + 1][y + 1] += err * 1;
                        }
                    }
                } else {
                    // right to left
                    for (int x = width - 1; x >= 0; x--) {
                        errors[x][y] += 255 - luminance(x, y);
                        int err = 0;
                        if (errors[x][y] >= 255) {
                            pixels[x][y] = Color.BLACK;
                            err = 255;
                        } else {
                            pixels[x][y] = Color.WHITE;
                        }
                        errors[x][y] -= err;
                        err = errors[x][y] / 16;
                        if (x > 0) {
                            errors[x - 1][y] += err * 7;
                        }
                        if (y < height - 1) {
                            errors[x][y + 1] += err * 5;
                            if (x < width - 1) {
                                errors[x + 1][y + 1] += err * 3;
                            }
                            if (x > 0) {
                                errors[x - 1][y + 1] += err * 1;
                            }
                        }
                    }
                }
            }
        }

        private int luminance(int xCoordinate, int yCoordinate) {
            // Transparent dots count as white. The RGB average is scaled by 1.5 and capped at 255,
            // which lightens the image: an average of 100 gives 150, and 180 gives 255.
            int pixel = pixels[xCoordinate][yCoordinate];
            if (Color.alpha(pixel) == 0) {
                return 255;
            }
            int lum = (int) ((float) ((Color.red(pixel) + Color.green(pixel) + Color
                    .blue(pixel))/3.0) * 1.5f) ;
            return lum > 255 ? 255 : lum;
        }
    }
}
