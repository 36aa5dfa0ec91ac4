// Stand-in for the Smack XMPP library in the build the EaseMob SDK bundled (not among the project's
// dependencies): only what the SDK's voice-call code calls.
package org.jivesoftware.smack;

public interface XMPPConnection {
    void removePacketListener(PacketListener listener);
}
