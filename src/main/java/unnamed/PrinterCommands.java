/*
 * Base for printer command builders: subclasses turn each call into byte arrays appended to the
 * shared commands list, record block positions in blockIndexes, and send the result to a
 * PrinterDevice through writeTo. The constants supply alignment codes, control bytes and a
 * darkness threshold for subclasses.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.SparseIntArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class PrinterCommands {
   public static byte ALIGN_LEFT = 0;
   public static byte ALIGN_CENTER = 1;
   public static byte ALIGN_RIGHT = 2;
   /**
    * Exclusive upper bound that a packed 24-bit RGB value must stay below to count as dark in
    * EscPosPrinter.printBitmap.
    */
   public static int DARK_THRESHOLD = 12500670;
   static byte NUL = 0;
   static byte LF = 10;
   public static byte ESC = 27;
   static byte FS = 28;
   static byte GS = 29;
   static byte HT = 9;
   /**
    * Ordered command buffer; the base getCommands returns this same list, so callers see later
    * additions and can change it.
    */
   protected List<byte[]> commands = new ArrayList<>();
   /**
    * Holds list positions of bitmap data, each mapped to itself, as subclasses record them.
    */
   public SparseIntArray blockIndexes = new SparseIntArray();

   public PrinterCommands() {
   }

   public List<byte[]> getCommands() {
      return this.commands;
   }

   public abstract void initialize() throws Exception;

   public abstract void setAlignment(byte position) throws Exception;

   public abstract void printBitmap(Bitmap bitmap) throws Exception;

   public abstract void printText(String text, int wordWrap) throws Exception;

   public abstract void printBarcode(String data, boolean doubleSized) throws Exception;

   public abstract void writeTo(PrinterDevice printerDevice) throws Exception;

   public abstract void cutPaper() throws Exception;

   public abstract void setPrintDensity(byte density) throws Exception;

   public abstract void setTextSize(int size) throws Exception;

   public abstract void printBitmapSimple(Bitmap bitmap) throws Exception;

   public abstract void setInverse() throws Exception;

   public abstract void setPrintColor(byte color) throws Exception;

   public abstract void setFontMode(int size) throws Exception;

   public abstract void noOp() throws Exception;

   public abstract void setBold(byte enabled) throws Exception;

   public abstract void feedPaper(byte lines) throws Exception;

   public abstract void setUnderlineMode(byte enabled)  throws IOException;

   public abstract void flushBuffer() throws IOException;


   public abstract void beginDocument() throws IOException;
   public abstract void endDocument() throws IOException;
}
