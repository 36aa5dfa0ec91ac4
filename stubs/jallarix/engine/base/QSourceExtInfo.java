// Stand-in for the video engine (not available): extra source facts; the stand-in reads none.
package jallarix.engine.base;

public class QSourceExtInfo {
}
