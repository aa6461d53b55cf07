/*
 * Lists USB printers by name, each in a check_item row with a fixed background color. The
 * UsbPrinterInfo list goes to ItemListAdapter through a raw List, and each name is read from the
 * item's name field. getItemText returns the same name that getView displays.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.business.permissions.view.ItemListAdapter;
import com.raldelor.android.print.printer.usbPriter.PrintJob;
import com.raldelor.android.print.printer.usbPriter.UsbPrinterInfo;
import com.raldelor.myd.xiaosan.R;

import java.util.List;

public class UsbPrinterAdapter extends ItemListAdapter<PrintJob> {

    public UsbPrinterAdapter(Context context, List<? extends UsbPrinterInfo> items) {
        super(context, (List) items);
    }

    @Override
    public View getView(int posi, View convert, ViewGroup arg2) {
        ViewHolder vhd = null;
        if (convert == null) {
            // Inflated with a null parent.
            convert = View.inflate(context, R.layout.check_item, null);
            vhd = new ViewHolder();
            vhd.textView = (TextView) convert.findViewById(R.id.tv_item);

            convert.setTag(vhd);
        } else {
            vhd = (ViewHolder) convert.getTag();
        }
        convert.setBackgroundResource(R.color.color_FFEEAA);
        vhd.textView.setText(getPrinterName(posi).toString());
        return convert;
    }

    public String getPrinterName(int posi) {
        // A null item at the position gives an empty string.
        return getItem(posi) == null ? "" : getItem(posi).name;
    }

    @Override
    public Object getItemText(int posi) {
        return getPrinterName(posi);
    }
}
