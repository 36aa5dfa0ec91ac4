/*
 * JNI declarations whose bodies live in native code; calling any of them before the library that
 * implements them is loaded throws UnsatisfiedLinkError. QDDetector uses the detector group and
 * treats a 0 handle from detectorAcquire as failure. Handles and results are Java ints.
 */
package dordeno.engine.detect;

public class QDNative {
	/////////////////////////////////////////////////////////////////////////////
	public static native int detectorAcquire( int type , Object obj );
	public static native int detectorRelease( int nativeDetector );
	public static native int detectorProcess( int nativeDetector, Object obj );
	public static native int detectorProcessSync( int nativeDetector, Object a , Object b );
	public static native int detectorEnableTrait( int nativeDetector, int trait );
	public static native int detectorSetWorkMode( int nativeDetector, int mode );
	public static native int detectorSetListener( int nativeDetector, QDDetector.QDListener listener );

	/////////////////////////////////////////////////////////////////////////////
	public static native int dtDetectorSetDelegate( int detector, int delegate );
	/**
	 * Returns an int that the other dt methods take as their detector argument.
	 */
	public static native int dtDetectorCreate( int type );
	public static native int dtDetectorDelete( int detector );
	public static native int dtDetectorEnableTrait( int detector, int trait );
	public static native int dtDetectorSetWorkMode( int detector, int mode );

	/**
	 * The int returned here is the kind of value dtDetectorFreeObject and dtDetectorDetect take as
	 * objectHandle.
	 */
	public static native int dtDetectorMakeObject( int detector );
	public static native int dtDetectorFreeObject( int detector, int objectHandle );
	public static native int dtDetectorCopyObject( int detector, int a, int b );

	/**
	 * The int returned here is the kind of value dtDetectorFreeResult takes as resultHandle.
	 */
	public static native int dtDetectorMakeResult( int detector );
	public static native int dtDetectorFreeResult( int detector, int resultHandle );
	public static native int dtDetectorCopyResult( int detector, int a, int b );

	public static native int dtDetectorDetect( int detector,  int objectHandle );
	public static native int dtDetectorDetectSync( int detector, int a, int b );
}
