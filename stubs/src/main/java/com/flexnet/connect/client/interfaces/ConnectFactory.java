/*
 * Stand-in for the update notification client (com.flexnet.connect), which is not served here.
 * It keeps registered products and logged events in memory; with no notification server behind
 * it there are never notifications, and an upload fails.
 */
package com.flexnet.connect.client.interfaces;

import java.util.Hashtable;

public class ConnectFactory {

    /** Connections by id, each with the products registered on it. */
    private static final Hashtable connections = new Hashtable();

    public static synchronized IConnect connectCreate(String connectId, String directory, String hostId) {
        IConnect connect = (IConnect) connections.get(connectId);
        if (connect == null) {
            final Hashtable products = new Hashtable();
            connect = new IConnect() {
                public boolean isProductRegistered(String productId) {
                    return products.containsKey(productId);
                }

                public IProduct getRegisteredProduct(String productId) {
                    return (IProduct) products.get(productId);
                }

                public void registerProduct(IProduct product) {
                    products.put(product.getProductId(), product);
                }
            };
            connections.put(connectId, connect);
        }
        return connect;
    }
}
