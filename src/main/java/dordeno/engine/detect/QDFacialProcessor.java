/*
 * Front end that owns one QDFacialAgency, always a Facepp one created in prepare, and forwards
 * calls to it. setContext must come before prepare, because the context is handed to the agency
 * only at that point. process surrounds each agency call with the optional listener callbacks.
 */
package dordeno.engine.detect;

import android.content.Context;

public class QDFacialProcessor
							extends Object {
	private int processCount = 0;
	private QDDetector.QDListener listener = null;
	private Context mContext = null;
	private QDFacialAgency agency = null;

	/**
	 * Releases any current agency first, so calling prepare again restarts with a fresh one.
	 */
	public int prepare() {
		if( null != agency ) {
			agency.release();
			agency = null;
		}

		agency = null;
		agency = new QDFacialAgencyFacepp();
		agency.setContext( mContext );
		return agency.prepare();
	}

	public int release() {
		if( null != agency ) {
			agency.release();
			agency = null;
		}

		return 0;
	}

	public int process( QDDetector.QDFacialObject object , QDDetector.QDFacialResult result ) {
		if( null == agency ) {
			return -1;
		}

		// Incremented before both callbacks, so the pair for one call share an id; the first call
		// uses 1.
		processCount++;
		if( null != listener ) {
			listener.willStartProcess( processCount );
		}

		int ret = agency.process( object , result );

		if( null != listener ) {
			listener.didFinishProcess( processCount , result );
		}

		return ret;
	}

	/**
	 * Returns -1 before prepare; traits set on an agency are lost when prepare replaces it.
	 */
	public int enableTrait( int trait ) {
		if( null != agency ) {
			return agency.enableTrait( trait );
		}

		return -1;
	}

	public int setWorkMode( int mode ) {
		if( null != agency ) {
			return agency.setWorkMode( mode );
		}

		return -1;	
	}

	public int setContext( Context context ) {
		mContext = context;
		return 0;
	}

	public int setListener( QDDetector.QDListener li ) {
		listener = li;
		return 0;
	}
}
