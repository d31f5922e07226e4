// Stand-in for com.google.firebase.components.DependencyException (firebase-components).
package com.google.firebase.components;

public class DependencyException extends RuntimeException {
    public DependencyException(String message) {
        super(message);
    }
}
