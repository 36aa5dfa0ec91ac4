/*
 * Loads the two native libraries this package depends on, one after the other, and returns 0 only
 * when both load, or -1 at the first failure.
 */
package dordeno.engine.detect;

import android.util.Log;

public class QDChecker {
	private final static String TAG = "QDChecker";

	static int loadNativeLibraries() {
		try {
			// A missing library shows up as UnsatisfiedLinkError, which is an Error rather than an
			// Exception, so it needs its own catch below.
			System.loadLibrary( "mmcamera_faceproc" );
		}
		catch( Exception e ) {
			Log.v( TAG , "mmcamera_faceproc library load failed." );
			return -1;
		}
		catch( UnsatisfiedLinkError e ) {
			Log.v( TAG , "mmcamera_faceproc library unsatisfied link error." );
			return -1;
		}

		try {
			System.loadLibrary( "facialproc" );
		}
		catch( Exception e ) {
			Log.v( TAG , "facialproc library load failed." );
			return -1;
		}
		catch( UnsatisfiedLinkError e ) {
			Log.v( TAG , "facialproc library unsatisfied link error." );
			return -1;
		}

		return 0;
	}
}
