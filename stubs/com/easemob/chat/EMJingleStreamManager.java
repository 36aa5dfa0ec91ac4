// Stands in for the EaseMob IM SDK (not available): the media streams of a placed call; the stand-in
// carries no voice, so it has none.
package com.easemob.chat;

class EMJingleStreamManager {
}
