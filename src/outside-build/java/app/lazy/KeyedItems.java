package app.lazy;

import java.util.Map;

import h0.h_2;

/**
 * Supplies the items of a lazy list: their count, keys, content types and composition.
 */
public interface KeyedItems {

    int count();

    /**
     * Index-based keys change whenever items shift position.
     */
    default Object keyOf(int index) {
        return new IndexKey(index);
    }

    default Object typeOf(int index) {
        return null;
    }

    default Map<Object, Integer> keyIndexMap() {
        return yj.y_2.a;
    }

    void bindItem(int pos, h_2 p, int number);
}
