/*
 * Stand-in for the update notification client (com.flexnet.connect), which is not served here.
 * It keeps registered products and logged events in memory; with no notification server behind
 * it there are never notifications, and an upload fails.
 */
package com.flexnet.connect.client.interfaces;

import com.flexnet.lm.FlxException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ProductFactory {

    public static IProduct productCreate(IConnect connect, final String productId, String version, String language,
            String platform, String notificationServer) {
        return new IProduct() {
            private final Hashtable logs = new Hashtable();

            public String getProductId() {
                return productId;
            }

            public void setNotificationServer(String url) {
            }

            public List<INotification> getNotifications() {
                return new ArrayList<INotification>();
            }

            public synchronized IInstrumentationLog getInstrumentationLog(String name) {
                String key = String.valueOf(name);
                IInstrumentationLog log = (IInstrumentationLog) logs.get(key);
                if (log == null) {
                    final Vector events = new Vector();
                    log = new IInstrumentationLog() {
                        public void write(IInstrumentationEvent event) {
                            events.addElement(event);
                        }

                        public int getSize() {
                            return events.size();
                        }

                        public int getNumEntries() {
                            return events.size();
                        }

                        public void upload(int size, int chunkSize) throws FlxException {
                            throw new FlxException("No notification server to upload to");
                        }

                        public int getUploadSize() {
                            return 0;
                        }

                        public int getUploadNumEntries() {
                            return 0;
                        }
                    };
                    logs.put(key, log);
                }
                return log;
            }
        };
    }
}
