/*
 * Process-wide Observable that relays printer search events to registered observers on the
 * caller's thread.
 */
package unnamed;

import java.util.Observable;

public class PrinterEventHub extends Observable {
 private static PrinterEventHub instance;

 public static PrinterEventHub getInstance() {
  if (instance == null) {
   instance = new PrinterEventHub();
  }
  return instance;
 }

 public void notifyEvent(Object data) {
  // notifyObservers does nothing unless the changed flag is set, so the flag is set before every
  // event.
  setChanged();
  notifyObservers(data);
 }
}
