// Stand-in for the video engine (not available): the app's text transformer the engine is given.
// The stand-in renders no text, so it calls nothing on it.
package jallarix.engine.base;

public interface IQTextTransformer {
}
