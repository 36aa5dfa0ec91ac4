// Stand-in for the jingle library javaBells (not served): the ICE agent a placed call is built with;
// only the type the EaseMob voice-call code names.
package com.xonami.javaBells;

public class IceAgent {
}
