// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database, not served here).
// The in-memory tree never cancels a listener, so none is made.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
