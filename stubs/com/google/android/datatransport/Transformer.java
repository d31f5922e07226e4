// Stand-in for com.google.android.datatransport.Transformer (datatransport API).
package com.google.android.datatransport;

public interface Transformer<T, U> {
    U apply(T input);
}
