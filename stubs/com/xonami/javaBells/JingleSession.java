// Stand-in for the jingle library javaBells (not served): a Jingle session, only the type the EaseMob
// voice-call sessions are.
package com.xonami.javaBells;

public class JingleSession {
}
