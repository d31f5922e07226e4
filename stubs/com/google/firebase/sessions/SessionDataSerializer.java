// Stand-in for Firebase Sessions com.google.firebase.sessions.SessionDataSerializer: the session data's DataStore serializer.
package com.google.firebase.sessions;

public class SessionDataSerializer {
}
