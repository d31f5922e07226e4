// Stand-in for firebase-messaging's MessagingClientEventExtension (a protobuf message).
package com.google.firebase.messaging.reporting;

public final class MessagingClientEventExtension {
    public byte[] toByteArray() {
        return new byte[0];
    }
}
