// Stand-in for the video engine (not available): the answer about a camera effect, which carries
// the inquiry it answers; the stand-in keeps no fields.
package com.pririvex.engine;

public class QCamEffectInquiryResult extends QCamEffectInquiryItem {
}
