// Stand-in for the video engine (not available): how an effect is shown; the stand-in fills in
// nothing.
package jallarix.engine.clip;

public class QEffectDisplayInfo {
}
