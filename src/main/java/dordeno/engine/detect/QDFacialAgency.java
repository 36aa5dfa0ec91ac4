/*
 * Common contract for face back ends driven by QDFacialProcessor: set the context, prepare,
 * process frames into a QDFacialResult, then release.
 */
package dordeno.engine.detect;

import android.content.Context;

public interface QDFacialAgency {
	public static final int QD_FACIAL_FEATURE_DETECTION = 0x00000001;
	public static final int QD_FACIAL_FEATURE_RECOGNITION = 0x00000002;

	int feature();
	int prepare();
	int release();

	int process( QDDetector.QDFacialObject object , QDDetector.QDFacialResult result );
	int enableTrait( int trait );
	int setWorkMode( int mode );
	int setContext( Context context );
}
