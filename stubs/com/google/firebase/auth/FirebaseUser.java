// Stand-in for Firebase Auth com.google.firebase.auth.FirebaseUser: a signed-in user (none is ever made).
package com.google.firebase.auth;

public class FirebaseUser {
}
