/*
 * Adapts the Face++ FaceDetecter to QDFacialAgency. setContext must come before prepare, because
 * init and release use mContext. process runs findFaces on the raw buffer and turns each face's
 * relative bounds into pixel rectangles. While detecter is null, process and setWorkMode return
 * -1.
 */
package dordeno.engine.detect;

import android.content.Context;

import com.faceplusplus.api.FaceDetecter;

public class QDFacialAgencyFacepp
						extends Object
						implements QDFacialAgency {
	private static final String licenseKey = "YOUR_FACEPP_API_KEY";

	private int traitFlags = 0;
	private Context mContext = null;
	private FaceDetecter detecter = null;

	@Override
	public int feature() {
		return QDFacialAgency.QD_FACIAL_FEATURE_DETECTION;
	}

	@Override
	public int prepare() {
		try {
			detecter = new FaceDetecter();
			if( null == detecter ) {
				return -1;
			}

			if( false == detecter.init( mContext , QDFacialAgencyFacepp.licenseKey ) ) {
				detecter = null;
				return -1;
			}

			return 0;
		}
		catch( Exception e ) {
			e.printStackTrace();
			detecter = null;
		}
		catch( Throwable e ) {
			detecter = null;
		}

		return -1;
	}

	@Override
	public int release() {
		try {
			if( null != detecter ) {
				detecter.release( mContext );
			}
		}
		catch( Exception e ) {
			e.printStackTrace();			
		}
		finally {
			// Runs even if release throws, so later process calls return -1 instead of using a
			// freed detector.
			detecter = null;
		}

		return 0;
	}

	@Override
	public int process( QDDetector.QDFacialObject object , QDDetector.QDFacialResult result ) {
		if( null == detecter ) {
			return -1;
		}

		if( null == object || null == result ) {
			return -1;
		}

		FaceDetecter.Face[] faces = null;
		int picWidth = object.width;
		int picHeith = object.height;
		byte[] pixels = object.buffer;

		// Cleared before detection so that an empty or failed call leaves zero faces, not data
		// from an earlier frame.
		result.faceCount = 0;
		result.faceInfos = null;

		try {
			faces = detecter.findFaces( pixels , picWidth , picHeith );
			if( null == faces ) {
				return 0;
			}
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
		finally {
			// If findFaces throws, faces stays null and this returns 0 with the cleared result, so
			// an error looks the same as finding no faces.
			if( null == faces ) {
				return 0;
			}
		}

		if( 0 != ( traitFlags & QDFacialAgency.QD_FACIAL_FEATURE_DETECTION ) ) {
		}

		final int faceCount = faces.length;

		result.faceCount = faceCount;
		result.faceInfos = new QDDetector.QDFacialMarker[ faceCount ];
		QDDetector.QDFacialMarker[] faceInfos = result.faceInfos;

		// Array elements start as null, so every marker is created before the loop below writes
		// into it.
		for( int i = 0 ; i < faceCount ; i++ ) {
			faceInfos[ i ] = new QDDetector.QDFacialMarker();
		}

		// face coordinates are relative; scale them to the picture size
		for( int i = 0 ; i < faceCount ; i++ ) {
			faceInfos[ i ].faceId = i;
			faceInfos[ i ].landmark = QDDetector.QD_DETECTOR_FACIAL_LANDMARK_NONE;

			// Relative bounds are scaled and truncated; for example left 0.25 on a 640-pixel-wide
			// picture gives 160, and bottom 0.999 on a height of 480 gives 479.
			faceInfos[ i ].faceRect.l = (int)( faces[ i ].left * picWidth );
			faceInfos[ i ].faceRect.r = (int)( faces[ i ].right * picWidth );
			faceInfos[ i ].faceRect.t = (int)( faces[ i ].top * picHeith );
			faceInfos[ i ].faceRect.b = (int)( faces[ i ].bottom * picHeith );
		}

		return 0;
	}

	@Override
	public int enableTrait( int trait ) {
		// Traits build up as a bitmask: each call adds bits, and none are ever cleared.
		traitFlags |= trait;
		return 0;
	}

	@Override
	public int setWorkMode( int mode ) {
		if( null == detecter ) {
			return -1;
		}

		try {
			// Needs a prepared detector; exceptions from the library are logged and still return
			// 0.
			if( QDDetector.QD_DETECTOR_WORK_MODE_ACCURACY == mode ) {
				detecter.setTrackingMode( false );
			}
			else {
				detecter.setTrackingMode( true );
			}
		}
		catch( Exception e ) {
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	public int setContext( Context context ) {
		mContext = context;
		return 0;
	}
}
