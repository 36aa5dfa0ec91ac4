// Stand-in for the Smack XMPP library in the build the EaseMob SDK bundled (not among the project's
// dependencies): only the type the SDK's voice-call code names.
package org.jivesoftware.smack;

public interface PacketListener {
}
