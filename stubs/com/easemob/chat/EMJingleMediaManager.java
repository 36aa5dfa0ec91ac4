// Stands in for the EaseMob IM SDK (not available): the audio of the voice-call sessions; the stand-in
// carries no voice, so it has none.
package com.easemob.chat;

class EMJingleMediaManager {
}
