/*
 * Single shared, observable holder of an order in progress: paid and foc amounts kept inside a
 * summary JSON, per-product values, the last changed item, the current product, conditions and two
 * flags. Setters change state while holding the lock and then notify observers outside it, and
 * getters are synchronized as well. resetState must run before the amount and value setters or
 * getSummary, because the JSON objects, item and list all start null.
 */
package tr.com.ixtenia.ybpb2b.helper;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import tr.com.ixtenia.ybpb2b.datawork.Conditions;
import tr.com.ixtenia.ybpb2b.datawork.Product;
import tr.com.ixtenia.ybpb2b.datawork.StringItems;

public class OrderSession extends Observable {
    private JsonObject summaryJson;
    private JsonObject focValues;
    private JsonObject paidValues;
    private JsonObject focProducts;
    private JsonObject paidProducts;
    private StringItems lastItems;
    private Product product;
    private List<Conditions> conditions;

    private boolean ready = false;
    private boolean inProgress = false;

    private static OrderSession instance = null;

    private OrderSession() {

    }

    public static OrderSession getInstance() {
        if(instance == null) {
            instance = new OrderSession();
        }

        return(instance);
    }

    /**
     * The next getInstance creates a fresh object whose fields stay null until resetState.
     */
    public static void clearInstance() {
        instance = null;
    }

    public void resetState() {
        ready = false;
        inProgress = false;
        lastItems = new StringItems();

        paidProducts = new JsonObject();
        focProducts = new JsonObject();
        summaryJson = new JsonObject();
        paidValues = new JsonObject();
        focValues = new JsonObject();
        conditions = new ArrayList<>();

        // The summary holds these same objects, so later changes to focProducts and paidProducts
        // show up in it without re-adding.
        summaryJson.add("focProducts", focProducts);
        summaryJson.add("paidProducts", paidProducts);
    }

    public synchronized StringItems getItems() {
        return(this.lastItems);
    }

    public synchronized List<Conditions> getConditions() {
        return(this.conditions);
    }

    public synchronized boolean isInProgress() {
        return(this.inProgress);
    }

    /**
     * Reads focValues only when key is exactly "focProducts", otherwise paidValues; a missing id
     * or a non-string value ends in the caught exception and "0".
     */
    public synchronized String getProductValue(String product, String key) {
        if(key.equals("focProducts")) {
            try {
                return (focValues.get(product).getAsString());
            } catch(Exception ignore) {

            }
        } else {
            try {
                return (paidValues.get(product).getAsString());
            } catch(Exception ignore) {

            }
        }

        return("0");
    }

    public synchronized Product getProduct() {
        return(this.product);
    }

    public synchronized boolean isReady() {
        return(this.ready);
    }

    public synchronized JsonObject getSummary() {
        return(this.summaryJson);
    }

    public void setConditions(List<Conditions> conditions) {
        synchronized (this) {
            this.conditions = conditions;
        }

        // Notifying outside the synchronized block means observers run on the calling thread
        // without holding this object's lock.
        setChanged();
        notifyObservers();
    }

    public void setFocProductAmount(String id, String amount) {
        synchronized (this) {
            // An amount of "0" removes the entry instead of storing it.
            if(amount.equals("0")) {
                focProducts.remove(id);
            } else {
                focProducts.addProperty(id, amount);
            }

            lastItems = new StringItems();
            // A non-integer amount throws NumberFormatException here, after the map has changed
            // and before observers are told.
            lastItems.setAmount(Integer.parseInt(amount));
            lastItems.setHeader(id);
            lastItems.setItem("focProduct");
        }

        setChanged();
        notifyObservers();
    }

    public void setInProgress(boolean set) {
        synchronized (this) {
            this.inProgress = set;
        }

        setChanged();
        notifyObservers();
    }

    /**
     * Notifies no observers. Writes to focValues only when key is exactly "focProduct", and the
     * value also replaces whatever amount is stored under the same id in the summary map.
     */
    public void putProductValue(String id, String value, String key) {
        synchronized (this) {
            JsonObject summaryValues;
            if(key.equals("focProduct")) {
                focValues.addProperty(id, value);
                summaryValues = focProducts;
            } else {
                paidValues.addProperty(id, value);
                summaryValues = paidProducts;
            }

            summaryValues.addProperty(id, value);
        }
    }

    public void setProduct(Product product) {
        synchronized (this) {
            this.product = product;
        }

        setChanged();
        notifyObservers();
    }

    public void setReady(boolean set) {
        synchronized (this) {
            this.ready = set;
        }

        setChanged();
        notifyObservers();
    }

    public void setPaidProductAmount(String id, String amount) {
        synchronized (this) {
            if(amount.equals("0")) {
                paidProducts.remove(id);
            } else {
                paidProducts.addProperty(id, amount);
            }

            lastItems = new StringItems();
            lastItems.setAmount(Integer.parseInt(amount));
            lastItems.setHeader(id);
            lastItems.setItem("paidProduct");
        }

        setChanged();
        notifyObservers();
    }

}
