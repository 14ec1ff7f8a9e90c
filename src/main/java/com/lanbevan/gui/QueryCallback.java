/*
 * Casts the received value to String and passes it to the host log view's deleteMatching, skipping
 * empty text.
 */
package com.lanbevan.gui;

class QueryCallback implements ValueCallback {
   final LogCatWindow host;

   QueryCallback(LogCatWindow host) {
      this.host = host;
   }

   @Override
   public void accept(Object value) {
      String text = (String)value;
      if (text.length() > 0) {
         this.host.logView.deleteMatching(text);
      }

   }
}
