/*
 * Wraps an int handle to a native detector and defines the plain data types for face results.
 * prepare gets the handle from QDNative.detectorAcquire using the stored Context, and release
 * gives it back. Between those two calls, process and processSync pass the handle and caller
 * objects to native code. mNativeDetector is the only state shared by these methods, and 0 means
 * no detector is held. A frame goes in as a QDFacialObject; results come back as a QDFacialResult
 * holding one QDFacialMarker per face, built from the nested rectangle and point types.
 */
package dordeno.engine.detect;

import android.content.Context;

public class QDDetector {
	/////////////////////////////////////////////////////////////////////////////
	public static final int QD_DETECTOR_TYPE_FACIAL = 0;

	/**
	 * In QDFacialAgencyFacepp, ACCURACY turns tracking mode off, and RAPICITY or any other value
	 * turns it on.
	 */
	public static final int QD_DETECTOR_WORK_MODE_RAPICITY = 0;
	public static final int QD_DETECTOR_WORK_MODE_ACCURACY = 1;

	/**
	 * Each landmark is a distinct single bit, so several can be OR-ed into
	 * QDFacialMarker.landmark; for example EYES | MOUTH = 0x2 | 0x10 = 0x12.
	 */
	public static final int QD_DETECTOR_FACIAL_LANDMARK_NONE = 0x0;
	public static final int QD_DETECTOR_FACIAL_LANDMARK_HAIR = 0x1;
	public static final int QD_DETECTOR_FACIAL_LANDMARK_EYES = 0x2;
	public static final int QD_DETECTOR_FACIAL_LANDMARK_NOSE = 0x4;
	public static final int QD_DETECTOR_FACIAL_LANDMARK_CHIN = 0x8;
	public static final int QD_DETECTOR_FACIAL_LANDMARK_MOUTH = 0x10;
	public static final int QD_DETECTOR_FACIAL_LANDMARK_EYEBROWS = 0x20;

	/////////////////////////////////////////////////////////////////////////////
	public static final int QD_DETECTOR_FACIAL_TRAIT_LANKMARK = 0x1;

	/////////////////////////////////////////////////////////////////////////////
    public static interface QDListener {
        /**
         * QDFacialProcessor passes its running call count as procid, and passes the result object
         * as the second argument of didFinishProcess.
         */
        int willStartProcess( int procid );
        int didFinishProcess( int procid , Object reverse );
    }

	/////////////////////////////////////////////////////////////////////////////
	public static class QDSize {
		public int x = 0;
		public int y = 0;

		public QDSize() {
			x = 0;
			y = 0;
		}

		public QDSize( int px , int py ) {
			x = px;
			y = py;
		}

		/**
		 * Copies the two fields into a new object, so later edits to the source do not show here;
		 * a null argument throws NullPointerException.
		 */
		public QDSize( QDSize size ) {
			x = size.x;
			y = size.y;
		}
	}

	public static class QDPoint {
		public int x = 0;
		public int y = 0;

		public QDPoint() {
			x = 0;
			y = 0;
		}

		public QDPoint( int px , int py ) {
			x = px;
			y = py;
		}

		public QDPoint( QDPoint point ) {
			x = point.x;
			y = point.y;
		}
	}

	public static class QDRect {
		public int l = 0;
		public int r = 0;
		public int t = 0;
		public int b = 0;

		public QDRect() {
			l = 0;
			r = 0;
			t = 0;
			b = 0;
		}

		/**
		 * Argument order is left, right, top, bottom, not the left, top, right, bottom order many
		 * rectangle APIs use.
		 */
		public QDRect( int ll , int rr , int tt , int bb ) {
			l = ll;
			r = rr;
			t = tt;
			b = bb;
		}

		public QDRect( QDRect rect ) {
			l = rect.l;
			r = rect.r;
			t = rect.t;
			b = rect.b;
		}
	}

	/**
	 * QDFacialAgencyFacepp passes buffer, width and height, in pixels, to the face finder as they
	 * are.
	 */
	public static class QDFacialObject {
		public int width = 0;
		public int height = 0;
		public byte[] buffer = null;
		public int rotate = 0;
		public int mirror = 0;
	}

	/**
	 * pointArray stays null until something fills it, so check it before trusting pointCount.
	 */
	public static class QDFacialPoints {
		public int pointCount = 0;
		public QDDetector.QDPoint[] pointArray = null;
	}

	public static class QDFacialRotate {
		public float yaw = 0.0f;
		public float roll = 0.0f;
		public float pitch = 0.0f;
	}

	public static class QDFacialHair {
		/**
		 * Nested parts are created eagerly, so a new marker holds zeroed rectangles and points
		 * rather than nulls.
		 */
		public QDDetector.QDRect bound = new QDRect();
	}

	public static class QDFacialNose {
		public QDDetector.QDRect bound = new QDRect();

		public QDDetector.QDPoint noseTip = new QDDetector.QDPoint();
		public QDDetector.QDPoint lNostril = new QDDetector.QDPoint();
		public QDDetector.QDPoint rNostril = new QDDetector.QDPoint();
	}

	public static class QDFacialEyes {
		public QDDetector.QDRect bound = new QDRect();

		public QDDetector.QDRect lBound = new QDRect();
		public QDDetector.QDRect rBound = new QDRect();

		public QDDetector.QDPoint lPupil = new QDPoint();
		public QDDetector.QDPoint rPupil = new QDPoint();
	}

	public static class QDFacialEyebrows {
		public QDDetector.QDRect bound = new QDRect();

		public QDDetector.QDRect lBound = new QDRect();
		public QDDetector.QDRect rBound = new QDRect();
	}

	public static class QDFacialChin {
		public QDDetector.QDRect bound = new QDRect();

		public QDDetector.QDRect lBound = new QDRect();
		public QDDetector.QDRect rBound = new QDRect();
	}

	public static class QDFacialMouth {
		public QDDetector.QDRect bound = new QDRect();

		public QDDetector.QDPoint center = new QDPoint();
		public QDDetector.QDRect upperLip = new QDRect();
		public QDDetector.QDRect lowerLip = new QDRect();
	}

	public static class QDFacialExpression {
		public float mouthOpenRatio = 0.0f;
		public float leftEyeOpenRatio = 0.0f;
		public float rightEyeOpenRatio = 0.0f;
		public float leftEyebrowRaiseRatio = 0.0f;
		public float rightEyebrowRaiseRatio = 0.0f;
	}

	/**
	 * faceId is the face's index in the result array; landmark is a bitmask of the LANDMARK flags.
	 * QDFacialAgencyFacepp sets landmark to NONE and fills only faceRect.
	 */
	public static class QDFacialMarker {
		public int faceId = 0;
		public int landmark = 0;

		public QDDetector.QDRect faceRect = new QDRect();
		public QDDetector.QDFacialHair hairInfo = new QDFacialHair();
		public QDDetector.QDFacialNose noseInfo = new QDFacialNose();
		public QDDetector.QDFacialEyes eyesInfo = new QDFacialEyes();
		public QDDetector.QDFacialChin chinInfo = new QDFacialChin();
		public QDDetector.QDFacialMouth mouthInfo = new QDFacialMouth();
		public QDDetector.QDFacialEyebrows eyebrows = new QDFacialEyebrows();

		public QDDetector.QDFacialRotate faceRotate = new QDFacialRotate();
		public QDDetector.QDFacialPoints facePoints = new QDFacialPoints();
		public QDDetector.QDFacialExpression expression = new QDFacialExpression();
	}

	/**
	 * QDFacialAgencyFacepp resets these to 0 and null on every call, then sets faceCount to the
	 * length of faceInfos.
	 */
	public static class QDFacialResult {
		public int faceCount = 0;
		public QDDetector.QDFacialMarker[] faceInfos = null;
	}

	/////////////////////////////////////////////////////////////////////////////
	protected Context mContext = null;
	protected String mTrackData = null;
	/**
	 * Native handle used by every QDNative call in this class; 0 means nothing has been acquired
	 * or it has been released.
	 */
	protected int mNativeDetector = 0;

	public QDDetector( Context context ) {
		mContext = context;
	}

	/**
	 * Returns -1 when the native side gives back a 0 handle, and 0 otherwise.
	 */
	public int prepare( int detype ) {
		mNativeDetector = QDNative.detectorAcquire( detype , mContext );
		if( 0 == mNativeDetector ) {
			return -1;
		}

		return 0;
	}

	/**
	 * Zeroing the handle makes a second call do nothing; the method returns 0 in both cases.
	 */
	public int release() {
		if( 0 != mNativeDetector ) {
			QDNative.detectorRelease( mNativeDetector );
			mNativeDetector = 0;
		}

		return 0;
	}

	/**
	 * Returns -1 without calling native code when there is no handle; otherwise it returns
	 * whatever code the native side reports.
	 */
	public int process( Object object ) {
		if( 0 == mNativeDetector ) {
			return -1;
		}

		return QDNative.detectorProcess( mNativeDetector , object );
	}

	/**
	 * Same guard as process, but it also passes the caller's result object to native code.
	 */
	public int processSync( Object object , Object result ) {
		if( 0 == mNativeDetector ) {
			return -1;
		}

		return QDNative.detectorProcessSync( mNativeDetector , object , result );
	}

	/**
	 * Unlike process, this method and the two below it forward the handle without checking it, so
	 * before prepare they pass 0 to native code.
	 */
	public void enableTrait( int trait ) {
		QDNative.detectorEnableTrait( mNativeDetector , trait );
	}

	public void setWorkMode( int mode ) {
		QDNative.detectorSetWorkMode( mNativeDetector , mode );
	}

	public void setListener( QDDetector.QDListener listener ) {
		QDNative.detectorSetListener( mNativeDetector , listener );
	}

	/**
	 * Only records the path in mTrackData; no native call is made.
	 */
	public void setTrackData( String pathName ) {
		mTrackData = pathName;
	}
}
